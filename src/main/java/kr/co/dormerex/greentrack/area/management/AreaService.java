/*
 * Declares the area service, adding removal and relocation of an area to the generic resource and
 * attribute operations typed by AreaKey and Area.
 */
package kr.co.dormerex.greentrack.area.management;

import kr.co.dormerex.greentrack.area.management.data.Area;
import kr.co.dormerex.greentrack.area.management.data.AreaKey;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonResourceAttributeService;

public interface AreaService extends CommonResourceAttributeService<AreaKey, Area> {
	/**
	 * The implementation removes sub areas, top-level machines and attributes before the area
	 * itself.
	 */
	void remove(AreaKey key) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * superAreaName may be empty, in which case no parent area is looked up.
	 */
	void move(AreaKey areaKey, String factoryName, String superAreaName, String user, String comment) throws NotFoundSignal, FrameworkErrorSignal;
}
