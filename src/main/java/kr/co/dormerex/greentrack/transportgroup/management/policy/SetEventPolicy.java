/*
 * Passes a SetEvent on a transport group on to every current member of the group's material type.
 * The group's material UDFs become each member's own UDFs. Each member gets a new type-specific
 * info object, and the caller's eventInfo is passed unchanged to all of them. A NotFoundSignal
 * from a member lookup leaves the list empty, so no events are sent. An exception from any
 * member's setEvent ends the loop and leaves the remaining members without the event.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.transportgroup.TransportGroupServiceProxy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetEventInfo;

/**
 * This class implements the policies related to SetEvent event
 * 
 * 
 */
public class SetEventPolicy extends CommonPolicy{

	/**
	 * setEventAllMaterials is a Runtime rule of SetEvent event.
	 * here Send SetEvent to all materials in the transport group.
	 *
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 */
	public void setEventAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
		throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {

		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		SetEventInfo info = (SetEventInfo) transitionInfo;

		// Only one branch runs, picked by material type regardless of case. Any other type sends
		// nothing.
		if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			// Starting from an empty list means a caught lookup failure leaves the loop below with
			// nothing to do, rather than a null to iterate.
			List<Product> productList = new ArrayList<Product>();
			try {
				productList = ProductServiceProxy.getProductService().allProductsByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list sends no events
			}
			for (Product product : productList) {
				kr.co.dormerex.greentrack.product.management.info.SetEventInfo prodEventInfo = new kr.co.dormerex.greentrack.product.management.info.SetEventInfo();
				// The product's own UDFs come from the group's material UDFs, not from the group's
				// own UDFs.
				prodEventInfo.setUdfs(info.getMaterialUdfs());
				ProductServiceProxy.getProductService().setEvent(product.getKey(), eventInfo, prodEventInfo);
			}
		}
		else if ("Durable".equalsIgnoreCase(newData.getMaterialType())) {
			List<Durable> durableList = new ArrayList<Durable>();
			try {
				durableList = DurableServiceProxy.getDurableService().allDurablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list sends no events
			}
			for (Durable durable : durableList) {
				kr.co.dormerex.greentrack.durable.management.info.SetEventInfo durEventInfo = new kr.co.dormerex.greentrack.durable.management.info.SetEventInfo();
				durEventInfo.setUdfs(info.getMaterialUdfs());
				DurableServiceProxy.getDurableService().setEvent(durable.getKey(), eventInfo, durEventInfo);
			}
		}
		else if ("Consumable".equalsIgnoreCase(newData.getMaterialType())) {
			List<Consumable> consumableList = new ArrayList<Consumable>();
			try {
				consumableList = ConsumableServiceProxy.getConsumableService().allConsumablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list sends no events
			}
			for (Consumable consumable : consumableList) {
				kr.co.dormerex.greentrack.consumable.management.info.SetEventInfo conEventInfo = new kr.co.dormerex.greentrack.consumable.management.info.SetEventInfo();
				conEventInfo.setUdfs(info.getMaterialUdfs());
				ConsumableServiceProxy.getConsumableService().setEvent(consumable.getKey(), eventInfo, conEventInfo);
			}
		}
		else if ("TransportGroup".equalsIgnoreCase(newData.getMaterialType())) {
			List<TransportGroup> transportGroupList = new ArrayList<TransportGroup>();
			try {
				transportGroupList = TransportGroupServiceProxy.getTransportGroupService().allTransportGroupsBySuperTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list sends no events
			}
			// Nested groups get one more level of UDFs. The child's UDFs come from this group's
			// material UDFs, and the child's material UDFs come from this group's sub-material
			// UDFs.
			for (TransportGroup transportGroup : transportGroupList) {
				SetEventInfo trgpEventInfo = new SetEventInfo();
				trgpEventInfo.setUdfs(info.getMaterialUdfs());
				// If the child's SetEvent runs this same rule, the child's members end up with
				// this group's sub-material UDFs. For example, group A holding group B, which
				// holds products, gives those products A's sub-material UDFs.
				trgpEventInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				TransportGroupServiceProxy.getTransportGroupService().setEvent(
						transportGroup.getKey(), eventInfo, trgpEventInfo);
			}	
		}
	}
}
