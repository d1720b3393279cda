package kr.co.dormerex.greentrack.processgroup.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for a new process group: its name and types, and the materials it holds from the
 * start.
 */
public class CreateInfo extends UdfAccessor implements TransitionInfo
{
	private String processGroupName;
	private String processGroupType;
	/**
	 * Lot, Product or ProcessGroup; decides which service assignAllMaterials calls.
	 */
	private String materialType;
	private String detailMaterialType;
	/**
	 * Must equal the number of materialNames (validation InvalidMaterialQuantity).
	 */
	private long materialQuantity;
	private List<String> materialNames;
	/**
	 * UDFs given to each member's own event when no sequence entry names the member.
	 */
	private Map<String, String> materialUdfs;
	/**
	 * Per-lot UDFs by name on the batch path; an entry overrides materialUdfs for that lot.
	 */
	private List<IBaseDataUInfo> materialUSequence;

	public String getProcessGroupName() {
		return processGroupName;
	}

	public void setProcessGroupName(String processGroupName) {
		this.processGroupName = processGroupName;
	}

	public String getProcessGroupType() {
		return processGroupType;
	}

	public void setProcessGroupType(String processGroupType) {
		this.processGroupType = processGroupType;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public String getDetailMaterialType() {
		return detailMaterialType;
	}

	public void setDetailMaterialType(String detailMaterialType) {
		this.detailMaterialType = detailMaterialType;
	}

	public long getMaterialQuantity() {
		return materialQuantity;
	}

	public void setMaterialQuantity(long materialQuantity) {
		this.materialQuantity = materialQuantity;
	}

	public List<String> getMaterialNames() {
		return materialNames;
	}

	public void setMaterialNames(List<String> materialNames) {
		this.materialNames = materialNames;
	}

	public Map<String, String> getMaterialUdfs() {
		return materialUdfs;
	}

	public void setMaterialUdfs(Map<String, String> materialUdfs) {
		this.materialUdfs = materialUdfs;
	}

	public List<IBaseDataUInfo> getMaterialUSequence() {
		return materialUSequence;
	}

	public void setMaterialUSequence(List<IBaseDataUInfo> materialUSequence) {
		this.materialUSequence = materialUSequence;
	}
}
