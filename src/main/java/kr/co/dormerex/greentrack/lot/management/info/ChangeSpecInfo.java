/*
 * Gathers the target values for a lot spec change: lot states, location, spec and request
 * identity, per-product unit quantities, scheduling, route position and a list of per-product
 * entries. Each is an independent bean property with its own getter and setter. Nothing here
 * checks one value against another, so a consumer receives exactly the combination the caller set.
 * Unset strings stay null and unset numbers stay zero.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for changing a lot's product spec, request, quantities per product, due
 * date, priority, states and route.
 */
public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo
{
	private String	lotState;

	private String	lotProcessState;

	private String	lotHoldState;

	private String	factoryName;

	private String	areaName;

	private String	productSpecName;

	private String	productSpecVersion;

	/**
	 * A second spec name and version pair, kept apart from productSpecName and productSpecVersion;
	 * setting one pair leaves the other untouched.
	 */
	private String	productSpec2Name;

	private String	productSpec2Version;

	private String	productRequestName;

	/**
	 * Two separate quantities, numbered 1 and 2, stored as primitive doubles; each reads 0.0 until
	 * set, so a zero cannot signal that the value was left out.
	 */
	private double	subProductUnitQuantity1;

	private double	subProductUnitQuantity2;

	/**
	 * java.sql.Timestamp is mutable and is stored by reference. A caller that changes the instance
	 * after setDueDate, or changes the one returned by getDueDate, changes this object's value
	 * too. The field is null until set.
	 */
	private Timestamp	dueDate;

	/**
	 * A primitive long that starts at 0, so a default priority and an explicit 0 look the same.
	 */
	private long	priority;

	private String	productionType;

	private String	processFlowName;

	private String	processFlowVersion;

	private String	processOperationName;

	private String	processOperationVersion;

	/**
	 * Held as one opaque string next to the flow and operation pairs; this class neither parses
	 * nor checks it.
	 */
	private String	nodeStack;

	/**
	 * Starts as an empty ArrayList, so items can be added through the getter without a null check;
	 * the getter returns this same list, not a copy.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getLotState()
	{
		return this.lotState;
	}

	public void setLotState(String lotState)
	{
		this.lotState = lotState;
	}

	public String getLotProcessState()
	{
		return this.lotProcessState;
	}

	public void setLotProcessState(String lotProcessState)
	{
		this.lotProcessState = lotProcessState;
	}

	public String getLotHoldState()
	{
		return this.lotHoldState;
	}

	public void setLotHoldState(String lotHoldState)
	{
		this.lotHoldState = lotHoldState;
	}

	public String getFactoryName()
	{
		return this.factoryName;
	}

	public void setFactoryName(String factoryName)
	{
		this.factoryName = factoryName;
	}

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

	public String getProductRequestName()
	{
		return this.productRequestName;
	}

	public void setProductRequestName(String productRequestName)
	{
		this.productRequestName = productRequestName;
	}

	public double getSubProductUnitQuantity1()
	{
		return this.subProductUnitQuantity1;
	}

	public void setSubProductUnitQuantity1(double subProductUnitQuantity1)
	{
		this.subProductUnitQuantity1 = subProductUnitQuantity1;
	}

	public double getSubProductUnitQuantity2()
	{
		return this.subProductUnitQuantity2;
	}

	public void setSubProductUnitQuantity2(double subProductUnitQuantity2)
	{
		this.subProductUnitQuantity2 = subProductUnitQuantity2;
	}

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

	public String getProductionType()
	{
		return this.productionType;
	}

	public void setProductionType(String productionType)
	{
		this.productionType = productionType;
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

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	/**
	 * Replaces the list reference as given; after passing null, getProductUSequence returns null
	 * instead of the initial empty list.
	 */
	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
