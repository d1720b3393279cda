/*
 * Holds the parameters of a carrier assignment: a carrier name, a map of string values and a list
 * of ProductP entries, kept as given through plain getters and setters with no checks.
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
 * Transition parameters for putting a lot and its products into a carrier.
 */
public class AssignCarrierInfo extends UdfAccessor implements TransitionInfo
{
	private String	carrierName;

	/**
	 * Starts as an empty map, so the getter returns null only if the setter was given null.
	 */
	private Map<String, String>	assignCarrierUdfs = new HashMap<String, String>();

	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	public String getCarrierName()
	{
		return this.carrierName;
	}

	public void setCarrierName(String carrierName)
	{
		this.carrierName = carrierName;
	}

	public Map<String, String> getAssignCarrierUdfs()
	{
		return this.assignCarrierUdfs;
	}

	public void setAssignCarrierUdfs(Map<String, String> assignCarrierUdfs)
	{
		this.assignCarrierUdfs = assignCarrierUdfs;
	}

	public List<ProductP> getProductPSequence()
	{
		// Returns the live list, not a copy, so a caller that adds to it changes this object.
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}
}
