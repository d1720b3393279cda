/*
 * Implements two steps of assigning materials to a transport group. incrementQuantity adds a
 * requested count to the group's quantity. assignSelectedMaterials links each listed material to
 * the group through the service for that material's kind. Both steps receive the old and new
 * TransportGroup records and an AssignMaterialsInfo, and they report problems through named checks
 * run by executeValidation from CommonPolicy.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.TransportGroupServiceProxy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

public class AssignMaterialsPolicy extends CommonPolicy
{

	/**
	 * Execute policy - incrementQuantity 
	 * 		materialQuantity 증가
	 * 
	 */
	public void incrementQuantity(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal 
	{
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		AssignMaterialsInfo info= (AssignMaterialsInfo) transitionInfo;
	
		// Two separate checks run: this one sees only the requested amount, and the one after the
		// addition sees the resulting total.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MaterialQuantityOutOfRange", newData.getKey(), new Object[]{info.getMaterialQuantity()});
		
		// The sum builds on newData rather than oldData, so any quantity change from an earlier
		// step of the same transition is kept. For example, a stored 5 plus a requested 3 gives 8.
		newData.setMaterialQuantity(newData.getMaterialQuantity() + info.getMaterialQuantity());
		
		// The new total, 8 in the example above, is the value passed to this range check.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentMaterialQuantityOutOfRange", newData.getKey(), new Object[]{newData.getMaterialQuantity()});

	}
	
	/**
	 * Execute policy - assignSelectedMaterials
	 *      전산등록 된 Material 개별 할당
	 * 
	 */
	public void assignSelectedMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
					throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal 
	{
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		AssignMaterialsInfo info= (AssignMaterialsInfo) transitionInfo;

				
		// Material List Size 와 Material Quantity 일치 체크
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", 
					      newData.getKey(), new Object[]{info.getMaterialQuantity(), info.getMaterialUSequence().size()});
		
		// The group's materialType selects one of four services, and the match ignores case, so
		// "product" and "PRODUCT" both select products. Any other value assigns nothing once the
		// quantity check has run. The list must not be null, because its size is read for that
		// check.
		if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Each MaterialU becomes one product assignment that names this group and carries that
			// entry's own UDFs. The calls are made one at a time, in list order.
			for (MaterialU materialU : info.getMaterialUSequence()) 
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialU.getMaterialName());
				
				AssignTransportGroupInfo prodATGInfo = new AssignTransportGroupInfo();
				prodATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				prodATGInfo.setUdfs(materialU.getUdfs());
				
				ProductServiceProxy.getProductService().assignTransportGroup(prodKey, eventInfo, prodATGInfo);
			}
		}
		else if("Durable".equalsIgnoreCase(newData.getMaterialType()))
		{
			// This is the same per-entry flow for durables. It uses the durable package's
			// AssignTransportGroupInfo, a different class from the product one imported above, so
			// it is written with its full name.
			for (MaterialU materialU : info.getMaterialUSequence()) 
			{
				DurableKey durKey = new DurableKey();
				durKey.setDurableName(materialU.getMaterialName());
				
				kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo durATGInfo = new kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo();
				durATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				durATGInfo.setUdfs(materialU.getUdfs());
				
				DurableServiceProxy.getDurableService().assignTransportGroup(durKey, eventInfo, durATGInfo);
			}
		}
		else if("Consumable".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Consumables follow the same pattern, with their own key class and info class.
			for (MaterialU materialU : info.getMaterialUSequence()) 
			{
				ConsumableKey conKey = new ConsumableKey();
				conKey.setConsumableName(materialU.getMaterialName());
				
				kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo conATGInfo = new kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo();
				conATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				conATGInfo.setUdfs(materialU.getUdfs());
				
				ConsumableServiceProxy.getConsumableService().assignTransportGroup(conKey, eventInfo, conATGInfo);
			}
		}
		else if("TransportGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Here the listed names are themselves transport groups. Each child gets this group's
			// name as its super transport group name, which makes this group their parent, and the
			// entry's UDFs are attached.
			for (MaterialU materialU : info.getMaterialUSequence()) 
			{	
				TransportGroupKey trgpKey = new TransportGroupKey();
				trgpKey.setTransportGroupName(materialU.getMaterialName());
				
				AssignSuperTransportGroupInfo trgpATGInfo = new AssignSuperTransportGroupInfo();
				trgpATGInfo.setSuperTransportGroupName(newData.getKey().getTransportGroupName());
				trgpATGInfo.setUdfs(materialU.getUdfs());
				
				TransportGroupServiceProxy.getTransportGroupService().assignSuperTransportGroup(trgpKey, eventInfo, trgpATGInfo);
			}		
		}
	}	
}
