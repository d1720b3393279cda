/*
 * Puts every material held by the process group given as the new data into the waiting-to-login
 * state. The public entry picks a per-item path or a batch path depending on whether the framework
 * allows batch actions. Both paths read the group's material type and list its member lots or
 * child process groups. For each member they build a login info that copies area, machine and
 * recipe from the incoming info, then call the lot or process-group service. Lots can go in one
 * batch call, but child process groups are always handled one at a time.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeWaitingToLoginInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeWaitingToLoginPolicy extends CommonPolicy {

	public void makeAllMaterialsWaitingToLogin(
			DataInfo oData, 
			DataInfo nData,
			EventInfo eventInfo,
			TransitionInfo transitionInfo) 
					throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// When batch actions are not possible, each member gets its own service call with the
		// shared udfs. Otherwise lots are sent in one batch, and per-name udfs from the U
		// sequences take priority over the shared ones.
		if (!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsWaitingToLoginForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsWaitingToLoginForBatch(oData, nData, eventInfo, transitionInfo); 		
	}
	
	private void makeAllMaterialsWaitingToLoginForEach(
			DataInfo oData, 
			DataInfo nData,
			EventInfo eventInfo,
			TransitionInfo transitionInfo) 
					throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		// The transition info must be the process-group MakeWaitingToLoginInfo, and the data
		// objects must be ProcessGroup; any other type throws ClassCastException at these casts.
		MakeWaitingToLoginInfo info = (MakeWaitingToLoginInfo) transitionInfo;
		
		// The material type is compared ignoring case, so "LOT" and "lot" both take this branch. A
		// null or unlisted type reaches the FrameworkErrorSignal at the end, which carries the
		// group name and the type.
		if("Lot".equalsIgnoreCase(newData.getMaterialType())) 
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String lotName : lotList) 
			{
				// This type is fully qualified because the lot package's MakeWaitingToLoginInfo
				// has the same simple name as the imported process-group class. Every lot gets the
				// same area, machine, recipe and the group's material udfs.
				kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo lotWTLInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo();
				lotWTLInfo.setAreaName(info.getAreaName());
				lotWTLInfo.setMachineName(info.getMachineName());
				lotWTLInfo.setMachineRecipeName(info.getMachineRecipeName());
				lotWTLInfo.setUdfs(info.getMaterialUdfs());
				
				// There is one service call per lot, so an exception from any lot ends the loop
				// and the remaining lots are not processed.
				LotServiceProxy.getLotService().makeWaitingToLogin(new LotKey(lotName), eventInfo, lotWTLInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) 
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName : processGroupList){
				// Each child group gets the material udfs as its own udfs and the sub-material
				// udfs as its material udfs, which moves both field sets one level down the
				// hierarchy.
				MakeWaitingToLoginInfo prgpMWLInfo = new MakeWaitingToLoginInfo();
				prgpMWLInfo.setAreaName(info.getAreaName());
				prgpMWLInfo.setMachineName(info.getMachineName());
				prgpMWLInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMWLInfo.setUdfs(info.getMaterialUdfs());
				prgpMWLInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				ProcessGroupServiceProxy.getProcessGroupService().
					makeWaitingToLogin(new ProcessGroupKey(processGroupName), eventInfo, prgpMWLInfo);		
			}
		}
		else
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[]{ newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}
	
	/**
	 * Uses the same branching as the per-item path, but udfs can differ per member. The material U
	 * sequence is indexed by name: a member found there uses its own udfs, and any other member
	 * falls back to the shared material udfs.
	 */
	public void makeAllMaterialsWaitingToLoginForBatch(
			DataInfo oData, 
			DataInfo nData,
			EventInfo eventInfo,
			TransitionInfo transitionInfo) 
					throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		MakeWaitingToLoginInfo info = (MakeWaitingToLoginInfo) transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());

			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo> lotWTLInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo>();
			
			// Both lookups are built once before the loop rather than once per lot. A lot with no
			// entry in the map takes the fallback branch.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName : lotList) 
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo lotWTLInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo();
				lotWTLInfo.setAreaName(info.getAreaName());
				lotWTLInfo.setMachineName(info.getMachineName());
				lotWTLInfo.setMachineRecipeName(info.getMachineRecipeName());
					
				// Example: with material U sequence entries for L1 only and lots L1 and L2, L1
				// gets its own udfs plus the product U sequence. L2 gets the shared material udfs
				// and no product U sequence.
				if(lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null){
					lotWTLInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());	
					lotWTLInfo.setProductUSequence(productUSequence);
				}else{
					lotWTLInfo.setUdfs(info.getMaterialUdfs());
				}

				lotKeyList.add(new LotKey(lotName));
				lotWTLInfoList.add(lotWTLInfo);
			}
			
			// The batch service is called only when the group holds at least one lot. Keys and
			// infos are appended in the same order, so index i in each list refers to the same
			// lot.
			if(lotKeyList.size() > 0){ 
				LotServiceProxy.getLotService().makeWaitingToLoginForBatch(lotKeyList, eventInfo, lotWTLInfoList);
				
				lotList.clear();
				lotKeyList.clear();
				lotWTLInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) 
		{

			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			// Child groups are not batched even in this path; each one still gets its own service
			// call.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
		
			for(String processGroupName : processGroupList)	{
				MakeWaitingToLoginInfo prgpMWLInfo = new MakeWaitingToLoginInfo();
				prgpMWLInfo.setAreaName(info.getAreaName());
				prgpMWLInfo.setMachineName(info.getMachineName());
				prgpMWLInfo.setMachineRecipeName(info.getMachineRecipeName());
					
				// A child listed in the material U sequence gets its own udfs, and the whole
				// sub-material U sequence is passed on as its material U sequence so it can do its
				// own per-name lookup. Otherwise it gets the shared material and sub-material
				// udfs, as in the per-item path.
				if(processGroupUSequenceMap !=null && processGroupUSequenceMap.get(processGroupName)!=null){
					prgpMWLInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());	
					prgpMWLInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}else{
					prgpMWLInfo.setUdfs(info.getMaterialUdfs());
					prgpMWLInfo.setMaterialUdfs(info.getSubMaterialUdfs());	
				}

				ProcessGroupServiceProxy.getProcessGroupService().makeWaitingToLogin(new ProcessGroupKey(processGroupName), eventInfo, prgpMWLInfo);			
			}
		}
		else
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[]{ newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}
}
