/*
 * Stand-in for the greenframe framework: a material with the materials it consumed.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

import java.util.List;

public interface IBaseDataCInfo extends IBaseDataUInfo {

	@SuppressWarnings("rawtypes")
	public List getConsumedMaterialSequence();
}
