/*
 * Pushes a set-event transition made on a process group down to its lots, products or child
 * process groups, chosen by the group's material type. It follows the same dispatch as the area
 * policy: per-item calls when batch actions are not possible, otherwise one setEventForBatch call
 * each for lots or products. Only UDFs, per-material USequence overrides and sub-material values
 * are forwarded; no area name is set. Child groups are always updated one setEvent call at a time,
 * receiving the parent's sub-material values as their material values.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.processgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Has no fields; state lives only in the arguments and the static service proxies.
 */
public class SetEventPolicy extends CommonPolicy{
	
	/**
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws DuplicateNameSignal
	 * @throws NotFoundSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void setEventAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		{
			// Chooses the path on each call; the inner block braces have no effect on scope here.
			if(!greenFrameServiceProxy.isPossibleBatchAction()){
				setEventAllMaterialsForEach(oData, nData, eventInfo, transitionInfo);
			}else{
				setEventAllMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
			}
		}

	}
	
	/**
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws InvalidStateTransitionSignal
	 */
	private void setEventAllMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		// The casts throw ClassCastException unless the data is ProcessGroup and the transition
		// info is this package's SetEventInfo.
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		
		SetEventInfo info = (SetEventInfo) transitionInfo;
		
		// A null material type matches none of the literals, so no member is touched.
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String lotName :lotList)
			{
				// Fully qualified to tell the lot package's SetEventInfo apart from the imported
				// process-group one.
				kr.co.dormerex.greentrack.lot.management.info.SetEventInfo lotSetEventInfo = new kr.co.dormerex.greentrack.lot.management.info.SetEventInfo();
				// Lot event info carries only the shared material UDFs; every lot gets the same
				// values on this path.
				lotSetEventInfo.setUdfs(info.getMaterialUdfs());
				
				LotServiceProxy.getLotService().setEvent(new LotKey(lotName), eventInfo, lotSetEventInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String productName :productList)
			{
				kr.co.dormerex.greentrack.product.management.info.SetEventInfo prodSetEventInfo = new kr.co.dormerex.greentrack.product.management.info.SetEventInfo();
				prodSetEventInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().setEvent(new ProductKey(productName), eventInfo, prodSetEventInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName :processGroupList)
			{
				// The parent's material UDFs become the child's UDFs and its sub-material UDFs
				// become the child's material UDFs, moving values down one level.
				SetEventInfo  prgpSetEventInfo = new SetEventInfo();
				prgpSetEventInfo.setUdfs(info.getMaterialUdfs());
				prgpSetEventInfo.setMaterialUdfs(info.getSubMaterialUdfs());
								
				ProcessGroupServiceProxy.getProcessGroupService().setEvent(new ProcessGroupKey(processGroupName), eventInfo, prgpSetEventInfo);
			}
		}
	}
	
	/**
	 * @param oData
	 * @param nData
	 * @param eventInfo
	 * @param transitionInfo
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void setEventAllMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		
		SetEventInfo info = (SetEventInfo) transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<LotKey> lotKeyList   = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.SetEventInfo> lotSetEventInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.SetEventInfo>();
			// Overrides are keyed by lot name; the product sequence is built once and attached
			// only to lots that have an override.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName :lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.SetEventInfo lotSetEventInfo = new kr.co.dormerex.greentrack.lot.management.info.SetEventInfo();
				// Example: with overrides only for L1, lot L1 gets its own UDFs plus the product
				// sequence, while L2 gets info.getMaterialUdfs() and no product sequence. A null
				// map sends every lot to the fallback.
				if(lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null)
				{
					
					lotSetEventInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotSetEventInfo.setProductUSequence(productUSequence);
				}	
				else
				{
					lotSetEventInfo.setUdfs(info.getMaterialUdfs());
				}
				// Appending key and info together keeps index i of both lists on the same lot.
				lotKeyList.add(new LotKey(lotName));
				lotSetEventInfoList.add(lotSetEventInfo);				
			}
			
			// An empty group makes no batch call; otherwise the lists, including the one returned
			// by the lot service, are cleared after the call.
			if(lotKeyList.size() > 0){
				LotServiceProxy.getLotService().setEventForBatch(lotKeyList, eventInfo, lotSetEventInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotSetEventInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<ProductKey> prodKeyList   = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.SetEventInfo> prodSetEventInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.SetEventInfo>();
			// The product map is ProductU-typed, and products receive no sub-material sequence.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(String productName :productList)
			{
				kr.co.dormerex.greentrack.product.management.info.SetEventInfo prodSetEventInfo = new kr.co.dormerex.greentrack.product.management.info.SetEventInfo();
				if(productUSequenceMap != null && productUSequenceMap.get(productName) != null)
				{
					prodSetEventInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}
				else
				{
					prodSetEventInfo.setUdfs(info.getMaterialUdfs());
				}
				
				prodKeyList.add(new ProductKey(productName));
				prodSetEventInfoList.add(prodSetEventInfo);
			}
			
			if(prodKeyList.size() > 0){
				ProductServiceProxy.getProductService().setEventForBatch(prodKeyList, eventInfo, prodSetEventInfoList);
				productList.clear();
				prodKeyList.clear();
				prodSetEventInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Child groups are never batched; each receives its own setEvent call.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String processGroupName :processGroupList)
			{
				SetEventInfo  prgpSetEventInfo = new SetEventInfo();
				// The override map is rebuilt on every iteration from the same input, so each
				// child sees identical lookup data.
				Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
				if(processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null)
				{
					prgpSetEventInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// An overridden child receives the parent's sub-material USequence as its
					// material USequence. Otherwise it falls back to the shared material UDFs and
					// the sub-material UDFs.
					prgpSetEventInfo.setMaterialUSequence(info.getSubMaterialUSequence());		
				}
				else
				{
					prgpSetEventInfo.setUdfs(info.getMaterialUdfs());
					prgpSetEventInfo.setMaterialUdfs(info.getSubMaterialUdfs());		
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().setEvent(new ProcessGroupKey(processGroupName), eventInfo, prgpSetEventInfo);
			}
		}
	}
}
