/*
 * Carries the inputs of the logged-out transition as a mutable bean. These are the grade, machine
 * and recipe, the route position (area, node stack, flow and operation, each with a version), the
 * rework flag and node, and the carrier. It also holds separate UDF maps for assigning and
 * deassigning the carrier, and per-item lists of consumed materials and ProductPGSRC entries.
 * Callers fill it through setters and pass it on as a TransitionInfo. No method here checks,
 * defaults or links any field, so each value reaches the consumer exactly as set: strings start
 * null and collections start empty.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGSRC;

/**
 * Transition parameters for logging a lot out of a machine and moving it on its route, with the
 * materials it consumed.
 */
public class MakeLoggedOutInfo extends UdfAccessor implements TransitionInfo
{
	private String	lotGrade;

	private String	machineName;

	/**
	 * Flow name and version are separate fields with separate setters, so changing one leaves the
	 * other as it was.
	 */
	private String	processFlowName;

	private String	processFlowVersion;

	private String	processOperationName;

	private String	processOperationVersion;

	private String	machineRecipeName;

	/**
	 * "Y" completes the lot instead of logging it out.
	 */
	private String	completeFlag;

	/**
	 * Starts as an empty list, so a caller can append to the result of getConsumedMaterialSequence
	 * without a null check. The getter hands out this same list, so appended entries become part
	 * of this object.
	 */
	private List<ConsumedMaterial>	consumedMaterialSequence = new ArrayList<ConsumedMaterial>();

	private String	areaName;

	private String	nodeStack;

	/**
	 * Nothing in this class ties reworkFlag to reworkNodeId: either can be set or left null
	 * independently of the other.
	 */
	private String	reworkFlag;

	private String	reworkNodeId;

	private String	carrierName;

	/**
	 * Kept apart from deassignCarrierUdfs so the assign and deassign steps each carry their own
	 * values. Both maps start empty rather than null.
	 */
	private Map<String, String>	assignCarrierUdfs = new HashMap<String, String>();

	private Map<String, String>	deassignCarrierUdfs = new HashMap<String, String>();

	private List<ProductPGSRC>	productPGSRCSequence = new ArrayList<ProductPGSRC>();

	public String getLotGrade()
	{
		return this.lotGrade;
	}

	public void setLotGrade(String lotGrade)
	{
		this.lotGrade = lotGrade;
	}

	public String getMachineName()
	{
		return this.machineName;
	}

	public void setMachineName(String machineName)
	{
		this.machineName = machineName;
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

	public String getMachineRecipeName()
	{
		return this.machineRecipeName;
	}

	public void setMachineRecipeName(String machineRecipeName)
	{
		this.machineRecipeName = machineRecipeName;
	}

	public String getCompleteFlag()
	{
		return this.completeFlag;
	}

	public void setCompleteFlag(String completeFlag)
	{
		this.completeFlag = completeFlag;
	}

	public List<ConsumedMaterial> getConsumedMaterialSequence()
	{
		return this.consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence)
	{
		// Stores the caller's list itself, not a copy, so later changes to that list show through
		// this object; passing null makes the getter return null.
		this.consumedMaterialSequence = consumedMaterialSequence;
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

	public String getReworkFlag()
	{
		return this.reworkFlag;
	}

	public void setReworkFlag(String reworkFlag)
	{
		this.reworkFlag = reworkFlag;
	}

	public String getReworkNodeId()
	{
		return this.reworkNodeId;
	}

	public void setReworkNodeId(String reworkNodeId)
	{
		this.reworkNodeId = reworkNodeId;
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
		// Returns the live map, so putting entries into it changes this object directly.
		return this.assignCarrierUdfs;
	}

	public void setAssignCarrierUdfs(Map<String, String> assignCarrierUdfs)
	{
		this.assignCarrierUdfs = assignCarrierUdfs;
	}

	public Map<String, String> getDeassignCarrierUdfs()
	{
		return this.deassignCarrierUdfs;
	}

	public void setDeassignCarrierUdfs(Map<String, String> deassignCarrierUdfs)
	{
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}

	public List<ProductPGSRC> getProductPGSRCSequence()
	{
		return this.productPGSRCSequence;
	}

	public void setProductPGSRCSequence(List<ProductPGSRC> productPGSRCSequence)
	{
		this.productPGSRCSequence = productPGSRCSequence;
	}
}
