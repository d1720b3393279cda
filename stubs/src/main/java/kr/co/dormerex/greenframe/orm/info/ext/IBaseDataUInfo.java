/*
 * Stand-in for the greenframe framework: a material named in a request, with its user-defined values.
 */
package kr.co.dormerex.greenframe.orm.info.ext;

import java.util.Map;

public interface IBaseDataUInfo {

	public String getName();

	public Map<String, String> getUdfs();

	public void setUdfs(Map<String, String> udfs);
}
