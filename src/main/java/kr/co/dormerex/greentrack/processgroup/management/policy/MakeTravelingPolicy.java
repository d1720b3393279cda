/*
 * Cascades a process group's traveling transition to the products or nested process groups it
 * holds, choosing which by the group's material type. The entry method runs either a per-item path
 * or a batch path, depending on the framework's batch flag. Only the area name and the
 * user-defined fields are passed down to each child. Both paths throw FrameworkErrorSignal, with
 * the group name and material type, for any other type, including null and "Lot".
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
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/*
 * This is Policy class for MakeTraveling transition.
 *   ==> make all product/processGroup of traveling Process Group traveling,
 */
public class MakeTravelingPolicy  extends CommonPolicy {
	
	/*	
	 * when transition of process group executed, execute makeAllMaterialsTraveling
	 * make all product/processGroup of traveling Process Group traveling.
	 * 
	 */	
	public void makeAllMaterialsTraveling(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// When batch action is not possible, each child gets its own makeTraveling call. Otherwise
		// products are sent in one batch call, while nested groups are still handled one by one.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsTravelingForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsTravelingForBatch(oData, nData, eventInfo, transitionInfo);
	}
	
	private void makeAllMaterialsTravelingForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// variable modeling for cast with DataInfo and TransitionInfo
		ProcessGroup oldData   			= (ProcessGroup)oData;
		ProcessGroup newData   			= (ProcessGroup)nData;
		// This cast assumes the process group MakeTravelingInfo is passed; any other
		// TransitionInfo type throws ClassCastException.
		MakeTravelingInfo info   		= (MakeTravelingInfo)transitionInfo;
		
		// The literal-first comparison ignores case and returns false on a null type, so a null
		// type reaches the final throw.
		if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Whole Product objects are loaded, and each key is taken from the object instead of
			// being built from a name.
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			for(int i = 0; i < productList.size(); i++)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo	prodMTInfo = new kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo();
				// set MakeTravelingInfo
				prodMTInfo.setAreaName(info.getAreaName());
				// Every product here gets the same area and material user-defined fields. No
				// factory name or direct-ship flag is set for traveling.
				prodMTInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeTraveling(productList.get(i).getKey(), eventInfo, prodMTInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(int i = 0; i < processGroupList.size(); i++)
			{
				// set MakeTravelingInfo
				MakeTravelingInfo				prgpMTInfo = new MakeTravelingInfo();
				prgpMTInfo.setAreaName(info.getAreaName());
				prgpMTInfo.setUdfs(info.getMaterialUdfs());
				// The parent's sub-material fields become the child's material fields for that
				// child's own contents.
				prgpMTInfo.setMaterialUdfs(info.getSubMaterialUdfs());
								
				ProcessGroupServiceProxy.getProcessGroupService().makeTraveling(processGroupList.get(i).getKey(), eventInfo, prgpMTInfo);
			}
		}
		else
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[] { newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}
	
	public void makeAllMaterialsTravelingForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// variable modeling for cast with DataInfo and TransitionInfo
		ProcessGroup oldData   			= (ProcessGroup)oData;
		ProcessGroup newData   			= (ProcessGroup)nData;
		MakeTravelingInfo info   		= (MakeTravelingInfo)transitionInfo;
		
		if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<ProductKey>										prodKeyList;
			List<kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo>	prodMTInfoList;
			prodKeyList					= new ArrayList<>();
			prodMTInfoList				= new ArrayList<>();
			
			// Per-product fields are keyed by product name, which is read from each product's key
			// during the loop.
			Map<String, ProductU> productUSequenceMap	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(int i = 0; i < productList.size(); i++)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo	prodMTInfo = new kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo();
				// set MakeTravelingInfo
				prodMTInfo.setAreaName(info.getAreaName());
				
				// Example: products P1 and P2 with a map holding only P2. P2 gets its mapped
				// fields, and P1 falls back to the shared material fields.
				if ( productUSequenceMap != null && productUSequenceMap.get(productList.get(i).getKey().getProductName()) != null )
				{
					prodMTInfo.setUdfs(productUSequenceMap.get(productList.get(i).getKey().getProductName()).getUdfs());	
				}
				else 
				{
					prodMTInfo.setUdfs(info.getMaterialUdfs());
				}			
				
				// Keys and infos are appended together, so their positions stay aligned for the
				// batch call.
				prodKeyList.add(productList.get(i).getKey());
				prodMTInfoList.add(prodMTInfo);
			}
			
			// makeTravelingForBatch
			if ( prodKeyList.size() > 0 )
			{
				// The call is made only for a non-empty group, and it covers every product in one
				// request.
				ProductServiceProxy.getProductService().makeTravelingForBatch(prodKeyList, eventInfo, prodMTInfoList);
				productList.clear();
				prodKeyList.clear();
				prodMTInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// Nested groups are still made traveling one at a time; this map only decides which
			// fields each child receives.
			Map<String, IBaseDataUInfo>		processGroupUSequenceMap	= ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence()); 

			for(int i = 0; i < processGroupList.size(); i++)
			{
				// set MakeTravelingInfo
				MakeTravelingInfo				prgpMTInfo = new MakeTravelingInfo();
				prgpMTInfo.setAreaName(info.getAreaName());
												
				if ( processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()) != null )
				{
					prgpMTInfo.setUdfs(processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()).getUdfs());
					// A child with its own entry receives the whole sub-material U sequence, so
					// its own products or groups can be matched by name.
					prgpMTInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				else
				{
					prgpMTInfo.setUdfs(info.getMaterialUdfs());
					prgpMTInfo.setMaterialUdfs(info.getSubMaterialUdfs());	
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().makeTraveling(processGroupList.get(i).getKey(), eventInfo, prgpMTInfo);
			}
		}
		else
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[] { newData.getKey().getProcessGroupName(), newData.getMaterialType() });
	}
}
