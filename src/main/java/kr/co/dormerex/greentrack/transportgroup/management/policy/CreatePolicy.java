/*
 * Builds a new transport group in three steps over the same TransportGroup record. setCreateInfo
 * copies the name, types and quantity from CreateInfo and stamps the creation time and user.
 * assignAllMaterials links each named material to the group through the service for its kind.
 * create stores the record with insert. assignAllMaterials reads the material type and group name
 * that setCreateInfo writes, so setCreateInfo must run before it.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.TransportGroupServiceProxy;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.CreateInfo;

public class CreatePolicy extends CommonPolicy
{
	/**
	 * Execute policy - setCreateInfo 
	 * 		Transport Group 생성 정보 설정
	 * 
	 */
	public void setCreateInfo(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		CreateInfo info= (CreateInfo) transitionInfo;
		
		// The name goes into the key object, and the later steps read it back as the group or
		// parent name for every assigned material.
		newData.getKey().setTransportGroupName(info.getTransportGroupName());
		newData.setTransportGroupType(info.getTransportGroupType());
		newData.setMaterialType(info.getMaterialType());
		newData.setDetailMaterialType(info.getDetailMaterialType());
		// Parent and location start as empty strings, not null. AssignSuperTransportGroupPolicy
		// later passes this stored parent value to its AlreadyAssignedToTransportGroup check.
		newData.setSuperTransportGroupName("");
		// The quantity is taken as given here. assignAllMaterials then checks it against the
		// number of material names supplied.
		newData.setMaterialQuantity(info.getMaterialQuantity());
		// Creation time and user come from the event, not from CreateInfo.
		newData.setCreateTime(eventInfo.getEventTime());
		newData.setCreateUser(eventInfo.getEventUser());
		newData.setMaterialLocationName("");
	}
	
	/**
	 * Execute policy - assignAllMaterials 
	 * 		Material 전체 할당
	 * 
	 */
	public void assignAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		CreateInfo info= (CreateInfo) transitionInfo;
		
		// Material List Size 와 Material Quantity 일치 체크
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", 
						newData.getKey(), new Object[]{info.getMaterialQuantity(), info.getMaterialNames().size()});
		
		// Chooses the service by material type, ignoring case, and a type outside the four listed
		// assigns nothing. The name list must not be null, because its size is read for the check
		// above.
		if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Every product receives the same UDF map from CreateInfo, so the same map object goes
			// to each call. This differs from AssignMaterialsPolicy, where each entry supplies its
			// own UDFs.
			for (String materialName : info.getMaterialNames()) 
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialName);
				
				AssignTransportGroupInfo prodATGInfo = new AssignTransportGroupInfo();
				prodATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				prodATGInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().assignTransportGroup(prodKey, eventInfo, prodATGInfo);
			}	
		}
		else if("Durable".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Durables use the durable package's own AssignTransportGroupInfo, written with its
			// full name so it does not clash with the product class.
			for (String materialName : info.getMaterialNames()) 
			{
				DurableKey durKey = new DurableKey();
				durKey.setDurableName(materialName);
				
				kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo durATGInfo = new kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo();
				durATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				durATGInfo.setUdfs(info.getMaterialUdfs());
				
				DurableServiceProxy.getDurableService().assignTransportGroup(durKey, eventInfo, durATGInfo);
			}	
		}
		else if("Consumable".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Consumables likewise use their own package's AssignTransportGroupInfo class.
			for (String materialName : info.getMaterialNames()) 
			{
				ConsumableKey conKey = new ConsumableKey();
				conKey.setConsumableName(materialName);
				
				kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo conATGInfo = new kr.co.dormerex.greentrack.consumable.management.info.AssignTransportGroupInfo();
				conATGInfo.setTransportGroupName(newData.getKey().getTransportGroupName());
				conATGInfo.setUdfs(info.getMaterialUdfs());
				
				ConsumableServiceProxy.getConsumableService().assignTransportGroup(conKey, eventInfo, conATGInfo);
			}	
		}
		else if("TransportGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Each listed name is an existing transport group. It is nested under the new group by
			// setting its super transport group name to this group's name.
			for (String materialName : info.getMaterialNames()) 
			{	
				TransportGroupKey trgpKey = new TransportGroupKey();
				trgpKey.setTransportGroupName(materialName);
				
				AssignSuperTransportGroupInfo trgpASTGInfo = new AssignSuperTransportGroupInfo();
				trgpASTGInfo.setSuperTransportGroupName(newData.getKey().getTransportGroupName());
				trgpASTGInfo.setUdfs(info.getMaterialUdfs());
				
				TransportGroupServiceProxy.getTransportGroupService().assignSuperTransportGroup(trgpKey, eventInfo, trgpASTGInfo);
			}
		}
	}
	
	/**
	 * Execute policy - create 
	 * 		Transport Group 생성
	 * 
	 */
	public void create(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{
		TransportGroup oldData = (TransportGroup) oData;
		TransportGroup newData = (TransportGroup) nData;
		CreateInfo info= (CreateInfo) transitionInfo;
		
		// Persists newData as it stands, so any field that setCreateInfo did not set keeps its
		// default value.
		TransportGroupServiceProxy.getTransportGroupService().insert(newData);
	}	

}
