/*
 * Stand-in for the greenframe framework: a material name with its user-defined values.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class BaseDataUInfo extends UdfAccessor implements IBaseDataUInfo {

	private String name;

	public BaseDataUInfo() {
	}

	public BaseDataUInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
