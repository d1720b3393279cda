/*
 * Carries the inputs for merging a lot. These are the parent lot's name, UDFs for deassigning the
 * carrier, UDFs for the parent lot, and a ProductP list. Setters store references unchecked, and
 * all collections start empty.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * Transition parameters for merging a lot into its parent lot.
 */
public class MergeInfo extends UdfAccessor implements TransitionInfo
{
	private String	parentLotName;

	/**
	 * Empty by default; getDeassignCarrierUdfs returns this same map, so entries put into it stay
	 * with this object.
	 */
	private Map<String, String>	deassignCarrierUdfs = new HashMap<String, String>();

	/**
	 * Starts as an empty list; setProductPSequence swaps in the caller's list itself, not a copy.
	 */
	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	/**
	 * Kept apart from the UDFs inherited through UdfAccessor, so values meant for the parent lot
	 * are held separately here.
	 */
	private Map<String, String>	parentLotUdfs = new HashMap<String, String>();

	public String getParentLotName()
	{
		return this.parentLotName;
	}

	public void setParentLotName(String parentLotName)
	{
		this.parentLotName = parentLotName;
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

	public Map<String, String> getParentLotUdfs()
	{
		return this.parentLotUdfs;
	}

	public void setParentLotUdfs(Map<String, String> parentLotUdfs)
	{
		this.parentLotUdfs = parentLotUdfs;
	}
}
