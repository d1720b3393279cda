/*
 * Cascades a "not on hold" transition from a process group to its member lots, products or child
 * process groups, chosen by the group's material type. The entry point uses the framework's batch
 * flag to pick a per-item path or a batch path. Member infos carry only udfs, with no route
 * position. The per-item path gives every member one shared udfs set. The batch path looks up
 * per-name udfs in a converted U-sequence map and falls back to the shared set when there is no
 * entry.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeNotOnHoldPolicy extends CommonPolicy {

	/**
	 * Without batch support each member is released in its own service call; with it, the batch
	 * variant makes a single call for lots or products.
	 */
	public void makeAllMaterialsNotOnHold(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
		
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsNotOnHoldForEach(oData, nData , eventInfo, transitionInfo);
		else
			makeAllMaterialsNotOnHoldForBatch(oData, nData , eventInfo, transitionInfo);
	}
	
	private void makeAllMaterialsNotOnHoldForEach(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
	
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		MakeNotOnHoldInfo info = (MakeNotOnHoldInfo)transitionInfo;
				
		// The match is case-insensitive; a null or unhandled material type leaves every member
		// untouched.
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for (String lotName : lotList) {

				kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo lotMNOHInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo();
				// Every lot receives the group's material udfs, and nothing else is set on the
				// lot-level info.
				lotMNOHInfo.setUdfs(info.getMaterialUdfs());
				
				// One call per lot, so an exception ends the loop and later lots are not released
				// by this call.
				LotServiceProxy.getLotService().makeNotOnHold(new LotKey(lotName), eventInfo, lotMNOHInfo);
			}
			
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for (String productName : productList) {
			
				kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo prodMNOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo();
				prodMNOHInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeNotOnHold(new ProductKey(productName), eventInfo, prodMNOHInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String processGroupName : processGroupList)
			{
				MakeNotOnHoldInfo prgpMNOHInfo = new MakeNotOnHoldInfo();
				prgpMNOHInfo.setUdfs(info.getMaterialUdfs());
				// The parent's sub-material udfs become the child's material udfs, moving each set
				// one level down.
				prgpMNOHInfo.setMaterialUdfs(info.getSubMaterialUdfs());
								
				ProcessGroupServiceProxy.getProcessGroupService().makeNotOnHold(new ProcessGroupKey(processGroupName), eventInfo, prgpMNOHInfo);
			}
		}
	}

	/**
	 * Because this method is public, it can also be called directly, bypassing the batch flag
	 * check.
	 */
	public void makeAllMaterialsNotOnHoldForBatch(DataInfo oData, DataInfo nData,
			EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal {
				
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		MakeNotOnHoldInfo info = (MakeNotOnHoldInfo)transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo> lotMakeNotOnHoldList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo>();
			// Built once per call; a lot found in this map gets its own udfs instead of the shared
			// ones.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
				
			for (String lotName : lotList) {
				kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo lotMNOHInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo();
				
				// For example, with lots X and Y and a map holding only Y, X gets the shared
				// material udfs and no product sequence, while Y gets its entry's udfs and the
				// product U-sequence converted from the sub-material sequence.
				if(lotUSequenceMap == null || lotUSequenceMap.get(lotName) == null)
				{
					lotMNOHInfo.setUdfs(info.getMaterialUdfs());
				}
				else
				{
					lotMNOHInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMNOHInfo.setProductUSequence(productUSequence);
				}		
				
				// The key and its info are added together, so both lists stay index-aligned for
				// the batch call.
				lotKeyList.add(new LotKey(lotName));
				lotMakeNotOnHoldList.add(lotMNOHInfo);
			}
			
			// A group with no lots makes no batch call.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().makeNotOnHoldForBatch(lotKeyList, eventInfo, lotMakeNotOnHoldList);
				lotList.clear();
				lotKeyList.clear();
				lotMakeNotOnHoldList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo> prodMakeNotOnHoldList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo>();
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for (String productName : productList) {
				kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo prodMNOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo();
				
				// Only the udfs vary per product; no sequence is attached to the product-level
				// info.
				if(productUSequenceMap == null || productUSequenceMap.get(productName) == null)
				{
					prodMNOHInfo.setUdfs(info.getMaterialUdfs());
				}
				else
				{
					prodMNOHInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}		
				
				prodKeyList.add(new ProductKey(productName));
				prodMakeNotOnHoldList.add(prodMNOHInfo);
			}
			
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeNotOnHoldForBatch(prodKeyList, eventInfo, prodMakeNotOnHoldList);
				productList.clear();
				prodKeyList.clear();
				prodMakeNotOnHoldList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			// Even in batch mode each child group is released in its own call.
			for(String processGroupName : processGroupList)
			{
				MakeNotOnHoldInfo prgpMNOHInfo = new MakeNotOnHoldInfo();
				
				if(processGroupUSequenceMap == null || processGroupUSequenceMap.get(processGroupName) == null)
				{
					prgpMNOHInfo.setUdfs(info.getMaterialUdfs());
					prgpMNOHInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				else
				{
					prgpMNOHInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// A child with its own entry receives the parent's sub-material U-sequence as
					// its material U-sequence; without an entry it gets the sub-material udfs
					// instead.
					prgpMNOHInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}	
				
				ProcessGroupServiceProxy.getProcessGroupService().makeNotOnHold(new ProcessGroupKey(processGroupName), eventInfo, prgpMNOHInfo);
			}
		}
	}
}
