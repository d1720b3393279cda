/*
 * Logs out every material held by a process group, either one member at a time or in a batch.
 * makeAllMaterialsLoggedOut chooses the path from greenFrameServiceProxy.isPossibleBatchAction().
 * Both paths then branch on the group's material type: "Lot" members are found by process group,
 * and "ProcessGroup" members are found by super process group. Each member gets its own log-out
 * info built from the incoming MakeLoggedOutInfo, which copies flow, operation, node stack,
 * rework, area, machine, recipe and complete flag. Any other material type ends in a
 * FrameworkErrorSignal.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataPGSRCInfo;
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGSRC;

public class MakeLoggedOutPolicy extends CommonPolicy {
	
	/**
	 * Entry point. False from isPossibleBatchAction sends the work to the per-member path and true
	 * sends it to the batch path, with the same four arguments passed through unchanged.
	 */
	public void makeAllMaterialsLoggedOut(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{		
		if(!greenFrameServiceProxy.isPossibleBatchAction()){
			makeAllMaterialsLoggedOutForEach(oData, nData, eventInfo, transitionInfo);
		} else {
			makeAllMaterialsLoggedOutForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}

	/**
	 * Per-member path: each lot or child group is logged out through its own service call, and all
	 * of them share the material udfs from the incoming info rather than per-member values.
	 */
	private void makeAllMaterialsLoggedOutForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		// The casts assume the caller passes ProcessGroup data and a process-group
		// MakeLoggedOutInfo; any other type raises ClassCastException before anything is logged
		// out.
		MakeLoggedOutInfo info = (MakeLoggedOutInfo) transitionInfo;
		
		// Material type is compared ignoring case, so "LOT" or "lot" also match; a null type
		// matches neither branch and reaches the throw at the end.
		if("Lot".equalsIgnoreCase(newData.getMaterialType())){			
			List<String> lotList = LotServiceProxy
					.getLotService()
					.allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for (String lotName : lotList) {
				kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo lotMLOInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo();
				lotMLOInfo.setProcessFlowName(info.getProcessFlowName());
				lotMLOInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMLOInfo.setProcessOperationName(info.getProcessOperationName());
				lotMLOInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMLOInfo.setNodeStack(info.getNodeStack());
				lotMLOInfo.setReworkFlag(info.getReworkFlag());
				lotMLOInfo.setReworkNodeId(info.getReworkNodeId());
				// Carrier name and lot grade are always sent as empty strings on this path; no
				// per-lot values are applied here.
				lotMLOInfo.setCarrierName("");
				lotMLOInfo.setAreaName(info.getAreaName());
				lotMLOInfo.setMachineName(info.getMachineName());
				lotMLOInfo.setMachineRecipeName(info.getMachineRecipeName());
				lotMLOInfo.setLotGrade("");
				lotMLOInfo.setCompleteFlag(info.getCompleteFlag());
				lotMLOInfo.setUdfs(info.getMaterialUdfs());
				
				// A failure on one lot propagates out of the loop, so lots before it have already
				// been logged out and later ones are not attempted.
				LotServiceProxy.getLotService().makeLoggedOut(new LotKey(lotName), eventInfo, lotMLOInfo);
			}
			return;
		}
		
		// Child groups are those whose super process group is this group's name.
		if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())){
			List<String> processGroupList = ProcessGroupServiceProxy
					.getProcessGroupService()
					.allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName : processGroupList){
				MakeLoggedOutInfo prgpMLOInfo = new MakeLoggedOutInfo();
				prgpMLOInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMLOInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMLOInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMLOInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMLOInfo.setNodeStack(info.getNodeStack());
				prgpMLOInfo.setReworkFlag(info.getReworkFlag());
				prgpMLOInfo.setReworkNodeId(info.getReworkNodeId());
				prgpMLOInfo.setAreaName(info.getAreaName());
				prgpMLOInfo.setMachineName(info.getMachineName());
				prgpMLOInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMLOInfo.setCompleteFlag(info.getCompleteFlag());
				prgpMLOInfo.setUdfs(info.getMaterialUdfs());
				// The levels shift down by one: the child's udfs are the parent's material udfs,
				// and the child's material udfs are the parent's sub-material udfs.
				prgpMLOInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				// Each child group goes through the single-group makeLoggedOut service call, one
				// call per child.
				ProcessGroupServiceProxy.getProcessGroupService().makeLoggedOut(new ProcessGroupKey(processGroupName), eventInfo, prgpMLOInfo);
			}
			return;
		}
		
		// The message arguments are the group name and its unmatched material type, in that order.
		throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[] { newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}

	/**
	 * Batch path: lots are collected and sent in one batch call, using per-lot values from the
	 * PGSRC sequences where present; child groups are still logged out one call each.
	 */
	public void makeAllMaterialsLoggedOutForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws InvalidStateTransitionSignal,
	FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		MakeLoggedOutInfo info = (MakeLoggedOutInfo) transitionInfo;

		if("Lot".equalsIgnoreCase(newData.getMaterialType())){			
			List<String> lotList = LotServiceProxy
					.getLotService()
					.allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			// These two lists are filled in step, so index i of the key list and index i of the
			// info list always refer to the same lot.
			List<LotKey> lotKeyList =  new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo> lotMLOInfoList =  new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo>();
			
			// The map is keyed by member name and looked up with each lot name below; a null map
			// is tolerated and behaves like a map with no entries.
			Map<String, IBaseDataPGSRCInfo> lotPGSRCSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToPGSRCSequenceMap(info.getMaterialPGSRCSequence());
			// The product sequence is converted once, and the same list is handed to every lot
			// that has a PGSRC entry.
			List<ProductPGSRC> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductPGSRCSequence(info.getSubMaterialPGSRCSequence());
			
			for (String lotName : lotList) {
				kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo lotMLOInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo();
				lotMLOInfo.setProcessFlowName(info.getProcessFlowName());
				lotMLOInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMLOInfo.setProcessOperationName(info.getProcessOperationName());
				lotMLOInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMLOInfo.setNodeStack(info.getNodeStack());
				lotMLOInfo.setReworkFlag(info.getReworkFlag());
				lotMLOInfo.setReworkNodeId(info.getReworkNodeId());
				lotMLOInfo.setCarrierName("");
				lotMLOInfo.setAreaName(info.getAreaName());
				lotMLOInfo.setMachineName(info.getMachineName());
				lotMLOInfo.setMachineRecipeName(info.getMachineRecipeName());
				lotMLOInfo.setLotGrade("");
				lotMLOInfo.setCompleteFlag(info.getCompleteFlag());
				
				// Per-lot PGSRC data takes precedence over the shared material udfs
				if(lotPGSRCSequenceMap!=null && lotPGSRCSequenceMap.get(lotName)!=null){
					// Example: lots A and B with a map holding only A. A takes udfs, consumed
					// materials and grade from its entry plus the shared product sequence, while B
					// takes the shared material udfs and keeps the empty grade.
					lotMLOInfo.setUdfs(lotPGSRCSequenceMap.get(lotName).getUdfs());
					lotMLOInfo.setProductPGSRCSequence(productUSequence);	
					lotMLOInfo.setConsumedMaterialSequence(lotPGSRCSequenceMap.get(lotName).getConsumedMaterialSequence());
					lotMLOInfo.setLotGrade(lotPGSRCSequenceMap.get(lotName).getGrade());
				}
				else{
					// Lots without an entry get no product or consumed-material sequence set here.
					lotMLOInfo.setUdfs(info.getMaterialUdfs());
				}
				
				lotKeyList.add(new LotKey(lotName));
				lotMLOInfoList.add(lotMLOInfo);
			}
			
			// An empty lot list skips the batch call altogether, so nothing is logged out and no
			// error is raised.
			if(lotKeyList.size() >0 ){				
				LotServiceProxy.getLotService().makeLoggedOutForBatch(lotKeyList, eventInfo, lotMLOInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotMLOInfoList.clear();
			}
			return;
		}
		
		if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())){
			List<String> processGroupList = ProcessGroupServiceProxy
					.getProcessGroupService()
					.allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// This is the same name-keyed map as for lots, here looked up by child group name.
			Map<String, IBaseDataPGSRCInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToPGSRCSequenceMap(info.getMaterialPGSRCSequence());


			for(String processGroupName : processGroupList){
				MakeLoggedOutInfo prgpMLOInfo = new MakeLoggedOutInfo();
				prgpMLOInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMLOInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMLOInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMLOInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMLOInfo.setNodeStack(info.getNodeStack());
				prgpMLOInfo.setReworkFlag(info.getReworkFlag());
				prgpMLOInfo.setReworkNodeId(info.getReworkNodeId());
				prgpMLOInfo.setAreaName(info.getAreaName());
				prgpMLOInfo.setMachineName(info.getMachineName());
				prgpMLOInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMLOInfo.setCompleteFlag(info.getCompleteFlag());
				
				if(processGroupUSequenceMap !=null && processGroupUSequenceMap.get(processGroupName)!=null){
					prgpMLOInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// A child with its own entry receives the parent's sub-material PGSRC sequence
					// as the sequence for its own members.
					prgpMLOInfo.setMaterialPGSRCSequence(info.getSubMaterialPGSRCSequence());
				}
				else{
					prgpMLOInfo.setUdfs(info.getMaterialUdfs());
					prgpMLOInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				
				// This runs after either branch, so every child ends up with the parent's
				// sub-material udfs as its material udfs, whichever branch ran.
				prgpMLOInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				// Unlike lots, child groups are logged out one service call at a time even on this
				// path.
				ProcessGroupServiceProxy.getProcessGroupService().makeLoggedOut(new ProcessGroupKey(processGroupName), eventInfo, prgpMLOInfo);
			}
			return;
		}
		
		// This is the same error as on the per-member path, raised for any type other than "Lot"
		// or "ProcessGroup".
		throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[] { newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}
}
