/*
 * Static access points for the four locale services. Each getter passes the interface class to
 * BundleUtil.getBundleServiceClass and casts the result to that interface. No state is kept here,
 * so each call goes through BundleUtil again.
 */
package kr.co.dormerex.greentrack.locale;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.locale.management.LocaleDefinitionService;
import kr.co.dormerex.greentrack.locale.management.LocaleManager;
import kr.co.dormerex.greentrack.locale.management.LocaleResourceService;
import kr.co.dormerex.greentrack.locale.management.LocaleResourceValueService;

public class LocaleServiceProxy {

	public static LocaleManager getLocaleManager(){
		return (LocaleManager) 
			BundleUtil.getBundleServiceClass(LocaleManager.class);
	}

	public static LocaleDefinitionService getLocaleDefinitionService(){
		return (LocaleDefinitionService) 
				BundleUtil.getBundleServiceClass(LocaleDefinitionService.class);
	}

	public static LocaleResourceService getLocaleResourceService(){
		return (LocaleResourceService) 
				BundleUtil.getBundleServiceClass(LocaleResourceService.class);
	}

	public static LocaleResourceValueService getLocaleResourceValueService(){
		return (LocaleResourceValueService) 
				BundleUtil.getBundleServiceClass(LocaleResourceValueService.class);
	}

}
