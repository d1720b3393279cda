/*
 * Passes a "make received" transition from a process group down to every material it holds. The
 * group's material type picks the target: lots, products or child process groups, compared without
 * regard to case. makeAllMaterialsReceived asks the framework whether batch actions are possible
 * and then takes either a one-at-a-time path or a batch path. Both paths copy the same spec,
 * request, area, flow, operation and node-stack values from the incoming MakeReceivedInfo into a
 * new info object per material. They differ in where each material's user-defined fields come from
 * and in whether lots and products go to their service in one call. Any other material type makes
 * no service call.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Takes the framework's generic DataInfo and TransitionInfo and casts them, so callers must pass
 * ProcessGroup data and the process-group MakeReceivedInfo, or a ClassCastException is thrown
 * before any material is touched.
 */
public class MakeReceivedPolicy extends CommonPolicy {
	
	public void makeAllMaterialsReceived(DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal,
			InvalidStateTransitionSignal {
		
		// Both branches get the same four arguments, so the flag only decides how calls are
		// grouped and whether per-material field sequences are used.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			makeAllMaterialsReceivedForEach(oData, nData, eventInfo, transitionInfo);
		}
		else
		{
			makeAllMaterialsReceivedForBatch(oData, nData, eventInfo, transitionInfo);
		}
		
	}
	
	private void makeAllMaterialsReceivedForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal,
			InvalidStateTransitionSignal {
		// ProcessGroup의 materialType에 따라 하위 자재(Lot, Product, ProcessGroup)를 하나씩 Received 처리한다.
		
		ProcessGroup oldData = (ProcessGroup) oData;
		// The material type is read from the new data, so the group's state after the transition
		// decides which kind of child gets processed.
		ProcessGroup newData = (ProcessGroup) nData;
		
		// This is the process-group MakeReceivedInfo; the lot and product variants below share the
		// simple name and are therefore written fully qualified.
		MakeReceivedInfo info = (MakeReceivedInfo) transitionInfo;

		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Lot names are looked up by the group's name; if the list is empty the loop does
			// nothing and no lot is touched.
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());

			for(String lotName: lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo lotMRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo();
				lotMRInfo.setProductionType(info.getProductionType());
				lotMRInfo.setProductSpecName(info.getProductSpecName());
				lotMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				lotMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				lotMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				lotMRInfo.setProductRequestName(info.getProductRequestName());
				lotMRInfo.setProductType(info.getProductType());
				lotMRInfo.setSubProductType(info.getSubProductType());
				lotMRInfo.setAreaName(info.getAreaName());
				lotMRInfo.setProcessFlowName(info.getProcessFlowName());
				lotMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMRInfo.setProcessOperationName(info.getProcessOperationName());
				lotMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMRInfo.setNodeStack(info.getNodeStack());
				// In this path every lot gets the same material UDFs from the group's info; there
				// is no per-lot override.
				lotMRInfo.setUdfs(info.getMaterialUdfs());

				// One service call per lot; if a call throws, the loop stops and the remaining
				// lots are not attempted.
				LotServiceProxy.getLotService().makeReceived(new LotKey(lotName),eventInfo,lotMRInfo);
			}
		
			
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Same pattern as the lot branch, with products looked up by the group's name.
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			
			for(String productName: productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo prodMRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo();
				prodMRInfo.setProductionType(info.getProductionType());
				prodMRInfo.setProductSpecName(info.getProductSpecName());
				prodMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				prodMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				prodMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				prodMRInfo.setProductRequestName(info.getProductRequestName());
				prodMRInfo.setProductType(info.getProductType());
				prodMRInfo.setSubProductType(info.getSubProductType());
				prodMRInfo.setAreaName(info.getAreaName());
				prodMRInfo.setProcessFlowName(info.getProcessFlowName());
				prodMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMRInfo.setProcessOperationName(info.getProcessOperationName());
				prodMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMRInfo.setNodeStack(info.getNodeStack());
				// Products, like lots here, all share the group's material UDFs.
				prodMRInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeReceived(new ProductKey(productName),eventInfo,prodMRInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// The children here are process groups whose super group is this group, not lots or
			// products.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(String processGroupName: processGroupList)
			{
				MakeReceivedInfo prgpMRInfo = new MakeReceivedInfo();
				prgpMRInfo.setProductionType(info.getProductionType());
				prgpMRInfo.setProductSpecName(info.getProductSpecName());
				prgpMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				prgpMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				prgpMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				prgpMRInfo.setProductRequestName(info.getProductRequestName());
				prgpMRInfo.setProductType(info.getProductType());
				prgpMRInfo.setSubProductType(info.getSubProductType());
				prgpMRInfo.setAreaName(info.getAreaName());
				prgpMRInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMRInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMRInfo.setNodeStack(info.getNodeStack());
				// The child's own UDFs come from this group's material UDFs.
				prgpMRInfo.setUdfs(info.getMaterialUdfs());
				// The sub-material UDFs move down one level and become the child's material UDFs,
				// so the child passes them on to its own materials.
				prgpMRInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				// Each child group goes through the same process-group makeReceived entry point as
				// its parent, one at a time.
				ProcessGroupServiceProxy.getProcessGroupService().makeReceived(new ProcessGroupKey(processGroupName),eventInfo,prgpMRInfo);
			}
		}

	}
	
