/*
 * Holds a map of carrier-deassignment UDF values and an ordered ProductU list for emptying a lot.
 * Its members match DeassignCarrierInfo's exactly, and like there, both collections start empty
 * and are shared by reference.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for emptying a lot: its products leave it and it leaves its carrier.
 */
public class MakeEmptiedInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * A separate map from the inherited UDFs; it stays empty unless filled through the getter or
	 * replaced by the setter.
	 */
	private Map<String, String>	deassignCarrierUdfs = new HashMap<String, String>();

	/**
	 * Insertion order is kept and duplicates are allowed; a null passed to the setter replaces the
	 * empty default.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public Map<String, String> getDeassignCarrierUdfs()
	{
		return this.deassignCarrierUdfs;
	}

	public void setDeassignCarrierUdfs(Map<String, String> deassignCarrierUdfs)
	{
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
