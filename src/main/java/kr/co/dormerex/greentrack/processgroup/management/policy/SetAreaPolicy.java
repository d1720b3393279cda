/*
 * Pushes an area change made on a process group down to the materials it holds: lots, products or
 * child process groups, chosen by the group's material type. setAreaAllMaterials picks a path
 * based on whether the framework reports that batch actions are possible. The per-item path makes
 * one setArea call per member name and copies the area name and material UDFs to each member. The
 * batch path builds parallel key and info lists and sends all lots or all products in one
 * setAreaForBatch call, using per-material USequence entries in place of the shared UDFs where
 * they exist. Child process groups are updated one call at a time on both paths.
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
import kr.co.dormerex.greentrack.processgroup.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Has no fields, so each call works only on its arguments and the static service proxies.
 */
public class SetAreaPolicy extends CommonPolicy{
	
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
	public void setAreaAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		// The flag is read on every call, so the same transition can take either path depending on
		// framework state at that moment.
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			setAreaAllMaterialsForEach(oData, nData, eventInfo, transitionInfo);
		}else{
			setAreaAllMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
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
	public void setAreaAllMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		// The casts throw ClassCastException unless the framework passes ProcessGroup data and
		// this package's SetAreaInfo as the transition info.
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		
		SetAreaInfo info = (SetAreaInfo) transitionInfo;
		
		// Calling equalsIgnoreCase on the literal handles a null material type: null matches none
		// of the three branches, so nothing is updated.
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Members are looked up by this group's name; an empty list means no setArea calls are
			// made.
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String lotName :lotList)
			{
				// Fully qualified because the lot package's SetAreaInfo has the same simple name
				// as the imported process-group SetAreaInfo.
				kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo lotSetAreaInfo = new kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo();
				lotSetAreaInfo.setAreaName(info.getAreaName());
				// Every lot gets the same material UDFs from the group's info; this path has no
				// per-lot override.
				lotSetAreaInfo.setUdfs(info.getMaterialUdfs());
				
				LotServiceProxy.getLotService().setArea(new LotKey(lotName), eventInfo, lotSetAreaInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String productName :productList)
			{
				kr.co.dormerex.greentrack.product.management.info.SetAreaInfo prodSetAreaInfo = new kr.co.dormerex.greentrack.product.management.info.SetAreaInfo();
				prodSetAreaInfo.setAreaName(info.getAreaName());
				prodSetAreaInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().setArea(new ProductKey(productName), eventInfo, prodSetAreaInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName :processGroupList)
			{
				// A child group gets a group-level SetAreaInfo. The parent's material UDFs become
				// the child's own UDFs, and the parent's sub-material UDFs become the child's
				// material UDFs, so values move down one level.
				SetAreaInfo prgpSetAreaInfo = new SetAreaInfo();
				prgpSetAreaInfo.setAreaName(info.getAreaName());
				prgpSetAreaInfo.setUdfs(info.getMaterialUdfs());
				prgpSetAreaInfo.setMaterialUdfs(info.getSubMaterialUdfs());
								
				ProcessGroupServiceProxy.getProcessGroupService().setArea(new ProcessGroupKey(processGroupName), eventInfo, prgpSetAreaInfo);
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
	public void setAreaAllMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		
		SetAreaInfo info = (SetAreaInfo) transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<LotKey> lotKeyList   = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo> lotSetAreaInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo>();
			// Per-lot overrides are keyed by lot name. The sub-material sequence is converted once
			// and shared by every lot that has an override.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName :lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo lotSetAreaInfo = new kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo();
				lotSetAreaInfo.setAreaName(info.getAreaName());
				// A lot with an entry takes that entry's UDFs plus the product sequence. A lot
				// without one, or any lot when the map is null, falls back to the shared material
				// UDFs and gets no product sequence. Example: if the map holds only L1, lots L1
				// and L2 receive L1's own UDFs and info.getMaterialUdfs() respectively.
				if(lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null)
				{
					
					lotSetAreaInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotSetAreaInfo.setProductUSequence(productUSequence);
				}	
				else
				{
					lotSetAreaInfo.setUdfs(info.getMaterialUdfs());
				}
				// Keys and infos are appended together, so index i in both lists describes the
				// same lot.
				lotKeyList.add(new LotKey(lotName));
				lotSetAreaInfoList.add(lotSetAreaInfo);				
			}
			
			// Skips the batch call for an empty group; after the call all three lists are cleared,
			// including the one returned by the lot service.
			if(lotKeyList.size() > 0){
				LotServiceProxy.getLotService().setAreaForBatch(lotKeyList, eventInfo, lotSetAreaInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotSetAreaInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<ProductKey> prodKeyList   = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo> prodSetAreaInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.SetAreaInfo>();
			// Products use a ProductU-typed map and, unlike lots, receive no sub-material
			// sequence.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(String productName :productList)
			{
				kr.co.dormerex.greentrack.product.management.info.SetAreaInfo prodSetAreaInfo = new kr.co.dormerex.greentrack.product.management.info.SetAreaInfo();
				prodSetAreaInfo.setAreaName(info.getAreaName());
				if(productUSequenceMap != null && productUSequenceMap.get(productName) != null)
				{
					prodSetAreaInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}
				else
				{
					prodSetAreaInfo.setUdfs(info.getMaterialUdfs());
				}
				
				prodKeyList.add(new ProductKey(productName));
				prodSetAreaInfoList.add(prodSetAreaInfo);
			}
			
			if(prodKeyList.size() > 0){
				ProductServiceProxy.getProductService().setAreaForBatch(prodKeyList, eventInfo, prodSetAreaInfoList);
				productList.clear();
				prodKeyList.clear();
				prodSetAreaInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Child groups are not batched: each gets its own setArea call, but the override map
			// below is built once before the loop.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			Map<String, IBaseDataUInfo> processGroupUSequenceMap;
			processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(String processGroupName :processGroupList)
			{
				SetAreaInfo prgpSetAreaInfo = new SetAreaInfo();
				prgpSetAreaInfo.setAreaName(info.getAreaName());
				if(processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null)
				{
					prgpSetAreaInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// With an override, the child takes the parent's sub-material USequence as its
					// material USequence, so per-item overrides continue one level down. Without
					// one, it gets the sub-material UDFs instead.
					prgpSetAreaInfo.setMaterialUSequence(info.getSubMaterialUSequence());		
				}
				else
				{
					prgpSetAreaInfo.setUdfs(info.getMaterialUdfs());
					prgpSetAreaInfo.setMaterialUdfs(info.getSubMaterialUdfs());		
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().setArea(new ProcessGroupKey(processGroupName), eventInfo, prgpSetAreaInfo);
			}
		}
	}
}
