/*
 * Logs in every member of a ProcessGroup when the members are Lots or nested ProcessGroups. Any
 * other material type, Product included, raises FrameworkErrorSignal with the code
 * "CanNotDoToContainingMaterialType". The public entry picks a per-member path or a batch path
 * from the framework's batch flag. Both paths copy the area, machine and machine recipe into a
 * fresh info for each member. The batch path also reads each member's udfs and consumed material
 * sequence from the group's C sequence.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataCInfo;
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;

/**
 * Makes all materials contained in a ProcessGroup logged in.
 */

public class MakeLoggedInPolicy extends CommonPolicy {
	/**
	 * Both paths receive the same arguments, and which one runs depends only on
	 * isPossibleBatchAction().
	 */
	public void makeAllMaterialsLoggedIn(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal{
		//====================================================================================================
		// check if it's served by batch
		//====================================================================================================
		if ( !greenFrameServiceProxy.isPossibleBatchAction() ) {
			makeAllMaterialsLoggedInForEach(oData, nData, eventInfo, transitionInfo);
		} else {
			makeAllMaterialsLoggedInForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Every member gets the same common material udfs here, and only the lot branch carries no
	 * sub-material data.
	 */
	private void makeAllMaterialsLoggedInForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeLoggedInInfo info = (MakeLoggedInInfo) transitionInfo;
		
		// The comparison ignores case, and a null or unlisted material type reaches the throw at
		// the end.
		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for ( String lotName : lotList ) {
				kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo lotMLIInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo();
				lotMLIInfo.setAreaName(info.getAreaName());
				lotMLIInfo.setMachineName(info.getMachineName());
				lotMLIInfo.setMachineRecipeName(info.getMachineRecipeName());
				lotMLIInfo.setUdfs(info.getMaterialUdfs());
				
				// Each lot is logged in with its own service call, and an exception stops the
				// remaining lots.
				LotServiceProxy.getLotService().makeLoggedIn(new LotKey(lotName), eventInfo, lotMLIInfo);
			}
		} else if ( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			for ( String processGroupName : processGroupList ) {
				// make contained ProcessGroup LoggedIn
				MakeLoggedInInfo	prgpMLIInfo = new MakeLoggedInInfo();
				
				prgpMLIInfo.setAreaName(info.getAreaName());
				prgpMLIInfo.setMachineName(info.getMachineName());
				prgpMLIInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMLIInfo.setUdfs(info.getMaterialUdfs());
				// The sub-material udfs are handed to the child as its material udfs, so its own
				// members receive them in turn.
				prgpMLIInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				ProcessGroupServiceProxy.getProcessGroupService().makeLoggedIn(new ProcessGroupKey(processGroupName), eventInfo, prgpMLIInfo);
			}
		} else {
			// The message arguments are the group name and the material type that could not be
			// handled.
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[]{newData.getKey().getProcessGroupName(), newData.getMaterialType()});
		}
	}

	/**
	 * The public batch path sends all lots in one service call, while child groups are still
	 * logged in one at a time.
	 */
	public void makeAllMaterialsLoggedInForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeLoggedInInfo info = (MakeLoggedInInfo) transitionInfo;
		
		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			// lotMakeOnHoldList holds one MakeLoggedInInfo per lot, filled in step with
			// lotKeyList.
			List<kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo> lotMakeOnHoldList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo>();
			
			// The map goes from lot name to that lot's C info, and the product C sequence is
			// shared by every lot that has an entry.
			Map<String, IBaseDataCInfo> lotCSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToCSequenceMap(info.getMaterialCSequence());
			List<ProductC> productCSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductCSequence(info.getSubMaterialCSequence());
			
			for ( String lotName : lotList ) {
				// make Lot LoggedIn
				kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo	lotMLIInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo();
				
				lotMLIInfo.setAreaName(info.getAreaName());
				lotMLIInfo.setMachineName(info.getMachineName());
				lotMLIInfo.setMachineRecipeName(info.getMachineRecipeName());
				
				// For example, a lot "L1" with an entry gets its own udfs, its consumed material
				// sequence and the product C sequence, while a lot with no entry gets only the
				// common udfs.
				if ( lotCSequenceMap != null && lotCSequenceMap.get(lotName) != null ) {
					lotMLIInfo.setUdfs(lotCSequenceMap.get(lotName).getUdfs());
					lotMLIInfo.setConsumedMaterialSequence(lotCSequenceMap.get(lotName).getConsumedMaterialSequence());
					lotMLIInfo.setProductCSequence(productCSequence);
				} else {
					lotMLIInfo.setUdfs(info.getMaterialUdfs()); // no entry for this Lot: use the common udfs
				}
				
				lotKeyList.add(new LotKey(lotName));
				lotMakeOnHoldList.add(lotMLIInfo);
			}
			
	        // When the group holds no lots, the batch call is skipped.
	        if ( lotKeyList.size() > 0 ) {
        		LotServiceProxy.getLotService().makeLoggedInForBatch(lotKeyList, eventInfo, lotMakeOnHoldList);
        		
        		lotList.clear();
        		lotKeyList.clear();
        		lotMakeOnHoldList.clear();
			}
		} else if ( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// This map is built from the C sequence through convertToUSequenceMap, and the loop
			// below reads only udfs from it.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialCSequence());
			
			for ( String processGroupName : processGroupList ) {
				// make contained ProcessGroup LoggedIn
				MakeLoggedInInfo	prgpMLIInfo = new MakeLoggedInInfo();
				
				prgpMLIInfo.setAreaName(info.getAreaName());
				prgpMLIInfo.setMachineName(info.getMachineName());
				prgpMLIInfo.setMachineRecipeName(info.getMachineRecipeName());
				
				// A child with an entry gets its own udfs, with the parent's sub-material C
				// sequence passed down as the child's material C sequence. Otherwise the child
				// gets the common udfs and the sub-material udfs.
				if ( processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null ) {
					prgpMLIInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					prgpMLIInfo.setMaterialCSequence(info.getSubMaterialCSequence());
				} else {
					prgpMLIInfo.setUdfs(info.getMaterialUdfs()); // no entry for this ProcessGroup: use the common udfs
					prgpMLIInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				
				// Child groups are not batched, and each one goes through the ProcessGroup
				// service's makeLoggedIn with the shared event info.
				ProcessGroupServiceProxy.getProcessGroupService().makeLoggedIn(new ProcessGroupKey(processGroupName), eventInfo, prgpMLIInfo);
			}
		} else {
			// The batch path rejects the same material types as the per-member path.
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[]{newData.getKey().getProcessGroupName(), newData.getMaterialType()});
		}
	}
}
