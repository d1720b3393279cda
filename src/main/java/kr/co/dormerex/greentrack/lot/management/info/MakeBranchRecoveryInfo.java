/*
 * Holds the route data for moving a lot back from a branch of its route: a start point, an end
 * point and a rejoin point, each named by a node id, operation name and operation version, plus an
 * area name and an ordered ProductU list. The start and rejoin points also carry a flow name and
 * version, but the end point does not. All members store or return values as given, with no
 * checks, so the points stay consistent only if the caller fills them consistently.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for sending a lot from a branch of its route back to the main route.
 */
public class MakeBranchRecoveryInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Null until set; not checked here.
	 */
	private String	areaName;

	/**
	 * The start point is given by node id, operation name and version, and flow name and version;
	 * these five strings are not checked against each other.
	 */
	private String	startNodeId;

	private String	startProcessOperationName;

	private String	startProcessFlowName;

	private String	startProcessFlowVersion;

	private String	startProcessOperationVersion;

	/**
	 * The end point has a node id and operation name and version, but no flow name or version
	 * field.
	 */
	private String	endNodeId;

	private String	endProcessOperationName;

	private String	endProcessOperationVersion;

	/**
	 * The rejoin point mirrors the start point's five fields; nothing here requires it to differ
	 * from the start.
	 */
	private String	rejoinNodeId;

	private String	rejoinProcessOperationName;

	private String	rejoinProcessFlowName;

	private String	rejoinProcessFlowVersion;

	private String	rejoinProcessOperationVersion;

	/**
	 * Starts empty and keeps insertion order; duplicates are allowed.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getStartNodeId()
	{
		return this.startNodeId;
	}

	public void setStartNodeId(String startNodeId)
	{
		this.startNodeId = startNodeId;
	}

	public String getStartProcessOperationName()
	{
		return this.startProcessOperationName;
	}

	public void setStartProcessOperationName(String startProcessOperationName)
	{
		this.startProcessOperationName = startProcessOperationName;
	}

	public String getStartProcessFlowName()
	{
		return this.startProcessFlowName;
	}

	public void setStartProcessFlowName(String startProcessFlowName)
	{
		this.startProcessFlowName = startProcessFlowName;
	}

	public String getStartProcessFlowVersion()
	{
		return this.startProcessFlowVersion;
	}

	public void setStartProcessFlowVersion(String startProcessFlowVersion)
	{
		this.startProcessFlowVersion = startProcessFlowVersion;
	}

	public String getStartProcessOperationVersion()
	{
		return this.startProcessOperationVersion;
	}

	public void setStartProcessOperationVersion(String startProcessOperationVersion)
	{
		this.startProcessOperationVersion = startProcessOperationVersion;
	}

	public String getEndNodeId()
	{
		return this.endNodeId;
	}

	public void setEndNodeId(String endNodeId)
	{
		this.endNodeId = endNodeId;
	}

	public String getEndProcessOperationName()
	{
		return this.endProcessOperationName;
	}

	public void setEndProcessOperationName(String endProcessOperationName)
	{
		this.endProcessOperationName = endProcessOperationName;
	}

	public String getEndProcessOperationVersion()
	{
		return this.endProcessOperationVersion;
	}

	public void setEndProcessOperationVersion(String endProcessOperationVersion)
	{
		this.endProcessOperationVersion = endProcessOperationVersion;
	}

	public String getRejoinNodeId()
	{
		return this.rejoinNodeId;
	}

	public void setRejoinNodeId(String rejoinNodeId)
	{
		this.rejoinNodeId = rejoinNodeId;
	}

	public String getRejoinProcessOperationName()
	{
		return this.rejoinProcessOperationName;
	}

	public void setRejoinProcessOperationName(String rejoinProcessOperationName)
	{
		this.rejoinProcessOperationName = rejoinProcessOperationName;
	}

	public String getRejoinProcessFlowName()
	{
		return this.rejoinProcessFlowName;
	}

	public void setRejoinProcessFlowName(String rejoinProcessFlowName)
	{
		this.rejoinProcessFlowName = rejoinProcessFlowName;
	}

	public String getRejoinProcessFlowVersion()
	{
		return this.rejoinProcessFlowVersion;
	}

	public void setRejoinProcessFlowVersion(String rejoinProcessFlowVersion)
	{
		this.rejoinProcessFlowVersion = rejoinProcessFlowVersion;
	}

	public String getRejoinProcessOperationVersion()
	{
		return this.rejoinProcessOperationVersion;
	}

	public void setRejoinProcessOperationVersion(String rejoinProcessOperationVersion)
	{
		this.rejoinProcessOperationVersion = rejoinProcessOperationVersion;
	}

	/**
	 * Returns the live list, so entries added to the result belong to this object.
	 */
	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	/**
	 * Stores the given list without copying; null replaces the empty default.
	 */
	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
