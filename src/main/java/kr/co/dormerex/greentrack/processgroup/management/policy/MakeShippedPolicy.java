/*
 * Cascades a process group's ship transition to the materials the group holds, choosing lots,
 * products or nested process groups by the group's material type. The public entry method picks a
 * per-item path or a batch path from the framework's batch flag. Both paths read the group's name
 * and type from the new state, and the factory, area, direct-ship flag and user-defined fields
 * from the transition info. In the batch path, lots and products go out in one service call per
 * type, while nested groups are still shipped one at a time. A material type matching none of the
 * three names makes no service calls.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/*
 * This is Policy class for MakeShipped transition.
 *   ==> make all lot/product/processGroup of shipped Process Group shipped,
 */
public class MakeShippedPolicy  extends CommonPolicy {
	
	/*	
	 * when transition of process group executed, execute makeAllMaterialsShipped
	 * make all lot/product/processGroup of shipped Process Group shipped.
	 * 
	 */	
	public void makeAllMaterialsShipped(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// When batch action is not possible, each child is shipped with its own service call.
		// Otherwise lots and products are collected into key and info lists and sent in one batch
		// call.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsShippedForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsShippedForBatch(oData, nData, eventInfo, transitionInfo);
	}
	
	private void makeAllMaterialsShippedForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// variable modeling for cast with DataInfo and TransitionInfo
		ProcessGroup oldData   			= (ProcessGroup)oData;
		// Only the new state is read here: its name selects the children and its material type
		// selects the branch.
		ProcessGroup newData   			= (ProcessGroup)nData;
		// This cast assumes the process group MakeShippedInfo is passed; any other TransitionInfo
		// type throws ClassCastException.
		MakeShippedInfo info   			= (MakeShippedInfo)transitionInfo;
		
