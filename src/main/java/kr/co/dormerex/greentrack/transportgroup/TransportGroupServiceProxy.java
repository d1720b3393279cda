/*
 * Gives static access to four transport-group collaborators. Each method passes an interface class
 * to BundleUtil.getBundleServiceClass and casts the returned object to that same interface. The
 * class keeps no fields, so which instance a caller receives is decided entirely by that lookup.
 */
package kr.co.dormerex.greentrack.transportgroup;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupAttributeHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupService;
import kr.co.dormerex.greentrack.transportgroup.management.policy.util.TransportGroupHistoryDataAdaptor;

public class TransportGroupServiceProxy
{
	/**
	 * The cast throws ClassCastException if the object found for the class does not implement this
	 * interface.
	 */
	public static TransportGroupService getTransportGroupService()
	{
		return (TransportGroupService) BundleUtil.getBundleServiceClass(TransportGroupService.class);
	}
	
	public static TransportGroupHistoryService getTransportGroupHistoryService()
	{
		return (TransportGroupHistoryService) BundleUtil.getBundleServiceClass(TransportGroupHistoryService.class);
	}
	
	public static TransportGroupAttributeHistoryService getTransportGroupAttributeHistoryService()
	{
		return (TransportGroupAttributeHistoryService) BundleUtil.getBundleServiceClass(TransportGroupAttributeHistoryService.class);
	}
	
	public static TransportGroupHistoryDataAdaptor getTransportGroupHistoryDataAdaptor()
	{
		return (TransportGroupHistoryDataAdaptor) BundleUtil.getBundleServiceClass(TransportGroupHistoryDataAdaptor.class);
	}
}
