/*
 * Completes every material that belongs to a process group by passing the group's completion on to
 * its lots, products or child process groups, chosen by the group's material type.
 * makeAllMaterialsCompleted uses the framework's batch flag to choose a per-item path or a batch
 * path. Both paths ask the owning service for member names and build a fresh completion info for
 * each member. On the batch path, a per-member entry in the request's u-sequence can replace the
 * shared udfs. Child process groups are completed one call at a time on both paths.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeCompletedPolicy extends CommonPolicy 
{		
	/**
	 * oData and nData must be ProcessGroup and transitionInfo a MakeCompletedInfo, because both
	 * paths cast them without a check, and a wrong type throws ClassCastException.
	 */
	public void makeAllMaterialsCompleted (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsCompletedForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsCompletedForBatch(oData, nData, eventInfo, transitionInfo);
	}

	/**
	 * The material type is matched without regard to case. A type other than Lot, Product or
	 * ProcessGroup matches no branch, so the method returns without completing anything and
	 * without an error.
	 */
	private void makeAllMaterialsCompletedForEach (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;

		ProcessGroup newData = (ProcessGroup)nData;

		MakeCompletedInfo info = (MakeCompletedInfo)transitionInfo;
		
		//Get Lot List by processGroupName
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String lotName : lotList)
			{
				// The fully qualified name is needed because the lot package's MakeCompletedInfo
				// has the same simple name as the imported process group one.
				kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo lotMCInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo();
				// Every lot gets the request's material udfs. Nothing here varies them per lot.
				lotMCInfo.setUdfs(info.getMaterialUdfs());
				
				LotServiceProxy.getLotService().makeCompleted(new LotKey(lotName), eventInfo, lotMCInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
					
			for(String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo();
				prodMCInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeCompleted(new ProductKey(productName), eventInfo, prodMCInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName : processGroupList)
			{
				// Each child's udfs come from this request's material udfs, and the child's
				// material udfs come from this request's sub-material udfs, so each value moves
				// down one level. For example, if a parent's members are groups whose members are
				// lots, those lots are meant to receive what the parent sent as sub-material udfs.
				MakeCompletedInfo prgpMCInfo = new MakeCompletedInfo();
				prgpMCInfo.setUdfs(info.getMaterialUdfs());
				prgpMCInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				ProcessGroupServiceProxy.getProcessGroupService().makeCompleted(new ProcessGroupKey(processGroupName), eventInfo, prgpMCInfo);
			}
		}
	}

	/**
	 * This is the batch variant. Lots and products are collected and completed in a single service
	 * call, while child groups are still completed one by one.
	 */
	public void makeAllMaterialsCompletedForBatch (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		
		ProcessGroup newData = (ProcessGroup)nData;
		
		MakeCompletedInfo info = (MakeCompletedInfo)transitionInfo;
		
		List<String> lotList = null;
		List<LotKey> lotKeyList = null;		
		List<kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo> lotMCInfoList = null;
		Map<String , IBaseDataUInfo> lotUSequenceMap = null;
		List<ProductU> productUSequence = null;
		
		List<String> productList = null;
		List<ProductKey> prodKeyList = null;		
		List<kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo> prodMCInfoList = null;
		Map<String, ProductU> productUSequenceMap = null;
		
		//Get Lot List by processGroupName
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			lotKeyList = new ArrayList<LotKey>();		
			lotMCInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo>();

			//set Material Udfs
			lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName : lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo lotMCInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo();
				// Example: lots A and B, with an entry in the map only for A. A gets A's own udfs
				// plus the product u-sequence, and B falls back to the shared material udfs with
				// no product u-sequence.
				if(lotUSequenceMap == null || lotUSequenceMap.get(lotName) == null)
					lotMCInfo.setUdfs(info.getMaterialUdfs());
				else
				{
					lotMCInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMCInfo.setProductUSequence(productUSequence);
				}
				
				// The key list and the info list are filled together, so the same index refers to
				// the same lot in both lists handed to makeCompletedForBatch.
				lotKeyList.add(new LotKey(lotName));
				lotMCInfoList.add(lotMCInfo);
			}
			
			// When the group has no lots, the batch call is skipped entirely.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().makeCompletedForBatch(lotKeyList, eventInfo, lotMCInfoList);
				
				lotList.clear();
				lotKeyList.clear();
				lotMCInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			prodKeyList = new ArrayList<ProductKey>();		
			prodMCInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo>();
			
			// For products, only the udfs can be replaced per product. No sub-material sequence is
			// passed down.
			productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo();					
				if(productUSequenceMap == null || productUSequenceMap.get(productName) == null)
					prodMCInfo.setUdfs(info.getMaterialUdfs());
				else
					prodMCInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				
				prodKeyList.add(new ProductKey(productName));
				prodMCInfoList.add(prodMCInfo);
			}
			
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeCompletedForBatch(prodKeyList, eventInfo, prodMCInfoList);
				
				productList.clear();
				prodKeyList.clear();
				prodMCInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Child groups are not collected into a batch. Each one goes through its own
			// makeCompleted call, even on this path.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(String processGroupName : processGroupList)
			{
				MakeCompletedInfo prgpMCInfo = new MakeCompletedInfo();
				// Without a per-group entry, the child gets the shared udfs and sub-material udfs.
				// With an entry, it gets that entry's udfs plus the whole sub-material u-sequence
				// as its own material u-sequence, which passes per-member overrides down one
				// level.
				if(processGroupUSequenceMap == null || processGroupUSequenceMap.get(processGroupName) == null)
				{
					prgpMCInfo.setUdfs(info.getMaterialUdfs());
					prgpMCInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				else
				{
					prgpMCInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					prgpMCInfo.setMaterialUSequence(info.getSubMaterialUSequence());					
				}

				ProcessGroupServiceProxy.getProcessGroupService().makeCompleted(new ProcessGroupKey(processGroupName), eventInfo, prgpMCInfo);
			}
		}
	}
}