		// The literal comes first, so a null material type returns false instead of throwing.
		// Matching ignores case, so "LOT" and "lot" also take this branch.
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Names are looked up by the group's name. An empty list simply skips the loop.
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String lotName : lotList)
			{
				// A new lot-level info object is built for every lot, so no info object is shared
				// between makeShipped calls.
				kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo	lotMSInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo();
				// set MakeShippedInfo
				lotMSInfo.setFactoryName(info.getFactoryName());
				lotMSInfo.setAreaName(info.getAreaName());
				lotMSInfo.setDirectShipFlag(info.getDirectShipFlag());
				// In this path every lot gets the same factory, area, direct-ship flag and
				// material user-defined fields from the group's info.
				lotMSInfo.setUdfs(info.getMaterialUdfs());
				
				LotServiceProxy.getLotService().makeShipped(new LotKey(lotName), eventInfo, lotMSInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for(String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo	prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo();
				// set MakeShippedInfo
				prodMSInfo.setFactoryName(info.getFactoryName());
				prodMSInfo.setAreaName(info.getAreaName());
				prodMSInfo.setDirectShipFlag(info.getDirectShipFlag());
				prodMSInfo.setUdfs(info.getMaterialUdfs());
				prodMSInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeShipped(new ProductKey(productName), eventInfo, prodMSInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Child groups are found by super process group, so only groups directly under this
			// one are listed here.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName : processGroupList)
			{
				// set MakeShippedInfo
				MakeShippedInfo				prgpMSInfo = new MakeShippedInfo();
				prgpMSInfo.setFactoryName(info.getFactoryName());  // set factory name
				prgpMSInfo.setAreaName(info.getAreaName());
				prgpMSInfo.setDirectShipFlag(info.getDirectShipFlag());
				prgpMSInfo.setUdfs(info.getMaterialUdfs());
				// The parent's sub-material fields become the child's material fields, shifting
				// the field sets down one level for the child's own contents.
				prgpMSInfo.setMaterialUdfs(info.getSubMaterialUdfs());
								
				// Each child group goes through the process group service's own makeShipped, which
				// receives its own MakeShippedInfo.
				ProcessGroupServiceProxy.getProcessGroupService().makeShipped(new ProcessGroupKey(processGroupName), eventInfo, prgpMSInfo);
			}
		}
	}
	
	public void makeAllMaterialsShippedForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// variable modeling for cast with DataInfo and TransitionInfo
		ProcessGroup oldData   			= (ProcessGroup)oData;
		ProcessGroup newData   			= (ProcessGroup)nData;
		MakeShippedInfo info   			= (MakeShippedInfo)transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<LotKey>									lotKeyList;
			List<kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo>	lotMSInfoList;
			lotKeyList			= new ArrayList<>();
			lotMSInfoList		= new ArrayList<>();
			
			// Per-lot user-defined fields are keyed by lot name. A lot with an entry gets its own
			// fields instead of the shared material fields.
			Map<String, IBaseDataUInfo>	lotUSequenceMap	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU>				productUSequence;
			// The sub-material U sequence is converted once, before the loop, and reused for every
			// lot that has its own entry.
			productUSequence	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
		
			for(String lotName : lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo	lotMSInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo();
				// set MakeShippedInfo
				lotMSInfo.setFactoryName(info.getFactoryName());
				lotMSInfo.setAreaName(info.getAreaName());
				lotMSInfo.setDirectShipFlag(info.getDirectShipFlag());
				
				// Example: lots [L1, L2] with a map holding only L1. L1 gets its mapped fields
				// plus the product U sequence, while L2 gets the shared material fields and no
				// product sequence.
				if ( lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null )
				{
					lotMSInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMSInfo.setProductUSequence(productUSequence);
				}
				else
				{
					lotMSInfo.setUdfs(info.getMaterialUdfs());
				}
				
				lotKeyList.add(new LotKey(lotName));
				// The key and info lists are filled in the same order, so index i of one matches
				// index i of the other in the batch call.
				lotMSInfoList.add(lotMSInfo);
			}
			
			// Lot 배치 
			if (lotKeyList.size() > 0 )
			{
				// The batch call is made only when the group holds at least one lot, so an empty
				// group makes no service call.
				LotServiceProxy.getLotService().makeShippedForBatch(lotKeyList, eventInfo, lotMSInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotMSInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey>									prodKeyList;
			List<kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo>	prodMSInfoList;
			prodKeyList					= new ArrayList<>();
			prodMSInfoList				= new ArrayList<>();
			
			// Product-level fields come from the material U sequence converted into a map keyed by
			// product name. No sub-material sequence is passed to products.
			Map<String, ProductU> productUSequenceMap	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());

			
			for(String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo	prodMSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo();
				// set MakeShippedInfo
				prodMSInfo.setFactoryName(info.getFactoryName());
				prodMSInfo.setAreaName(info.getAreaName());
				prodMSInfo.setDirectShipFlag(info.getDirectShipFlag());
				
				// A missing map or a missing entry for this product falls back to the shared
				// material fields from the group's info.
				if (productUSequenceMap == null || productUSequenceMap.get(productName) == null )
				{
					prodMSInfo.setUdfs(info.getMaterialUdfs());
				}
				else
				{
					prodMSInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}
				
				prodKeyList.add(new ProductKey(productName));
				prodMSInfoList.add(prodMSInfo);
			}
			
			// Product 배치
			if ( prodKeyList.size() > 0 )
			{
				// The keys and infos go in one batch call, after the last product has been added.
				ProductServiceProxy.getProductService().makeShippedForBatch(prodKeyList, eventInfo, prodMSInfoList);
				productList.clear();
				prodKeyList.clear();
				prodMSInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String>	processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// Nested groups are not batched; the map only chooses which user-defined fields each
			// child gets.
			Map<String, IBaseDataUInfo>		processGroupUSequenceMap	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence()); 
			
			for(String processGroupName : processGroupList)
			{
				// set MakeShippedInfo
				MakeShippedInfo				prgpMSInfo = new MakeShippedInfo();
				prgpMSInfo.setFactoryName(info.getFactoryName());  // set factory name
				prgpMSInfo.setAreaName(info.getAreaName());	
				prgpMSInfo.setDirectShipFlag(info.getDirectShipFlag());
													
				if ( processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null )
				{
					prgpMSInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					// A child with its own entry receives the parent's whole sub-material U
					// sequence, so its own materials can be matched by name one level down.
					prgpMSInfo.setMaterialUSequence(info.getSubMaterialUSequence());	
				}
				else
				{
					prgpMSInfo.setUdfs(info.getMaterialUdfs());
					// Without an entry, the child gets the shared material fields, and the
					// sub-material fields become its material fields, as in the per-item path.
					prgpMSInfo.setMaterialUdfs(info.getSubMaterialUdfs());	
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().makeShipped(new ProcessGroupKey(processGroupName), eventInfo, prgpMSInfo);
			}
		}
	}
}
