/*
 * Stand-in for the greenframe framework: carries the user-defined columns of a row or a
 * transition, by column name.
 */
package kr.co.dormerex.greenframe.orm.info.access;

import java.util.HashMap;
import java.util.Map;

public class UdfAccessor extends FieldAccessor {

	private Map<String, String> udfs = new HashMap<String, String>();

	public Map<String, String> getUdfs() {
		return udfs;
	}

	public void setUdfs(Map<String, String> udfs) {
		this.udfs = udfs == null ? new HashMap<String, String>() : udfs;
	}

	/**
	 * Takes over the user-defined values another object carries.
	 */
	public void setUdfs(UdfAccessor udfAccessor) {
		setUdfs(udfAccessor == null ? null : udfAccessor.getUdfs());
	}
}
