/*
 * Holds the parameters for splitting a lot: child lot and carrier names, a product quantity, the
 * moving products as ProductP entries, and separate user-defined field maps for the child lot,
 * carrier assignment and carrier deassignment. An instance is either built empty and filled
 * through setters, or filled at once by the full constructor. Nothing is checked or defaulted, so
 * any value left unset stays null, or 0.0 for the quantity.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

public class SplitInfo extends UdfAccessor implements TransitionInfo
{
	private String								childLotName;

	private String								childCarrierName;

	/**
	 * A double, so fractional quantities pass through unchanged.
	 */
	private double								productQuantity;

	/**
	 * The three UDF maps are public as well as having accessors, so callers can read or replace
	 * them directly without the setters.
	 */
	public Map<String, String>						childLotUdfs;

	public Map<String, String>						assignCarrierUdfs;

	public Map<String, String>						deassignCarrierUdfs;

	private List<ProductP> 							productPSequence;
	

	public SplitInfo()
	{

	}

	/**
	 * Argument order differs from field order: the product sequence comes fourth, before the three
	 * maps. The maps share one type, so passing two of them in the wrong order still compiles.
	 */
	public SplitInfo(String childLotName,
					 String childCarrierName,
					 double productQuantity,
					 List<ProductP> productPSequence,
					 Map<String, String> childLotUdfs,
					 Map<String, String> assignCarrierUdfs,
					 Map<String, String> deassignCarrierUdfs)
	{
		this.childLotName = childLotName;
		this.childCarrierName = childCarrierName;
		this.productQuantity = productQuantity;
		this.productPSequence = productPSequence;
		this.childLotUdfs = childLotUdfs;
		this.assignCarrierUdfs = assignCarrierUdfs;
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}

	public String getChildLotName()
	{
		return this.childLotName;
	}

	public void setChildLotName(String childLotName)
	{
		this.childLotName = childLotName;
	}

	public String getChildCarrierName()
	{
		return this.childCarrierName;
	}

	public void setChildCarrierName(String childCarrierName)
	{
		this.childCarrierName = childCarrierName;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public Map<String, String> getChildLotUdfs()
	{
		return this.childLotUdfs;
	}

	public void setChildLotUdfs(Map<String, String> childLotUdfs)
	{
		this.childLotUdfs = childLotUdfs;
	}

	public Map<String, String> getAssignCarrierUdfs()
	{
		return this.assignCarrierUdfs;
	}

	public void setAssignCarrierUdfs(Map<String, String> assignCarrierUdfs)
	{
		this.assignCarrierUdfs = assignCarrierUdfs;
	}

	public Map<String, String> getDeassignCarrierUdfs()
	{
		return this.deassignCarrierUdfs;
	}

	public void setDeassignCarrierUdfs(Map<String, String> deassignCarrierUdfs)
	{
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}

	public List<ProductP> getProductPSequence()
	{
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}

}
