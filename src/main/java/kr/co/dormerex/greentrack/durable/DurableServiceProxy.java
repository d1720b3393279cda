/*
 * Gives static access to the durable and durable spec services that are registered as bundle
 * services. Each getter passes its own interface class to BundleUtil.getBundleServiceClass and
 * returns that result typed as the interface, so callers need no casts. The class keeps no fields,
 * so every call performs a fresh lookup and nothing is cached here.
 */
package kr.co.dormerex.greentrack.durable;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.durable.management.DurableAttributeHistoryService;
import kr.co.dormerex.greentrack.durable.management.DurableHistoryService;
import kr.co.dormerex.greentrack.durable.management.DurableService;
import kr.co.dormerex.greentrack.durable.management.DurableSpecAttributeHistoryService;
import kr.co.dormerex.greentrack.durable.management.DurableSpecHistoryService;
import kr.co.dormerex.greentrack.durable.management.DurableSpecService;
import kr.co.dormerex.greentrack.durable.management.policy.util.DurableHistoryDataAdaptor;

/**
 * 
 * Durable Proxy for BundleService
 *
 */
public class DurableServiceProxy {
	
	public static DurableService getDurableService(){
		return BundleUtil.getBundleServiceClass(DurableService.class);
	}
	
	public static DurableHistoryService getDurableHistoryService(){
		return BundleUtil.getBundleServiceClass(DurableHistoryService.class);
	}
	
	public static DurableAttributeHistoryService getDurableAttributeHistoryService(){
		return BundleUtil.getBundleServiceClass(DurableAttributeHistoryService.class);
	}
	
	public static DurableSpecService getDurableSpecService(){
		return BundleUtil.getBundleServiceClass(DurableSpecService.class);
	}
	
	public static DurableSpecHistoryService getDurableSpecHistoryService(){
		return BundleUtil.getBundleServiceClass(DurableSpecHistoryService.class);
	}
	
	public static DurableSpecAttributeHistoryService getDurableSpecAttributeHistoryService(){
		return BundleUtil.getBundleServiceClass(DurableSpecAttributeHistoryService.class);
	}
	
	/**
	 * The adaptor is looked up the same way, although it sits in the policy util package rather
	 * than among the management service interfaces.
	 */
	public static DurableHistoryDataAdaptor getDurableHistoryDataAdaptor(){
		return BundleUtil.getBundleServiceClass(DurableHistoryDataAdaptor.class);
	}
}
