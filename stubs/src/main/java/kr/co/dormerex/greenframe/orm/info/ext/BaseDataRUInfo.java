/*
 * Stand-in for the greenframe framework: a material name with its rework flag.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

public class BaseDataRUInfo extends BaseDataUInfo {

	private String reworkFlag;

	public String getReworkFlag() {
		return reworkFlag;
	}

	public void setReworkFlag(String reworkFlag) {
		this.reworkFlag = reworkFlag;
	}
}
