/*
 * Names the area, machine and recipe for starting a product's processing, and carries a list of
 * materials consumed at the start. The three strings stay null until set.
 */
package kr.co.dormerex.greentrack.product.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;

/**
 * Transition input for starting a product's processing on a machine.
 */
public class MakeProcessingInfo extends UdfAccessor implements TransitionInfo {

	private String areaName;
	private String machineName;
	private String machineRecipeName;
	/**
	 * The list begins empty, and the getter returns it directly, so callers can add items in
	 * place. A setter call swaps in the caller's own list, or null, which the getter then returns.
	 */
	private List<ConsumedMaterial> consumedMaterialSequence = new ArrayList<ConsumedMaterial>();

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

	public List<ConsumedMaterial> getConsumedMaterialSequence() {
		return consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence) {
		this.consumedMaterialSequence = consumedMaterialSequence;
	}
}
