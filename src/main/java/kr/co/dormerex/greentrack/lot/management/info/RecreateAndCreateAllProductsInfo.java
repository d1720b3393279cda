/*
 * Carries the inputs for recreating a lot with newly created products. It holds the new lot's name
 * and UDFs, and a ProductNPGS list describing each product. It also holds the route position
 * (area, node stack, flow and operation with versions), specs, types, request, two sub-product
 * unit quantities, due date and priority. Compared with RecreateInfo it adds productRequestName
 * and takes ProductNPGS entries instead of ProductU ones. Setters store values unchecked: strings
 * and the Timestamp start null, numbers start at 0, and collections start empty.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;

/**
 * Transition parameters for emptying a lot and recreating its products in a new lot.
 */
public class RecreateAndCreateAllProductsInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * Stays null until set; nothing here checks that the name is distinct from any existing lot.
	 */
	private String	newLotName;

	/**
	 * Initialized empty so an untouched instance reports no products. The getter returns this live
	 * list for appending.
	 */
	private List<ProductNPGS>	productNPGSSequence = new ArrayList<ProductNPGS>();

	private String	nodeStack;

	private String	processFlowName;

	private String	processFlowVersion;

	private String	processOperationName;

	private String	processOperationVersion;

	private String	areaName;

	private String	productionType;

	private String	productSpecName;

	private String	productSpecVersion;

	private String	productSpec2Name;

	private String	productSpec2Version;

	private String	productRequestName;

	private String	productType;

	private String	subProductType;

	/**
	 * Primitive doubles: both unit quantities read 0.0 when never set, so an unset value and an
	 * explicit zero look the same.
	 */
	private double	subProductUnitQuantity1;

	private double	subProductUnitQuantity2;

	/**
	 * A Timestamp object that stays null until set; the setter stores the given instance itself.
	 */
	private Timestamp	dueDate;

	/**
	 * A primitive long, so it defaults to 0 rather than being absent.
	 */
	private long	priority;

	/**
	 * Separate from the inherited UdfAccessor data, so UDFs for the new lot are held apart from
	 * those of this transition. The map starts empty.
	 */
	private Map<String, String>	newLotUdfs = new HashMap<String, String>();

	public String getNewLotName()
	{
		return this.newLotName;
	}

	public void setNewLotName(String newLotName)
	{
		this.newLotName = newLotName;
	}

	public List<ProductNPGS> getProductNPGSSequence()
	{
		return this.productNPGSSequence;
	}

	public void setProductNPGSSequence(List<ProductNPGS> productNPGSSequence)
	{
		// Stores the reference as given: later edits to the argument show here, and null makes the
		// getter return null.
		this.productNPGSSequence = productNPGSSequence;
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

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getProductionType()
	{
		return this.productionType;
	}

	public void setProductionType(String productionType)
	{
		this.productionType = productionType;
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

	public Map<String, String> getNewLotUdfs()
	{
		// Returns the live map, so putting entries into it changes this object directly.
		return this.newLotUdfs;
	}

	public void setNewLotUdfs(Map<String, String> newLotUdfs)
	{
		this.newLotUdfs = newLotUdfs;
	}
}