	/**
	 * Unlike the per-item path, this path can give each material its own UDFs through name-keyed
	 * sequences, falling back to the shared values when no entry exists.
	 */
	public void makeAllMaterialsReceivedForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal,
			InvalidStateTransitionSignal {
		
		
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		
		MakeReceivedInfo info = (MakeReceivedInfo) transitionInfo;
		
		if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo> lotMRInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo>();
			
			// The map is keyed by lot name and holds per-lot UDF overrides; the product sequence
			// is built once and shared by every lot that has an override.
			Map<String,IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName: lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo lotMRInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo();
				lotMRInfo.setProductionType(info.getProductionType());
				lotMRInfo.setProductSpecName(info.getProductSpecName());
				lotMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				lotMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				lotMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				lotMRInfo.setProductRequestName(info.getProductRequestName());
				lotMRInfo.setProductType(info.getProductType());
				lotMRInfo.setSubProductType(info.getSubProductType());
				lotMRInfo.setAreaName(info.getAreaName());
				lotMRInfo.setProcessFlowName(info.getProcessFlowName());
				lotMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotMRInfo.setProcessOperationName(info.getProcessOperationName());
				lotMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotMRInfo.setNodeStack(info.getNodeStack());
				
				// A null map or a missing entry falls back to the shared values. Example: with an
				// entry for L1 only, L1 gets its own UDFs plus the product sequence, while L2 gets
				// the shared material UDFs and no product sequence.
				if(lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null)
				{
					lotMRInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMRInfo.setProductUSequence(productUSequence);
				}
				else
					lotMRInfo.setUdfs(info.getMaterialUdfs());

				// Keys and infos are appended together, so the i-th info always belongs to the
				// i-th key when both lists are handed over.
				lotKeyList.add(new LotKey(lotName));
				lotMRInfoList.add(lotMRInfo);
				
			}
			
			// When the group has no lots, no batch call is made at all.
			if(lotKeyList.size() > 0)
			{
				// All lots of the group go to the lot service in a single call.
				LotServiceProxy.getLotService().makeReceivedForBatch(lotKeyList, eventInfo, lotMRInfoList);
				
				lotList.clear();
				lotKeyList.clear();
				lotMRInfoList.clear();
			}
			
		
			
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo> prodMRInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo>();
			
			// Keyed by product name; products get per-product UDFs only, with no nested sequence
			// as lots have.
			Map<String,ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(String productName: productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo prodMRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo();
				prodMRInfo.setProductionType(info.getProductionType());
				prodMRInfo.setProductSpecName(info.getProductSpecName());
				prodMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				prodMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				prodMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				prodMRInfo.setProductRequestName(info.getProductRequestName());
				prodMRInfo.setProductType(info.getProductType());
				prodMRInfo.setSubProductType(info.getSubProductType());
				prodMRInfo.setAreaName(info.getAreaName());
				prodMRInfo.setProcessFlowName(info.getProcessFlowName());
				prodMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMRInfo.setProcessOperationName(info.getProcessOperationName());
				prodMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMRInfo.setNodeStack(info.getNodeStack());

				// Same fallback as for lots: a null map or no entry for this name means the shared
				// material UDFs are used.
				if(productUSequenceMap != null && productUSequenceMap.get(productName) != null)
				{
					prodMRInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}
				else
					prodMRInfo.setUdfs(info.getMaterialUdfs());

				prodKeyList.add(new ProductKey(productName));
				prodMRInfoList.add(prodMRInfo);
				
			}
			
			if(prodKeyList.size() > 0)
			{
				// All products of the group go to the product service in one call, under the same
				// empty-list guard as lots.
				ProductServiceProxy.getProductService().makeReceivedForBatch(prodKeyList, eventInfo, prodMRInfoList);
				
				productList.clear();
				prodKeyList.clear();
				prodMRInfoList.clear();
			}

			
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Child process groups are still received one by one even in batch mode; only their
			// field sources differ from the per-item path.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			Map<String,IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(String processGroupName: processGroupList)
			{
				MakeReceivedInfo prgpMRInfo = new MakeReceivedInfo();
				prgpMRInfo.setProductionType(info.getProductionType());
				prgpMRInfo.setProductSpecName(info.getProductSpecName());
				prgpMRInfo.setProductSpecVersion(info.getProductSpecVersion());
				prgpMRInfo.setProductSpec2Name(info.getProductSpec2Name());
				prgpMRInfo.setProductSpec2Version(info.getProductSpec2Version());
				prgpMRInfo.setProductRequestName(info.getProductRequestName());
				prgpMRInfo.setProductType(info.getProductType());
				prgpMRInfo.setSubProductType(info.getSubProductType());
				prgpMRInfo.setAreaName(info.getAreaName());
				prgpMRInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMRInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMRInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMRInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMRInfo.setNodeStack(info.getNodeStack());
				
				// A child with an entry gets its own UDFs and the whole sub-material sequence as
				// its material sequence, so its own children can be matched by name. A child
				// without one gets the flat UDFs and the sub-material UDFs, as in the per-item
				// path.
				if(processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName) != null)
				{
					prgpMRInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					prgpMRInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				else
				{
					prgpMRInfo.setUdfs(info.getMaterialUdfs());
					prgpMRInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}

				// Called per child inside the loop, so an exception leaves later children
				// unprocessed.
				ProcessGroupServiceProxy.getProcessGroupService().makeReceived(new ProcessGroupKey(processGroupName),eventInfo,prgpMRInfo);
			}
		
		}
	}
	
}
