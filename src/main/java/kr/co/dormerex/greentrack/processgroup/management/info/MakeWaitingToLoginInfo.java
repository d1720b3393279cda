package kr.co.dormerex.greentrack.processgroup.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Transition input for making every member of a process group wait to log in on a machine.
 */
public class MakeWaitingToLoginInfo extends UdfAccessor implements TransitionInfo
{
	private String areaName;
	private String machineName;
	private String machineRecipeName;
	/**
	 * UDFs given to each member's own event when no sequence entry names the member.
	 */
	private Map<String, String> materialUdfs;
	/**
	 * UDFs one level further down; a child process group takes them as its materialUdfs.
	 */
	private Map<String, String> subMaterialUdfs;
	/**
	 * Per-member name and data (batch path); an entry overrides materialUdfs for that member.
	 */
	private List<IBaseDataUInfo> materialUSequence;
	/**
	 * Per-member data one level further down: the products of a lot, or the members of a
	 * child process group.
	 */
	private List<IBaseDataUInfo> subMaterialUSequence;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getMachineRecipeName() {
		return machineRecipeName;
	}

	public void setMachineRecipeName(String machineRecipeName) {
		this.machineRecipeName = machineRecipeName;
	}

	public Map<String, String> getMaterialUdfs() {
		return materialUdfs;
	}

	public void setMaterialUdfs(Map<String, String> materialUdfs) {
		this.materialUdfs = materialUdfs;
	}

	public Map<String, String> getSubMaterialUdfs() {
		return subMaterialUdfs;
	}

	public void setSubMaterialUdfs(Map<String, String> subMaterialUdfs) {
		this.subMaterialUdfs = subMaterialUdfs;
	}

	public List<IBaseDataUInfo> getMaterialUSequence() {
		return materialUSequence;
	}

	public void setMaterialUSequence(List<IBaseDataUInfo> materialUSequence) {
		this.materialUSequence = materialUSequence;
	}

	public List<IBaseDataUInfo> getSubMaterialUSequence() {
		return subMaterialUSequence;
	}

	public void setSubMaterialUSequence(List<IBaseDataUInfo> subMaterialUSequence) {
		this.subMaterialUSequence = subMaterialUSequence;
	}
}
