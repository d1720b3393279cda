/*
 * Stand-in for the greenframe framework: carries the user-defined columns of a row or a
 * transition, by column name; the names match case-insensitively, as column names do.
 */
package kr.co.dormerex.greenframe.orm.info.access;

import java.util.Map;
import java.util.TreeMap;

public class UdfAccessor extends FieldAccessor {

	private Map<String, String> udfs = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public Map<String, String> getUdfs() {
		return udfs;
	}

	public void setUdfs(Map<String, String> udfs) {
		this.udfs = udfs == null ? new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) : udfs;
	}

	/**
	 * Takes over the user-defined values another object carries.
	 */
	public void setUdfs(UdfAccessor udfAccessor) {
		setUdfs(udfAccessor == null ? null : udfAccessor.getUdfs());
	}
}
