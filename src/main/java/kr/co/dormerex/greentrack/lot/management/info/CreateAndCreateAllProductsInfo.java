/*
 * Bundles what is needed to create one lot together with brand-new products. This covers lot
 * identity, spec and request, grade and schedule, lineage names, carrier, product types and
 * quantity, login history, route position, rework and machine data, a carrier flag with its own
 * string map, and a list of per-product entries. Each property is set and read on its own, and no
 * setter checks or derives another field. Strings start null and numbers zero, while the map and
 * list start empty and are exposed by reference, so whatever a caller adds through a getter
 * travels with this object.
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
 * Transition parameters for creating a lot together with all of its products.
 */
public class CreateAndCreateAllProductsInfo extends UdfAccessor implements TransitionInfo
{
	private String	lotName;

	private String	factoryName;

	private String	productSpecName;

	private String	productSpecVersion;

	private String	productRequestName;

	/**
	 * A second spec name and version pair held apart from productSpecName and productSpecVersion;
	 * either pair may be set while the other stays null.
	 */
	private String	productSpec2Name;

	private String	productSpec2Version;

	/**
	 * Primitive doubles numbered 1 and 2, each 0.0 until set, so an omitted quantity reads the
	 * same as an explicit zero.
	 */
	private double	subProductUnitQuantity1;

	private double	subProductUnitQuantity2;

	private String	lotGrade;

	/**
	 * The mutable Timestamp is kept by reference, as are the login and logout times below. Changes
	 * made to an instance after it was set, or after it was read, change this object too.
	 */
	private Timestamp	dueDate;

	/**
	 * A primitive long that is 0 until set; reworkCount below behaves the same, so neither can
	 * express "not given".
	 */
	private long	priority;

	private String	productionType;

	private String	processGroupName;

	/**
	 * Original and source lot names are two independent strings, neither compared here with
	 * lotName nor with each other.
	 */
	private String	originalLotName;

	private String	sourceLotName;

	/**
	 * Kept regardless of assignCarrierFlag; the flag and this name are set apart, and nothing here
	 * ties one to the other.
	 */
	private String	carrierName;

	private String	productType;

	private String	subProductType;

	/**
	 * The new lot's quantity as a primitive double. It is not computed from productPGSSequence, so
	 * it only matches the number of entries if the caller makes it so.
	 */
	private double	productQuantity;

	private String	areaName;

	/**
	 * Login and logout each have their own time and user fields; setting one of the four leaves
	 * the rest as they were.
	 */
	private Timestamp	lastLoggedInTime;

	private String	lastLoggedInUser;

	private Timestamp	lastLoggedOutTime;

	private String	lastLoggedOutUser;

	private String	processFlowName;

	private String	processFlowVersion;

	/**
	 * Starts at 0; reworkNodeId and reworkFlag are set separately, and this class keeps no
	 * consistency between the three.
	 */
	private long	reworkCount;

	private String	reworkNodeId;

	private String	machineName;

	private String	machineRecipeName;

	private String	processOperationName;

	private String	processOperationVersion;

	/**
	 * Stored as one opaque string next to the flow and operation pairs; its format is neither
	 * parsed nor checked here.
	 */
	private String	nodeStack;

	/**
	 * Any string is accepted, and no value of it is singled out in this class.
	 */
	private String	reworkFlag;

	/**
	 * "Y" puts the new lot into the carrier named here.
	 */
	private String	assignCarrierFlag;

	/**
	 * A HashMap of string pairs, separate from the inherited UdfAccessor data. It begins empty and
	 * has no fixed iteration order. Putting an existing key again overwrites its value, and null
	 * keys and values are allowed.
	 */
	private Map<String, String>	assignCarrierUdfs = new HashMap<String, String>();

	/**
	 * Begins as an empty ArrayList that keeps insertion order and allows duplicates;
	 * getProductPGSSequence returns this very list, so adding to the result changes this object.
	 */
	private List<ProductPGS>	productPGSSequence = new ArrayList<ProductPGS>();

	public String getLotName()
	{
		return this.lotName;
	}

	public void setLotName(String lotName)
	{
		this.lotName = lotName;
	}

