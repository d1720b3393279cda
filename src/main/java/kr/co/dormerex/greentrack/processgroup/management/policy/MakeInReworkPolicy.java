/*
 * Puts every member of a ProcessGroup into rework, and the group's material type decides whether
 * the members are Lots, Products or nested ProcessGroups. The public entry chooses a per-member
 * path or a batch path, depending on whether the framework reports that batch action is possible.
 * Both paths build a fresh info for each member by copying the area, flow, operation, node stack
 * and rework node from the group's MakeInReworkInfo. The batch path also looks up udfs for each
 * member by name in the supplied RU sequence. Lots and Products go to their service in one batch
 * call, while nested groups are still reworked one by one. A material type other than these three
 * matches no branch, so nothing is done.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductRU;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Puts all materials contained in a ProcessGroup into rework.
 */

public class MakeInReworkPolicy extends CommonPolicy {
	/**
	 * The same arguments pass unchanged to whichever path is chosen, so callers need not know
	 * which one runs.
	 */
	public void makeAllMaterialsInRework(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
		//====================================================================================================
		// check if it's served by batch
		//====================================================================================================
		if ( !greenFrameServiceProxy.isPossibleBatchAction() ) {
			makeAllMaterialsInReworkForEach(oData, nData, eventInfo, transitionInfo);
		} else {
			makeAllMaterialsInReworkForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * In this path every member gets the same udfs from info.getMaterialUdfs(), and no per-member
	 * lookup is done.
	 */
	private void makeAllMaterialsInReworkForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeInReworkInfo	info	= (MakeInReworkInfo) transitionInfo;
		
		// The comparison ignores case, so "lot" and "LOT" also match, and a null material type
		// matches no branch.
		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for ( String lotName : lotList ) {
				// put Lot in rework
				kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo lotMIRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo();
				lotMIRInfo.setAreaName(info.getAreaName());
				lotMIRInfo.setProcessFlowName(info.getProcessFlowName());
				lotMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMIRInfo.setProcessOperationName(info.getProcessOperationName());
				lotMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMIRInfo.setNodeStack(info.getNodeStack());
				lotMIRInfo.setReworkNodeId(info.getReworkNodeId());
				lotMIRInfo.setUdfs(info.getMaterialUdfs());
				
				// There is one service call per lot, in list order, and an exception from one lot
				// ends the loop after the earlier lots have already been sent.
				LotServiceProxy.getLotService().makeInRework(new LotKey(lotName), eventInfo, lotMIRInfo);
			}
		} else if ( "Product".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for ( String productName : productList ) {
				// put Product in rework
				kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
				
				prodMIRInfo.setAreaName(info.getAreaName());
				prodMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prodMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prodMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMIRInfo.setNodeStack(info.getNodeStack());
				prodMIRInfo.setReworkNodeId(info.getReworkNodeId());
				prodMIRInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeInRework(new ProductKey(productName), eventInfo, prodMIRInfo);
			}
		} else if ( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) ) {
			// Nested members are the groups whose super process group is this group.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			for ( String processGroupName : processGroupList ) {
				// put ProcessGroup in rework
	            MakeInReworkInfo prgpMIRInfo = new MakeInReworkInfo();
	            
	            prgpMIRInfo.setAreaName(info.getAreaName());
	            prgpMIRInfo.setProcessFlowName(info.getProcessFlowName());
	            prgpMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
	            prgpMIRInfo.setProcessOperationName(info.getProcessOperationName());
	            prgpMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
	            prgpMIRInfo.setNodeStack(info.getNodeStack());
	            prgpMIRInfo.setReworkNodeId(info.getReworkNodeId());
	            prgpMIRInfo.setUdfs(info.getMaterialUdfs());
	            // The parent's sub-material udfs become the child's material udfs, so udfs for two
	            // levels are handed down in a single info.
	            prgpMIRInfo.setMaterialUdfs(info.getSubMaterialUdfs());

	            // Each child group is sent through the ProcessGroup service with the same event
	            // info as the parent.
	            ProcessGroupServiceProxy.getProcessGroupService().makeInRework(new ProcessGroupKey(processGroupName), eventInfo, prgpMIRInfo);
			}
		}
	}
	
	/**
	 * The public batch path gathers keys and infos for Lots and Products and sends them in a
	 * single service call. Nested groups still go one call at a time.
	 */
	public void makeAllMaterialsInReworkForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeInReworkInfo	info	= (MakeInReworkInfo) transitionInfo;
		
		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			// This list is filled in step with lotKeyList, so the info at each index belongs to
			// the key at the same index.
			List<kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo> lotMIRInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo>();
			
			// The map goes from lot name to that lot's own U info, and a null map is allowed
			// because the loop checks for it.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialRUSequence());
			// This product RU sequence is attached only to lots that have their own entry in the
			// map.
			List<ProductRU> productRUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductRUSequence(info.getSubMaterialRUSequence());
			
			for ( String lotName : lotList ) {
				// put Lot in rework
				kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo lotMIRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo();
				lotMIRInfo.setAreaName(info.getAreaName());
				lotMIRInfo.setProcessFlowName(info.getProcessFlowName());
				lotMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMIRInfo.setProcessOperationName(info.getProcessOperationName());
				lotMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMIRInfo.setNodeStack(info.getNodeStack());
				lotMIRInfo.setReworkNodeId(info.getReworkNodeId());
				
				// For example, if the map holds an entry for "L1" but not "L2", then L1 gets its
				// own udfs and the product RU sequence, while L2 gets the common material udfs and
				// no product sequence.
				if ( lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null ) {
					lotMIRInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMIRInfo.setProductRUSequence(productRUSequence);
				} else {
					lotMIRInfo.setUdfs(info.getMaterialUdfs()); // no entry for this Lot: use the common udfs
				}
				
				lotKeyList.add(new LotKey(lotName));
				lotMIRInfoList.add(lotMIRInfo);
			}
			
	        // A group with no lots makes no batch call at all.
	        if ( lotKeyList.size() > 0 ) {
        		LotServiceProxy.getLotService().makeInReworkForBatch(lotKeyList, eventInfo, lotMIRInfoList);
        		
        		lotList.clear();
        		lotKeyList.clear();
        		lotMIRInfoList.clear();
			}
		} else if ( "Product".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo> prodMIRInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo>();
			
			// Products are looked up in a ProductU map, and unlike lots they get no sub-material
			// sequence.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialRUSequence());
			
			for ( String productName : productList ) {
				// put Product in rework
				kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo prodMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo();
				
				prodMIRInfo.setAreaName(info.getAreaName());
				prodMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prodMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prodMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMIRInfo.setNodeStack(info.getNodeStack());
				prodMIRInfo.setReworkNodeId(info.getReworkNodeId());
				
				// A product with no entry, or any product when the map is null, falls back to the
				// common material udfs.
				if ( productUSequenceMap != null && productUSequenceMap.get(productName) != null ) {
					prodMIRInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				} else {
					prodMIRInfo.setUdfs(info.getMaterialUdfs()); // no entry for this Product: use the common udfs
				}
				
				prodKeyList.add(new ProductKey(productName));
				prodMIRInfoList.add(prodMIRInfo);
			}
			
	        // The batch call is skipped when the group holds no products.
	        if ( prodKeyList.size() > 0 ) {
	        	ProductServiceProxy.getProductService().makeInReworkForBatch(prodKeyList, eventInfo, prodMIRInfoList);
	        	
	        	productList.clear();
	        	prodKeyList.clear();
	        	prodMIRInfoList.clear();
			}
		} else if ( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) ) {
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// The map is keyed by child group name, but the children are still reworked one at a
			// time below rather than batched.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialRUSequence());
            
			for ( String processGroupName : processGroupList ) {
				// put ProcessGroup in rework
	            MakeInReworkInfo prgpMIRInfo = new MakeInReworkInfo();
	            
	            prgpMIRInfo.setAreaName(info.getAreaName());
	            prgpMIRInfo.setProcessFlowName(info.getProcessFlowName());
	            prgpMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
	            prgpMIRInfo.setProcessOperationName(info.getProcessOperationName());
	            prgpMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
	            prgpMIRInfo.setNodeStack(info.getNodeStack());
	            prgpMIRInfo.setReworkNodeId(info.getReworkNodeId());
	            
	            // A child with its own entry gets its own udfs, and the parent's sub-material RU
	            // sequence is passed down as the child's material RU sequence. A child with no
	            // entry gets the common udfs plus the sub-material udfs, as in the per-member
	            // path.
	            if ( processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null ) {
					prgpMIRInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					prgpMIRInfo.setMaterialRUSequence(info.getSubMaterialRUSequence());
				} else {
					prgpMIRInfo.setUdfs(info.getMaterialUdfs()); // no entry for this ProcessGroup: use the common udfs
					prgpMIRInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}

	            // Each child is sent in its own call, in the order returned by
	            // allProcessGroupNamesBySuperProcessGroup.
	            ProcessGroupServiceProxy.getProcessGroupService().makeInRework(new ProcessGroupKey(processGroupName), eventInfo, prgpMIRInfo);
			}
		}
	}
}
