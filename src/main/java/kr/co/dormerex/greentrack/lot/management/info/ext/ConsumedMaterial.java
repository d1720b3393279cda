package kr.co.dormerex.greentrack.lot.management.info.ext;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * One material consumed by a lot: its type (Consumable, Durable or Lot), its name and the quantity
 * used.
 */
public class ConsumedMaterial extends UdfAccessor
{
	private String	materialName;

	private String	materialType;

	/**
	 * Products taken from a consumed lot.
	 */
	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	private double	quantity;

	public String getMaterialName()
	{
		return this.materialName;
	}

	public void setMaterialName(String materialName)
	{
		this.materialName = materialName;
	}

	public String getMaterialType()
	{
		return this.materialType;
	}

	public void setMaterialType(String materialType)
	{
		this.materialType = materialType;
	}

	public List<ProductP> getProductPSequence()
	{
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}

	public double getQuantity()
	{
		return this.quantity;
	}

	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}
}
