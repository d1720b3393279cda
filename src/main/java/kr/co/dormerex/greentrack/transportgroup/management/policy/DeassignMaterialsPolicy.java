/*
 * Holds two runtime rules for taking materials out of a transport group. decrementQuantity lowers
 * the group's stored material count and checks it with two named validations, one before and one
 * after. deassignSelectedMaterials reads the group's material type and loads the group's current
 * members of that type. It then matches each requested name against those members and calls that
 * type's service to deassign the match. The rule stops with an error at the first name that is not
 * a member.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.TransportGroupServiceProxy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

/**
 * This class implements the policies related to DeassignMaterials event
 * 
 * 
 */
public class DeassignMaterialsPolicy extends CommonPolicy{


	/**
	 * decrementQuantity is a Runtime rule of DeassignMaterials event.
	 *
	 * here decrements the total quantity of materials in the transport group
	 *
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 */
	public void decrementQuantity(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws FrameworkErrorSignal {

		// The rule checks the requested quantity first, lowers the group's total, then checks the
		// result.
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		DeassignMaterialsInfo info = (DeassignMaterialsInfo) transitionInfo;
		
		// Check the range of quantity	
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MaterialQuantityOutOfRange", 
				newData.getKey(), new Object[]{info.getMaterialQuantity()});
		
		// Worked example: a group holding 10 with a request for 3 is left at 7, and the next
		// validation checks 7, not 10.
		newData.setMaterialQuantity(newData.getMaterialQuantity() - info.getMaterialQuantity());
		
		// Check the range of currentMaterialQuantity	
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentMaterialQuantityOutOfRange", 
				newData.getKey(), new Object[]{newData.getMaterialQuantity()});
	}
	
	/**
	 * deassignSelectedMaterials is a Runtime rule of DeassignMaterials event.
	 * here deassign materials in MaterialUSequence from transport group
	 * 
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws InvalidStateTransitionSignal
	 * @throws DuplicateNameSignal
	 */
	public void deassignSelectedMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
    		throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal {

		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		// The validation below gets both the requested quantity and the number of listed names, so
		// the rule that compares them lives in that named validation, not here.
		DeassignMaterialsInfo info = (DeassignMaterialsInfo) transitionInfo;
		
		// Validate MaterialUSequence Size and MaterialQuantity
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", 
				newData.getKey(), new Object[]{info.getMaterialQuantity(), info.getMaterialUSequence().size()});
		
		// Material type is compared without regard to case, but member names are compared with
		// case. When the type matches none of the four branches, only the validation above has run
		// and no member is touched.
		if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			// This lookup has no try block, so a NotFoundSignal from it ends the rule.
			// SetEventPolicy instead treats a failed lookup as an empty group.
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByTransportGroup(
					newData.getKey().getTransportGroupName());
			// Names are handled in sequence order, each with its own service call. If a later name
			// fails, the deassign calls for earlier names have already been issued.
			for (MaterialU materialU : info.getMaterialUSequence()) {
				int j = 0;
				// A new info object is made for each name, so UDFs set for one member never carry
				// over to the next.
				DeassignTransportGroupInfo prodDTGInfo = new DeassignTransportGroupInfo();
				// Compare materialU.getMaterialName() in materialUSequence with productName in ProductList
				for (j = 0; j < productList.size(); j++) {
					if (materialU.getMaterialName().equals(productList.get(j).getKey().getProductName())) {
						// Each member gets the UDFs attached to its own MaterialU entry, not UDFs
						// shared across the whole request.
						prodDTGInfo.setUdfs(materialU.getUdfs());
						ProductServiceProxy.getProductService().deassignTransportGroup(productList.get(j).getKey(), eventInfo, prodDTGInfo);
						// The break leaves j below the list size, and the check after the loop
						// uses that to tell a match from no match.
						break;
					}
				}	
				// j equals the size only when the scan ran to the end without a match. For
				// example, 3 members and no match leave j at 3. An empty list gives 0 == 0, so any
				// requested name then fails.
				if(j == productList.size())
				{
					// The message gets the missing name and the group name, in that order.
					throw new FrameworkErrorSignal("MaterialNotInTransportGroupException", 
							new Object[]{materialU.getMaterialName(), newData.getKey().getTransportGroupName()});
				}
			}
		}else if ("Durable".equalsIgnoreCase(newData.getMaterialType())) {
			// Durables follow the same scan and match steps as products, using the durable
			// service's list and deassign calls.
			List<Durable> durableList = DurableServiceProxy.getDurableService().allDurablesByTransportGroup(
					newData.getKey().getTransportGroupName());
			for (MaterialU materialU : info.getMaterialUSequence()) {
				int j = 0;
				kr.co.dormerex.greentrack.durable.management.info.DeassignTransportGroupInfo durDTGInfo = new kr.co.dormerex.greentrack.durable.management.info.DeassignTransportGroupInfo();
				// Compare materialU.getMaterialName() in materialUSequence with durableName in DurableList
				for (j = 0; j < durableList.size(); j++) {
					if (materialU.getMaterialName().equals(durableList.get(j).getKey().getDurableName())) {
						durDTGInfo.setUdfs(materialU.getUdfs());
						DurableServiceProxy.getDurableService().deassignTransportGroup(durableList.get(j).getKey(), eventInfo, durDTGInfo);
						break;
					}
				}	
				if(j == durableList.size())
				{
					throw new FrameworkErrorSignal("MaterialNotInTransportGroupException", 
							new Object[]{materialU.getMaterialName(), newData.getKey().getTransportGroupName()});
				}
			}
		}else if ("Consumable".equalsIgnoreCase(newData.getMaterialType())) {
			// Consumables follow the same scan and match steps, using the consumable service.
			List<Consumable> consumableList = ConsumableServiceProxy.getConsumableService().allConsumablesByTransportGroup(
					newData.getKey().getTransportGroupName());
			for (MaterialU materialU : info.getMaterialUSequence()) {
				int j = 0;
				kr.co.dormerex.greentrack.consumable.management.info.DeassignTransportGroupInfo conDTGInfo = new kr.co.dormerex.greentrack.consumable.management.info.DeassignTransportGroupInfo();
				// Compare materialU.getMaterialName() in materialUSequence with consumableName in ConsumableList
				for (j = 0; j < consumableList.size(); j++) {
					if (materialU.getMaterialName().equals(consumableList.get(j).getKey().getConsumableName())) {
						conDTGInfo.setUdfs(materialU.getUdfs());
						ConsumableServiceProxy.getConsumableService().deassignTransportGroup(consumableList.get(j).getKey(), eventInfo, conDTGInfo);
						break;
					}
				}	
				if(j == consumableList.size())
				{
					throw new FrameworkErrorSignal("MaterialNotInTransportGroupException", 
							new Object[]{materialU.getMaterialName(), newData.getKey().getTransportGroupName()});
				}
			}
		}else if ("TransportGroup".equalsIgnoreCase(newData.getMaterialType())) {
			// For a group of groups, the members are child transport groups found by this group's
			// name as their super group. Each match is released through
			// deassignSuperTransportGroup rather than a material deassign.
			List<TransportGroup> transportGroupList = TransportGroupServiceProxy.getTransportGroupService().allTransportGroupsBySuperTransportGroup(
					newData.getKey().getTransportGroupName());
			for (MaterialU materialU : info.getMaterialUSequence()) {
				int j = 0;
				DeassignSuperTransportGroupInfo trgpDTGInfo = new DeassignSuperTransportGroupInfo();
				// Compare materialU.getMaterialName() in materialUSequence with transportGroupName in TransportGroupList
				for (j = 0; j < transportGroupList.size(); j++) {
					// Child groups are matched on their transport group name, the same key field
					// used in the list lookup above.
					if (materialU.getMaterialName().equals(transportGroupList.get(j).getKey().getTransportGroupName())) {
						trgpDTGInfo.setUdfs(materialU.getUdfs());
						TransportGroupServiceProxy.getTransportGroupService().deassignSuperTransportGroup(
								transportGroupList.get(j).getKey(), eventInfo, trgpDTGInfo);
						break;
					}
				}	
				if(j == transportGroupList.size())
				{
					throw new FrameworkErrorSignal("MaterialNotInTransportGroupException", 
							new Object[]{materialU.getMaterialName(), newData.getKey().getTransportGroupName()});
				}
			}
		}
    }
}
