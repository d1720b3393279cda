/*
 * Gives static code access to the BehaviorExecutor service. Spring injects its contexts into
 * static fields when it creates this bean.
 */
package kr.co.dormerex.greentrack.behavior;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;

import org.osgi.framework.BundleContext;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.osgi.context.BundleContextAware;

public class BehaviorServiceProxy implements ApplicationContextAware, BundleContextAware
{
	private static ApplicationContext ac;
	private static BundleContext bc;
		
	public void setBundleContext(BundleContext bundleContext) {
		bc = bundleContext; 
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException 
	{
		ac = applicationContext;
	}
	
	/**
	 * Looks up the executor by class through BundleUtil, without passing the stored contexts.
	 */
	public static BehaviorExecutor getBehaviorExecutor()
	{
		return (BehaviorExecutor)BundleUtil.getBundleServiceClass(BehaviorExecutor.class);
	}
}
