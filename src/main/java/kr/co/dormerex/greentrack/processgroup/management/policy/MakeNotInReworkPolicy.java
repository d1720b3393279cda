/*
 * Cascades a "not in rework" transition from a process group to each member it holds: lots,
 * products or child process groups, depending on the group's material type. The entry point
 * chooses between two paths. The per-item path calls the member service once per name. The batch
 * path builds parallel key and info lists and hands lots or products to the service in one call.
 * Both paths copy the area, flow, operation and node stack from the incoming info into a fresh
 * member-level info, so every member gets the same route position. Udfs come from one shared set
 * or, in the batch path, from a per-name entry in a converted U-sequence map.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Each method first casts its arguments to ProcessGroup and this package's MakeNotInReworkInfo, so
 * other types fail with a ClassCastException before any member is touched.
 */
public class MakeNotInReworkPolicy extends CommonPolicy {

	/**
	 * When the framework reports that batch actions are not possible, each member is handled in
	 * its own call; otherwise the batch variant runs.
	 */
	public void makeAllMaterialsNotInRework(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
		
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsNotInReworkForEach(oData, nData , eventInfo, transitionInfo);
		else
			makeAllMaterialsNotInReworkForBatch(oData, nData , eventInfo, transitionInfo);
	}

	private void makeAllMaterialsNotInReworkForEach(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
		
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		MakeNotInReworkInfo info = (MakeNotInReworkInfo)transitionInfo;

		// The material type is matched case-insensitively, so "lot" also takes this branch. A null
		// type, or any type other than the three handled here, falls through every branch and
		// leaves all members unchanged.
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for (String lotName : lotList) {
				
				// A new lot-level info is built for each lot rather than shared, and each one gets
				// the same route fields and shared material udfs.
				kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo lotNMIRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo();
				lotNMIRInfo.setAreaName(info.getAreaName());
				lotNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				lotNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				lotNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotNMIRInfo.setNodeStack(info.getNodeStack());
				lotNMIRInfo.setUdfs(info.getMaterialUdfs());
								
				// One call per lot, so an exception stops the loop and later lots in the list are
				// not processed.
				LotServiceProxy.getLotService().makeNotInRework(new LotKey(lotName), eventInfo, lotNMIRInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for (String productName : productList) {
				
				kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo prodNMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo();
				prodNMIRInfo.setAreaName(info.getAreaName());
				prodNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prodNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prodNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodNMIRInfo.setNodeStack(info.getNodeStack());
				prodNMIRInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeNotInRework(new ProductKey(productName), eventInfo, prodNMIRInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String processGroupName : processGroupList)
			{
				MakeNotInReworkInfo prgpNMIRInfo = new MakeNotInReworkInfo();
				prgpNMIRInfo.setAreaName(info.getAreaName());
				prgpNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prgpNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prgpNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpNMIRInfo.setNodeStack(info.getNodeStack());
				// Udfs shift down one level: the parent's material udfs become the child's own
				// udfs, and the parent's sub-material udfs become the child's material udfs.
				prgpNMIRInfo.setUdfs(info.getMaterialUdfs());
				prgpNMIRInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				ProcessGroupServiceProxy.getProcessGroupService().makeNotInRework(new ProcessGroupKey(processGroupName), eventInfo, prgpNMIRInfo);
			}
		}
	}

	/**
	 * Because this method is public, a caller can reach it directly without the batch flag check
	 * in the entry point.
	 */
	public void makeAllMaterialsNotInReworkForBatch(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal{
		
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		MakeNotInReworkInfo info = (MakeNotInReworkInfo)transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo> lotNMIRInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo>();
			// Converted once before the loop and keyed by member name, so each lot can carry its
			// own udfs instead of the shared set.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			// Converted from the sub-material sequence; it is attached only to lots that have
			// their own entry in the map.
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for (String lotName : lotList) {				
				kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo lotNMIRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo();
				lotNMIRInfo.setAreaName(info.getAreaName());
				lotNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				lotNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				lotNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotNMIRInfo.setNodeStack(info.getNodeStack());
				// This falls back when the map is null or has no entry for the name. For example,
				// with lots A and B and a map holding only A, A gets its entry's udfs plus the
				// product sequence, while B gets the shared material udfs and no product sequence.
				if(lotUSequenceMap == null || lotUSequenceMap.get(lotName) == null)
				{
					lotNMIRInfo.setUdfs(info.getMaterialUdfs());
				}
				else
				{
					lotNMIRInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotNMIRInfo.setProductUSequence(productUSequence);
				}	
								
				// Keys and infos are appended in the same step, so index i of both lists always
				// refers to the same lot, which the batch call relies on.
				lotKeyList.add(new LotKey(lotName));
				lotNMIRInfoList.add(lotNMIRInfo);
			}
			
			// An empty group skips the batch call, so the service never receives empty lists.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().makeNotInReworkForBatch(lotKeyList, eventInfo, lotNMIRInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotNMIRInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo> prodNMIRInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo>();
			// Products use a map of ProductU entries, and unlike the lot branch no sub-material
			// sequence is attached to them.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for (String productName : productList) {
				
				kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo prodNMIRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo();
				prodNMIRInfo.setAreaName(info.getAreaName());
				prodNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prodNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prodNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodNMIRInfo.setNodeStack(info.getNodeStack());
				if(productUSequenceMap == null || productUSequenceMap.get(productName) == null)
				{
					prodNMIRInfo.setUdfs(info.getMaterialUdfs());
				}
				else
				{
					prodNMIRInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}					
								
				prodKeyList.add(new ProductKey(productName));
				prodNMIRInfoList.add(prodNMIRInfo);
			}
			
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeNotInReworkForBatch(prodKeyList, eventInfo, prodNMIRInfoList);
				productList.clear();
				prodKeyList.clear();
				prodNMIRInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Even in batch mode each child group is transitioned in its own call; only the udfs
			// lookup differs from the per-item path.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(String processGroupName : processGroupList)
			{
				MakeNotInReworkInfo prgpNMIRInfo = new MakeNotInReworkInfo();
				prgpNMIRInfo.setAreaName(info.getAreaName());
				prgpNMIRInfo.setProcessFlowName(info.getProcessFlowName());
				prgpNMIRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpNMIRInfo.setProcessOperationName(info.getProcessOperationName());
				prgpNMIRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpNMIRInfo.setNodeStack(info.getNodeStack());
				if(processGroupUSequenceMap == null || processGroupUSequenceMap.get(processGroupName) == null)
				{
					prgpNMIRInfo.setUdfs(info.getMaterialUdfs());
					prgpNMIRInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				else
				{
					prgpNMIRInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// A child with its own entry receives the parent's sub-material U-sequence as
					// its material U-sequence, while the fallback branch passes the sub-material
					// udfs instead.
					prgpNMIRInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().makeNotInRework(new ProcessGroupKey(processGroupName), eventInfo, prgpNMIRInfo);
			}
		}
	}
}
