/*
 * Gives static access to the factory module's services. Each getter asks BundleUtil for the
 * implementation registered under one service interface and casts it to that interface. Nothing is
 * cached, so every call repeats the lookup.
 */
package kr.co.dormerex.greentrack.factory;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.factory.management.FactoryCalendarService;
import kr.co.dormerex.greentrack.factory.management.FactoryCalendarShiftService;
import kr.co.dormerex.greentrack.factory.management.FactoryRelationService;
import kr.co.dormerex.greentrack.factory.management.FactoryShiftService;
import kr.co.dormerex.greentrack.factory.management.MESFactoryAttributeHistoryService;
import kr.co.dormerex.greentrack.factory.management.MESFactoryService;

/**
 * Holds no state, and every method is static, so callers use it without creating an instance.
 */
public class FactoryServiceProxy {

	/**
	 * AreaServiceImpl.move calls selectByKey on this service to look up the target factory before
	 * relocating an area.
	 */
	public static MESFactoryService getMESFactoryService() {
		return (MESFactoryService)BundleUtil.getBundleServiceClass(MESFactoryService.class);
	}
	
	public static MESFactoryAttributeHistoryService getMESFactoryAttributeHistoryService() {
		return (MESFactoryAttributeHistoryService)BundleUtil.getBundleServiceClass(MESFactoryAttributeHistoryService.class);
	}
	
	public static FactoryCalendarService getFactoryCalendarService() {
		return (FactoryCalendarService)BundleUtil.getBundleServiceClass(FactoryCalendarService.class);
	}
	
	public static FactoryShiftService getFactoryShiftService() {
		return (FactoryShiftService)BundleUtil.getBundleServiceClass(FactoryShiftService.class);
	}
	
	public static FactoryCalendarShiftService getFactoryCalendarShiftService() {
		return (FactoryCalendarShiftService)BundleUtil.getBundleServiceClass(FactoryCalendarShiftService.class);
	}
	
	public static FactoryRelationService getFactoryRelationService() {
		return (FactoryRelationService)BundleUtil.getBundleServiceClass(FactoryRelationService.class);
	}
}
