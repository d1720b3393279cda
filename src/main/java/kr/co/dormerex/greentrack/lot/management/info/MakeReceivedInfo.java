/*
 * Carries the inputs for receiving a lot. These are the area, two product specs each with a
 * version, production, product and sub-product types, and the product request. It also holds the
 * route position (flow, node stack, operation, with versions) and a ProductU list. Setters store
 * values as given and nothing here validates them, so any field left unset reaches the consumer as
 * null, and the list as empty.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for receiving a shipped lot into its destination factory.
 */
public class MakeReceivedInfo extends UdfAccessor implements TransitionInfo
{
	private String	areaName;

	/**
	 * Spec name and version are set separately; nothing here keeps them consistent.
	 */
	private String	productSpecName;

	private String	productSpecVersion;

	/**
	 * A second spec pair, independent of productSpecName/productSpecVersion; both pairs start
	 * null.
	 */
	private String	productSpec2Name;

	private String	productSpec2Version;

	private String	productionType;

	private String	productRequestName;

	private String	productType;

	private String	subProductType;

	private String	processFlowName;

	private String	processFlowVersion;

	/**
	 * Stored as a single string, with no parsing or checking done here.
	 */
	private String	nodeStack;

	private String	processOperationName;

	private String	processOperationVersion;

	/**
	 * Initialized empty so an untouched instance yields an empty list, not null. The getter
	 * returns this same list, so callers may append to it directly.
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

	public String getProductSpecName()
	{
		return this.productSpecName;
	}

	public void setProductSpecName(String productSpecName)
	{
		this.productSpecName = productSpecName;
	}

	public String getProductSpecVersion()
	{
		return this.productSpecVersion;
	}

	public void setProductSpecVersion(String productSpecVersion)
	{
		this.productSpecVersion = productSpecVersion;
	}

	public String getProductSpec2Name()
	{
		return this.productSpec2Name;
	}

	public void setProductSpec2Name(String productSpec2Name)
	{
		this.productSpec2Name = productSpec2Name;
	}

	public String getProductSpec2Version()
	{
		return this.productSpec2Version;
	}

	public void setProductSpec2Version(String productSpec2Version)
	{
		this.productSpec2Version = productSpec2Version;
	}

	public String getProductionType()
	{
		return this.productionType;
	}

	public void setProductionType(String productionType)
	{
		this.productionType = productionType;
	}

	public String getProductRequestName()
	{
		return this.productRequestName;
	}

	public void setProductRequestName(String productRequestName)
	{
		this.productRequestName = productRequestName;
	}

	public String getProductType()
	{
		return this.productType;
	}

	public void setProductType(String productType)
	{
		this.productType = productType;
	}

	public String getSubProductType()
	{
		return this.subProductType;
	}

	public void setSubProductType(String subProductType)
	{
		this.subProductType = subProductType;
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

	public String getNodeStack()
	{
		return this.nodeStack;
	}

	public void setNodeStack(String nodeStack)
	{
		this.nodeStack = nodeStack;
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

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		// Replaces the list by reference: later edits to the argument show here, and null makes
		// the getter return null.
		this.productUSequence = productUSequence;
	}
}
