/*
 * Stand-in for the greenframe framework: a material name with the materials it consumed.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

import java.util.List;

@SuppressWarnings("rawtypes")
public class BaseDataCInfo extends BaseDataUInfo implements IBaseDataCInfo {

	private List consumedMaterialSequence;

	public BaseDataCInfo() {
	}

	public BaseDataCInfo(String name, List consumedMaterialSequence) {
		super(name);
		this.consumedMaterialSequence = consumedMaterialSequence;
	}

	public List getConsumedMaterialSequence() {
		return consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List consumedMaterialSequence) {
		this.consumedMaterialSequence = consumedMaterialSequence;
	}
}
