package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * Moves a material (durable, product) to a named material location.
 */
public class SetMaterialLocationInfo extends UdfAccessor implements TransitionInfo {

	private String materialLocationName;

	public String getMaterialLocationName() {
		return materialLocationName;
	}

	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
	}
}
