package kr.co.dormerex.greentrack.transportgroup.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;

/**
 * One material named in an assign or deassign request, with the UDFs its own event takes. The
 * process group policies also read it as name/udf data (IBaseDataUInfo).
 */
public class MaterialU extends UdfAccessor implements IBaseDataUInfo
{
	/**
	 * Name of a lot, product, durable, consumable or group, as the group's material type says.
	 */
	private String materialName;

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	/**
	 * The material name, under which the process group policies key their name/udf maps.
	 */
	public String getName() {
		return materialName;
	}
}
