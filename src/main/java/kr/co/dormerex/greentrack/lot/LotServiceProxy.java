/*
 * Gives static access to the lot-management services and helpers, so callers need no injected
 * reference. Most getters ask BundleUtil for the service registered under the requested interface
 * type and cast the result. Only getLotPolicyUtil first tries the Spring ApplicationContext, which
 * setApplicationContext stores in the shared static field, so that path works only once this class
 * has been created as a Spring bean.
 */
package kr.co.dormerex.greentrack.lot;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.lot.management.LotAttributeHistoryService;
import kr.co.dormerex.greentrack.lot.management.LotFutureActionService;
import kr.co.dormerex.greentrack.lot.management.LotFutureConditionService;
import kr.co.dormerex.greentrack.lot.management.LotHistoryService;
import kr.co.dormerex.greentrack.lot.management.LotMultiHoldService;
import kr.co.dormerex.greentrack.lot.management.LotService;
import kr.co.dormerex.greentrack.lot.management.policy.LotPolicyUtil;
import kr.co.dormerex.greentrack.lot.management.policy.util.LotHistoryDataAdaptor;
import kr.co.dormerex.greentrack.lot.management.policy.util.LotProcessPolicyUtil;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LotServiceProxy implements ApplicationContextAware
{	
	/**
	 * Shared by every instance and every static getter; it stays null until Spring calls
	 * setApplicationContext, and a later context replaces the earlier one.
	 */
	private static ApplicationContext ac;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		ac = applicationContext;
	}
	
	/**
	 * Each getter looks the service up again on every call and caches nothing here; the cast
	 * assumes the bundle returns an instance of the requested type.
	 */
	public static LotService getLotService()
	{
		return (LotService) BundleUtil.getBundleServiceClass(LotService.class);
	}
	
	public static LotMultiHoldService getLotMultiHoldService()
	{
		return (LotMultiHoldService) BundleUtil.getBundleServiceClass(LotMultiHoldService.class);
	}
	
	public static LotFutureActionService getLotFutureActionService()
	{
		return (LotFutureActionService) BundleUtil.getBundleServiceClass(LotFutureActionService.class);
	}
	
	public static LotFutureConditionService getLotFutureConditionService()
	{
		return (LotFutureConditionService) BundleUtil.getBundleServiceClass(LotFutureConditionService.class);
	}
	
	public static LotHistoryService getLotHistoryService()
	{
		return (LotHistoryService) BundleUtil.getBundleServiceClass(LotHistoryService.class);
	}
	
	public static LotHistoryDataAdaptor getLotHistoryDataAdaptor()
	{
		return (LotHistoryDataAdaptor) BundleUtil.getBundleServiceClass(LotHistoryDataAdaptor.class);
	}

	public static LotAttributeHistoryService getLotAttributeHistoryService()
	{
		return (LotAttributeHistoryService) BundleUtil.getBundleServiceClass(LotAttributeHistoryService.class);
	}
	
	public static LotProcessPolicyUtil getLotProcessPolicyUtil()
	{
		return (LotProcessPolicyUtil) BundleUtil.getBundleServiceClass(LotProcessPolicyUtil.class);
	}
	
	public static LotPolicyUtil getLotPolicyUtil()
	{
		// Prefer the Spring bean; fall back to the bundle service if the context is unset or lacks the bean
		try
		{
			// The bean name is the simple class name, LotPolicyUtil. A null context, a missing
			// bean or a bean of another type (ClassCastException) all fall into the catch below.
			return (LotPolicyUtil) ac.getBean(LotPolicyUtil.class.getSimpleName());
		}
		catch(Exception e)
		{
			return (LotPolicyUtil) BundleUtil.getBundleServiceClass(LotPolicyUtil.class);
		}
	}
}
