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
import kr.co.dormerex.greentrack.transportgroup.management.info.SetMaterialLocationInfo;

/**
 * This class implements the policies related to SetMaterialLocation event
 * 
 * 
 */
public class SetMaterialLocationPolicy extends CommonPolicy{
		
	/**
	 * setMaterialLocation is a Runtime rule of SetMaterialLocation event.
	 * here set materialLocationName of MaterialLocation to transport group
	 * 
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 */
	public void setMaterialLocation(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {

		// This rule changes only the group's own location. setMaterialLocationAllMaterials carries
		// the same name to the members.
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		SetMaterialLocationInfo info = (SetMaterialLocationInfo) transitionInfo;
	
		// The name is copied as given. This rule does not check it against anything.
		newData.setMaterialLocationName(info.getMaterialLocationName());
	}
	
	/**
	 * setMaterialLocationAllMaterials is a Runtime rule of SetMaterialLocation event.
	 * here SetMaterialLocation to set all materials in this transport group to new MaterialLocation.
	 *
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 */
	public void setMaterialLocationAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {

		// Every member gets the same location name as the group. Udfs come from materialUdfs, not
		// the group's own udfs.
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		SetMaterialLocationInfo info = (SetMaterialLocationInfo) transitionInfo;
			
		// Set materialLocation to all materials of the transport group's material type
		if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			List<Product> productList = new ArrayList<Product>();
			try {
				productList = ProductServiceProxy.getProductService().allProductsByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list has no one to move
			}
			for (Product product : productList) {
				// Products, durables and consumables all take the generic SetMaterialLocationInfo.
				// Only child groups use this package's own SetMaterialLocationInfo below.
				kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo prodSMLInfo = new kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo();
				prodSMLInfo.setMaterialLocationName(info.getMaterialLocationName());
				prodSMLInfo.setUdfs(info.getMaterialUdfs());
				ProductServiceProxy.getProductService().setMaterialLocation(product.getKey(), eventInfo, prodSMLInfo);
			}
		}
		else if ("Durable".equalsIgnoreCase(newData.getMaterialType())) {
			// Durables get the same location name and materialUdfs as products.
			List<Durable> durableList = new ArrayList<Durable>();
			try {
				durableList = DurableServiceProxy.getDurableService().allDurablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list has no one to move
			}
			for (Durable durable : durableList) {
				kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo durSMLInfo = new kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo();
				durSMLInfo.setMaterialLocationName(info.getMaterialLocationName());
				durSMLInfo.setUdfs(info.getMaterialUdfs());
				DurableServiceProxy.getDurableService().setMaterialLocation(durable.getKey(), eventInfo, durSMLInfo);
			}
		}
		else if ("Consumable".equalsIgnoreCase(newData.getMaterialType())) {
			// Consumables get the same location name and materialUdfs as products.
			List<Consumable> consumableList = new ArrayList<Consumable>();
			try {
				consumableList = ConsumableServiceProxy.getConsumableService().allConsumablesByTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list has no one to move
			}
			for (Consumable consumable : consumableList) {
				kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo conSMLInfo = new kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo();
				conSMLInfo.setMaterialLocationName(info.getMaterialLocationName());
				conSMLInfo.setUdfs(info.getMaterialUdfs());
				ConsumableServiceProxy.getConsumableService().setMaterialLocation(consumable.getKey(), eventInfo, conSMLInfo);
			}
		}
		else if ("TransportGroup".equalsIgnoreCase(newData.getMaterialType())) {
			// Child groups are those whose super transport group is this group.
			List<TransportGroup> transportGroupList = new ArrayList<TransportGroup>();
			try {
				transportGroupList = TransportGroupServiceProxy.getTransportGroupService().allTransportGroupsBySuperTransportGroup(newData.getKey().getTransportGroupName());
			} catch(NotFoundSignal ne) {
				// an empty member list has no one to move
			}
			for (TransportGroup transportGroup : transportGroupList) {
				// A child group takes this package's SetMaterialLocationInfo because it also
				// carries materialUdfs for the child's own members.
				SetMaterialLocationInfo trgpSMLInfo = new SetMaterialLocationInfo();
				trgpSMLInfo.setMaterialLocationName(info.getMaterialLocationName());
				trgpSMLInfo.setUdfs(info.getMaterialUdfs());
				// subMaterialUdfs becomes the child's materialUdfs, shifting the udfs down one
				// level as in the group's SetEvent rule.
				trgpSMLInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				TransportGroupServiceProxy.getTransportGroupService().setMaterialLocation(
						transportGroup.getKey(), eventInfo, trgpSMLInfo);
			}	
		}
		
	}
}
