/*
 * Pushes a spec change on a process group down to each member it holds: lots, products or child
 * process groups, picked by the group's material type. The public entry point asks the framework
 * whether batch actions are possible and then takes one of two paths. The per-item path calls the
 * member service's changeSpec once per name. The batch path builds matching key and info lists and
 * makes one changeSpecForBatch call for lots or products, but still changes child groups one at a
 * time. Both paths copy the same spec, flow, operation and node-stack values into a new info for
 * each member. Only the batch path can swap in UDFs for a single member from a U-sequence entry.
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
import kr.co.dormerex.greentrack.processgroup.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class ChangeSpecPolicy extends CommonPolicy
{	
	/**
	 * Both branches take the same four arguments unchanged, so callers do not need to know which
	 * mode the framework is in.
	 */
	public void changeSpecAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
    		throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// When batch actions are not possible the per-item path runs; otherwise the batch path
		// runs.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			changeSpecAllMaterialsForEach(oData, nData, eventInfo, transitionInfo);
		}
		else
		{
			changeSpecAllMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}

	/**
	 * Issues one changeSpec call per member, and every member gets the same UDF map taken from
	 * info.getMaterialUdfs().
	 */
	private void changeSpecAllMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
    	    throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		// The casts require the process group ChangeSpecInfo and ProcessGroup types; any other
		// info type fails here with a ClassCastException before any member is touched.
		ChangeSpecInfo info = (ChangeSpecInfo)transitionInfo;
		
		// The type is matched case-insensitively, so "lot" and "LOT" also match. A null or unknown
		// type matches no branch, and the method returns without doing anything.
		if ("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Members are looked up by the group's own key name. An empty result means the loop
			// makes no calls.
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());				
			
			for(String lotName : lotList)
			{				
				// The fully qualified name is needed because the lot ChangeSpecInfo has the same
				// simple name as the imported process group ChangeSpecInfo.
				kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo lotCHInfo = new kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo();
				lotCHInfo.setProductionType(info.getProductionType());
				lotCHInfo.setProductSpecName(info.getProductSpecName());
				lotCHInfo.setProductSpecVersion(info.getProductSpecVersion());
				lotCHInfo.setProductSpec2Name(info.getProductSpec2Name());
				lotCHInfo.setProductSpec2Version(info.getProductSpec2Version());
				lotCHInfo.setProductRequestName(info.getProductRequestName());
				lotCHInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				lotCHInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				lotCHInfo.setDueDate(info.getDueDate());
				lotCHInfo.setPriority(info.getPriority());
				lotCHInfo.setFactoryName(info.getFactoryName());
				lotCHInfo.setAreaName(info.getAreaName());
				// The three lot state fields are set to empty strings instead of being copied from
				// info, which carries no lot states.
				lotCHInfo.setLotState("");
				lotCHInfo.setLotProcessState("");
				lotCHInfo.setLotHoldState("");
				lotCHInfo.setProcessFlowName(info.getProcessFlowName());
				lotCHInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotCHInfo.setProcessOperationName(info.getProcessOperationName());
				lotCHInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotCHInfo.setNodeStack(info.getNodeStack());
				lotCHInfo.setUdfs(info.getMaterialUdfs());
				
				// Each lot is changed by its own call. If one lot throws, the loop stops, and the
				// lots before it have already been sent to the service.
				LotServiceProxy.getLotService().changeSpec(new LotKey(lotName), eventInfo, lotCHInfo);
				
			}
			
			return;
		}
		else if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{	

			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());				
			
			for(String productName : productList)
			{				
				// The product info gets the same fields as the lot info, plus a position.
				kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo();
				prodMCInfo.setProductionType(info.getProductionType());
				prodMCInfo.setProductSpecName(info.getProductSpecName());
				prodMCInfo.setProductSpecVersion(info.getProductSpecVersion());
				prodMCInfo.setProductSpec2Name(info.getProductSpec2Name());
				prodMCInfo.setProductSpec2Version(info.getProductSpec2Version());
				prodMCInfo.setProductRequestName(info.getProductRequestName());
				// Position is always -1L here and in the batch product path. The lot and group
				// infos never set it.
				prodMCInfo.setPosition(-1L);
				prodMCInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				prodMCInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				prodMCInfo.setDueDate(info.getDueDate());
				prodMCInfo.setPriority(info.getPriority());
				prodMCInfo.setFactoryName(info.getFactoryName());
				prodMCInfo.setAreaName(info.getAreaName());
				prodMCInfo.setProductState("");
				prodMCInfo.setProductProcessState("");
				prodMCInfo.setProductHoldState("");
				prodMCInfo.setProcessFlowName(info.getProcessFlowName());
				prodMCInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMCInfo.setProcessOperationName(info.getProcessOperationName());
				prodMCInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMCInfo.setNodeStack(info.getNodeStack());
				prodMCInfo.setUdfs(info.getMaterialUdfs());
		
				ProductServiceProxy.getProductService().changeSpec(new ProductKey(productName), eventInfo, prodMCInfo);
				
			}
			
			return;
		}
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{	
			
			// Child groups are found by naming this group as their super process group.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());				
			
			for(String processGroupname : processGroupList)
			{				
				// The unqualified ChangeSpecInfo is this package's process group type, the same
				// type as info.
				ChangeSpecInfo prgpMCInfo = new ChangeSpecInfo();
				prgpMCInfo.setProductionType(info.getProductionType());
				prgpMCInfo.setProductSpecName(info.getProductSpecName());
				prgpMCInfo.setProductSpecVersion(info.getProductSpecVersion());
				prgpMCInfo.setProductSpec2Name(info.getProductSpec2Name());
				prgpMCInfo.setProductSpec2Version(info.getProductSpec2Version());
				prgpMCInfo.setProductRequestName(info.getProductRequestName());
				prgpMCInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				prgpMCInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				prgpMCInfo.setDueDate(info.getDueDate());
				prgpMCInfo.setPriority(info.getPriority());
				prgpMCInfo.setFactoryName(info.getFactoryName());
				prgpMCInfo.setAreaName(info.getAreaName());
				prgpMCInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMCInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMCInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMCInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMCInfo.setNodeStack(info.getNodeStack());
				prgpMCInfo.setUdfs(info.getMaterialUdfs());
				// UDF levels move down by one step: the child's own UDFs come from the material
				// UDFs, and its material UDFs come from the sub-material UDFs.
				prgpMCInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				ProcessGroupServiceProxy.getProcessGroupService().changeSpec(new ProcessGroupKey(processGroupname), eventInfo, prgpMCInfo);
				
			}
			
			return;
		}
	}

	/**
	 * Builds all lot or product infos first and then submits them in one call. Any member with an
	 * entry in the material U-sequence gets its own UDFs instead of the shared map.
	 */
	public void changeSpecAllMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
    		throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup)oData;
		ProcessGroup newData = (ProcessGroup)nData;
		ChangeSpecInfo info = (ChangeSpecInfo)transitionInfo;
		
		if ("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());				
			List<LotKey> lotKeyList = new ArrayList<LotKey>();				
			List<kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo> lotCHInfoList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo>();	
				
			// The lot U-sequence is converted into a map keyed by lot name for lookup inside the
			// loop. The product U-sequence list is built once and shared by every lot that has a
			// map entry.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for(String lotName : lotList)
			{				
				kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo lotCHInfo = new kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo();
				lotCHInfo.setProductionType(info.getProductionType());
				lotCHInfo.setProductSpecName(info.getProductSpecName());
				lotCHInfo.setProductSpecVersion(info.getProductSpecVersion());
				lotCHInfo.setProductSpec2Name(info.getProductSpec2Name());
				lotCHInfo.setProductSpec2Version(info.getProductSpec2Version());
				lotCHInfo.setProductRequestName(info.getProductRequestName());
				lotCHInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				lotCHInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				lotCHInfo.setDueDate(info.getDueDate());
				lotCHInfo.setPriority(info.getPriority());
				lotCHInfo.setFactoryName(info.getFactoryName());
				lotCHInfo.setAreaName(info.getAreaName());
				lotCHInfo.setLotState("");
				lotCHInfo.setLotProcessState("");
				lotCHInfo.setLotHoldState("");
				lotCHInfo.setProcessFlowName(info.getProcessFlowName());
				lotCHInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				lotCHInfo.setProcessOperationName(info.getProcessOperationName());
				lotCHInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				lotCHInfo.setNodeStack(info.getNodeStack());
				
				
				// A null map or a missing entry falls back to the shared material UDFs with no
				// product U-sequence. For example, if the map holds only "L1" and the group has L1
				// and L2, then L1 gets its own UDFs plus productUSequence, and L2 gets
				// info.getMaterialUdfs().
				if(lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null)
				{
					lotCHInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotCHInfo.setProductUSequence(productUSequence);
				}
				else
					lotCHInfo.setUdfs(info.getMaterialUdfs());
			
				// Keys and infos are added in the same iteration, so index i of lotKeyList always
				// matches index i of lotCHInfoList, which the batch call depends on.
				lotKeyList.add(new LotKey(lotName));
				lotCHInfoList.add(lotCHInfo);
				
			}
			
			// With no lots the batch service is never called, so it never receives empty lists.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().changeSpecForBatch(lotKeyList, eventInfo, lotCHInfoList);	
				// Clearing lotList empties the list the lot service returned. The two local lists
				// are emptied as well.
				lotList.clear();lotKeyList.clear();lotCHInfoList.clear();
			}
			
			return;
		}
		else if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{	

			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());				
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();				
			List<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo> prodMCInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo>();				
			// The product map is keyed by product name and built from the material U-sequence.
			// Unlike the lot path, there is no sub-material product sequence.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(String productName : productList)
			{				
				kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo prodMCInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo();
				prodMCInfo.setProductionType(info.getProductionType());
				prodMCInfo.setProductSpecName(info.getProductSpecName());
				prodMCInfo.setProductSpecVersion(info.getProductSpecVersion());
				prodMCInfo.setProductSpec2Name(info.getProductSpec2Name());
				prodMCInfo.setProductSpec2Version(info.getProductSpec2Version());
				prodMCInfo.setProductRequestName(info.getProductRequestName());
				prodMCInfo.setPosition(-1L);
				prodMCInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				prodMCInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				prodMCInfo.setDueDate(info.getDueDate());
				prodMCInfo.setPriority(info.getPriority());
				prodMCInfo.setFactoryName(info.getFactoryName());
				prodMCInfo.setAreaName(info.getAreaName());
				prodMCInfo.setProductState("");
				prodMCInfo.setProductProcessState("");
				prodMCInfo.setProductHoldState("");
				prodMCInfo.setProcessFlowName(info.getProcessFlowName());
				prodMCInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMCInfo.setProcessOperationName(info.getProcessOperationName());
				prodMCInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMCInfo.setNodeStack(info.getNodeStack());

				// A null map or a product with no entry uses the shared material UDFs. A product
				// with an entry gets only that entry's UDFs.
				if(productUSequenceMap != null && productUSequenceMap.get(productName) != null)
				{
					prodMCInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				}
				else
					prodMCInfo.setUdfs(info.getMaterialUdfs());
				
				
				// Keys and infos are appended together, which keeps the two lists index-aligned
				// for changeSpecForBatch.
				prodKeyList.add(new ProductKey(productName));
				prodMCInfoList.add(prodMCInfo);
			}
			
			// The batch call is skipped when the group has no products.
			if(prodKeyList.size() >0)
			{
				ProductServiceProxy.getProductService().changeSpecForBatch(prodKeyList, eventInfo, prodMCInfoList);				
				productList.clear();prodKeyList.clear();prodMCInfoList.clear();
			}
			
			return;
		}
		
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{	
			
			// Even in batch mode, child groups are not batched. Each one gets its own changeSpec
			// call in the loop below.
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());				
			
			// The map is keyed by child group name. A child with an entry gets per-group UDFs.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(String processGroupname : processGroupList)
			{				
				ChangeSpecInfo prgpMCInfo = new ChangeSpecInfo();
				prgpMCInfo.setProductionType(info.getProductionType());
				prgpMCInfo.setProductSpecName(info.getProductSpecName());
				prgpMCInfo.setProductSpecVersion(info.getProductSpecVersion());
				prgpMCInfo.setProductSpec2Name(info.getProductSpec2Name());
				prgpMCInfo.setProductSpec2Version(info.getProductSpec2Version());
				prgpMCInfo.setProductRequestName(info.getProductRequestName());
				prgpMCInfo.setSubProductUnitQuantity1(info.getSubProductUnitQuantity1());
				prgpMCInfo.setSubProductUnitQuantity2(info.getSubProductUnitQuantity2());
				prgpMCInfo.setDueDate(info.getDueDate());
				prgpMCInfo.setPriority(info.getPriority());
				prgpMCInfo.setFactoryName(info.getFactoryName());
				prgpMCInfo.setAreaName(info.getAreaName());
				prgpMCInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMCInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMCInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMCInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMCInfo.setNodeStack(info.getNodeStack());
				
				// A child with an entry gets its own UDFs, and the whole sub-material U-sequence
				// is passed on for its members. A child without an entry gets the shared material
				// UDFs, and the sub-material UDFs become its material UDFs, the same step down as
				// in the per-item path.
				if(processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupname) != null)
				{
					prgpMCInfo.setUdfs(processGroupUSequenceMap.get(processGroupname).getUdfs());
					prgpMCInfo.setMaterialUSequence(info.getSubMaterialUSequence());	
				} 
				else
				{
					prgpMCInfo.setUdfs(info.getMaterialUdfs());
					prgpMCInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				
				// If one child throws, the loop stops, and the children before it have already
				// been changed.
				ProcessGroupServiceProxy.getProcessGroupService().changeSpec(new ProcessGroupKey(processGroupname), eventInfo, prgpMCInfo);
			}
			
			return;
		}
	}
}
