/*
 * Holds where a lot goes for rework: an area, a flow name and version, an operation name and
 * version, a node stack and a rework node id, plus an ordered ProductRU list. Each setter stores
 * its value as given and each getter returns it, so the route strings are consistent only if the
 * caller makes them so.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductRU;

/**
 * Transition parameters for sending a lot and its products into rework.
 */
public class MakeInReworkInfo extends UdfAccessor implements TransitionInfo
{
	private String	areaName;

	/**
	 * Flow and operation names and versions are four independent strings; nothing here checks that
	 * the operation belongs to the flow.
	 */
	private String	processFlowName;

	private String	processFlowVersion;

	private String	processOperationName;

	private String	processOperationVersion;

	/**
	 * Kept as a single opaque string with no parsing here.
	 */
	private String	nodeStack;

	/**
	 * Stored apart from the flow and operation fields; no link to them is enforced.
	 */
	private String	reworkNodeId;

	/**
	 * Starts empty and keeps insertion order; the getter returns the live list and the setter
	 * shares the caller's list.
	 */
	private List<ProductRU>	productRUSequence = new ArrayList<ProductRU>();

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getProcessFlowName()
	{
		return this.processFlowName;
	}

	public void setProcessFlowName(String processFlowName)
	{
		this.processFlowName = processFlowName;
	}

	public String getProcessFlowVersion()
	{
		return this.processFlowVersion;
	}

	public void setProcessFlowVersion(String processFlowVersion)
	{
		this.processFlowVersion = processFlowVersion;
	}

	public String getProcessOperationName()
	{
		return this.processOperationName;
	}

	public void setProcessOperationName(String processOperationName)
	{
		this.processOperationName = processOperationName;
	}

	public String getProcessOperationVersion()
	{
		return this.processOperationVersion;
	}

	public void setProcessOperationVersion(String processOperationVersion)
	{
		this.processOperationVersion = processOperationVersion;
	}

	public String getNodeStack()
	{
		return this.nodeStack;
	}

	public void setNodeStack(String nodeStack)
	{
		this.nodeStack = nodeStack;
	}

	public String getReworkNodeId()
	{
		return this.reworkNodeId;
	}

	public void setReworkNodeId(String reworkNodeId)
	{
		this.reworkNodeId = reworkNodeId;
	}

	public List<ProductRU> getProductRUSequence()
	{
		return this.productRUSequence;
	}

	public void setProductRUSequence(List<ProductRU> productRUSequence)
	{
		this.productRUSequence = productRUSequence;
	}
}
