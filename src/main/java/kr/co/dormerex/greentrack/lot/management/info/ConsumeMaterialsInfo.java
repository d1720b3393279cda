/*
 * Carries a lot grade plus two lists for a consumption transition: one of consumed materials for
 * the lot and one of per-product entries. Both lists begin empty and are handed out by reference,
 * so callers fill them in place.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductGSC;

/**
 * Transition parameters for a lot consuming materials (consumables, durables or other lots), for
 * itself and for its products.
 */
public class ConsumeMaterialsInfo extends UdfAccessor implements TransitionInfo
{
	private String	lotGrade;

	/**
	 * ArrayList keeps entries in insertion order and accepts duplicates and nulls; nothing here
	 * removes repeats.
	 */
	private List<ConsumedMaterial>	consumedMaterialSequence = new ArrayList<ConsumedMaterial>();

	private List<ProductGSC>	productGSCSequence = new ArrayList<ProductGSC>();

	public String getLotGrade()
	{
		return this.lotGrade;
	}

	public void setLotGrade(String lotGrade)
	{
		this.lotGrade = lotGrade;
	}

	public List<ConsumedMaterial> getConsumedMaterialSequence()
	{
		return this.consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence)
	{
		this.consumedMaterialSequence = consumedMaterialSequence;
	}

	public List<ProductGSC> getProductGSCSequence()
	{
		return this.productGSCSequence;
	}

	/**
	 * Replaces the list outright; the previous list, with anything already added to it, is no
	 * longer reached from this object.
	 */
	public void setProductGSCSequence(List<ProductGSC> productGSCSequence)
	{
		this.productGSCSequence = productGSCSequence;
	}
}
