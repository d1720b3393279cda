/*
 * Stand-in for the greenframe framework: the service registry. In the product each bundle's
 * services were found through OSGi; here every bean lives in the one application context the
 * host hands over, found by bean name (the full class name) or else by type.
 */
package kr.co.dormerex.greenframe.util.bundle;

import org.osgi.framework.BundleContext;
import org.springframework.context.ApplicationContext;

public class BundleUtil {

	private static ApplicationContext applicationContext;

	public static void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getBundleServiceClass(Class<T> serviceClass) {
		return (T) find(applicationContext, serviceClass.getName(), serviceClass);
	}

	public static Object getBundleServiceClass(String className) {
		return find(applicationContext, className, null);
	}

	public static Object getBundleServiceClass(BundleContext bundleContext, ApplicationContext context, String className) {
		return find(context != null ? context : applicationContext, className, null);
	}

	private static Object find(ApplicationContext context, String name, Class<?> type) {
		if (context == null)
			throw new IllegalStateException("No application context: the host has not started");
		if (context.containsBean(name))
			return context.getBean(name);
		try {
			if (type == null)
				type = Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("No service " + name, e);
		}
		return context.getBean(type);
	}
}
