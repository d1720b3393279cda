package kr.co.dormerex.greentrack.consumable;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.consumable.management.ConsumableService;

/**
 * Static accessor for the consumable service. The getter looks the bean up again through
 * BundleUtil; nothing is cached here.
 */
public class ConsumableServiceProxy
{
	public static ConsumableService getConsumableService()
	{
		return (ConsumableService) BundleUtil.getBundleServiceClass(ConsumableService.class);
	}
}