	public String getFactoryName()
	{
		return this.factoryName;
	}

	public void setFactoryName(String factoryName)
	{
		this.factoryName = factoryName;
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

	public String getProductRequestName()
	{
		return this.productRequestName;
	}

	public void setProductRequestName(String productRequestName)
	{
		this.productRequestName = productRequestName;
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

	public String getLotGrade()
	{
		return this.lotGrade;
	}

	public void setLotGrade(String lotGrade)
	{
		this.lotGrade = lotGrade;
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

	public String getProcessGroupName()
	{
		return this.processGroupName;
	}

	public void setProcessGroupName(String processGroupName)
	{
		this.processGroupName = processGroupName;
	}

	public String getOriginalLotName()
	{
		return this.originalLotName;
	}

	public void setOriginalLotName(String originalLotName)
	{
		this.originalLotName = originalLotName;
	}

	public String getSourceLotName()
	{
		return this.sourceLotName;
	}

	public void setSourceLotName(String sourceLotName)
	{
		this.sourceLotName = sourceLotName;
	}

	public String getCarrierName()
	{
		return this.carrierName;
	}

	public void setCarrierName(String carrierName)
	{
		this.carrierName = carrierName;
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

	public Timestamp getLastLoggedInTime()
	{
		return this.lastLoggedInTime;
	}

	public void setLastLoggedInTime(Timestamp lastLoggedInTime)
	{
		this.lastLoggedInTime = lastLoggedInTime;
	}

	public String getLastLoggedInUser()
	{
		return this.lastLoggedInUser;
	}

	public void setLastLoggedInUser(String lastLoggedInUser)
	{
		this.lastLoggedInUser = lastLoggedInUser;
	}

	public Timestamp getLastLoggedOutTime()
	{
		return this.lastLoggedOutTime;
	}

	public void setLastLoggedOutTime(Timestamp lastLoggedOutTime)
	{
		this.lastLoggedOutTime = lastLoggedOutTime;
	}

	public String getLastLoggedOutUser()
	{
		return this.lastLoggedOutUser;
	}

	public void setLastLoggedOutUser(String lastLoggedOutUser)
	{
		this.lastLoggedOutUser = lastLoggedOutUser;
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

	public long getReworkCount()
	{
		return this.reworkCount;
	}

	public void setReworkCount(long reworkCount)
	{
		this.reworkCount = reworkCount;
	}

	public String getReworkNodeId()
	{
		return this.reworkNodeId;
	}

	public void setReworkNodeId(String reworkNodeId)
	{
		this.reworkNodeId = reworkNodeId;
	}

	public String getMachineName()
	{
		return this.machineName;
	}

	public void setMachineName(String machineName)
	{
		this.machineName = machineName;
	}

	public String getMachineRecipeName()
	{
		return this.machineRecipeName;
	}

	public void setMachineRecipeName(String machineRecipeName)
	{
		this.machineRecipeName = machineRecipeName;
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

	public String getReworkFlag()
	{
		return this.reworkFlag;
	}

	public void setReworkFlag(String reworkFlag)
	{
		this.reworkFlag = reworkFlag;
	}

	public String getAssignCarrierFlag()
	{
		return this.assignCarrierFlag;
	}

	public void setAssignCarrierFlag(String assignCarrierFlag)
	{
		this.assignCarrierFlag = assignCarrierFlag;
	}

	public Map<String, String> getAssignCarrierUdfs()
	{
		return this.assignCarrierUdfs;
	}

	/**
	 * Stores the caller's map without copying, so later edits to it appear here; passing null
	 * replaces the initial empty map with null.
	 */
	public void setAssignCarrierUdfs(Map<String, String> assignCarrierUdfs)
	{
		this.assignCarrierUdfs = assignCarrierUdfs;
	}

	public List<ProductPGS> getProductPGSSequence()
	{
		return this.productPGSSequence;
	}

	/**
	 * Stores the given list itself rather than a copy; null replaces the initial empty list.
	 */
	public void setProductPGSSequence(List<ProductPGS> productPGSSequence)
	{
		this.productPGSSequence = productPGSSequence;
	}
}
