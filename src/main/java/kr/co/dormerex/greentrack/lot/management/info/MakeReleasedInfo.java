/*
 * Carries the inputs for releasing a lot: due date, priority, product quantity, and the route
 * position (area, node stack, flow and operation with versions). It also holds a carrier name with
 * its assign UDF map and a ProductPGS list for the products to create. As with the other
 * transition beans, setters store values unchecked.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;

/**
 * Transition parameters for releasing a created lot onto its route and creating its products.
 */
public class MakeReleasedInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * A Timestamp object, so it stays null until set; the setter keeps the given instance, not a
	 * copy.
	 */
	private Timestamp	dueDate;

	/**
	 * A primitive, so an unset priority reads as 0 and cannot be told apart from an explicit 0.
	 */
	private long	priority;

	/**
	 * A double that defaults to 0.0; nothing here checks it against the size of
	 * productPGSSequence.
	 */
	private double	productQuantity;

	private String	areaName;

	private String	nodeStack;

	private String	processFlowName;

	private String	processFlowVersion;

	private String	processOperationName;

	private String	processOperationVersion;

	private String	carrierName;

	/**
	 * Starts empty rather than null; the getter returns the live map.
	 */
	private Map<String, String>	assignCarrierUdfs = new HashMap<String, String>();

	/**
	 * Empty by default; getProductPGSSequence hands out this same list, so appended entries become
	 * part of this object.
	 */
	private List<ProductPGS>	productPGSSequence = new ArrayList<ProductPGS>();

	public Timestamp getDueDate()
	{
		return this.dueDate;
	}

	public void setDueDate(Timestamp dueDate)
	{
		this.dueDate = dueDate;
	}

	public long getPriority()
	{
		return this.priority;
	}

	public void setPriority(long priority)
	{
		this.priority = priority;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getNodeStack()
	{
		return this.nodeStack;
	}

	public void setNodeStack(String nodeStack)
	{
		this.nodeStack = nodeStack;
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

	public List<ProductPGS> getProductPGSSequence()
	{
		return this.productPGSSequence;
	}

	public void setProductPGSSequence(List<ProductPGS> productPGSSequence)
	{
		this.productPGSSequence = productPGSSequence;
	}
}
