/*
 * Sets every material of a process group idle, either its products or its child process groups
 * depending on the group's material type, and throws a FrameworkErrorSignal for any other type,
 * including Lot. makeAllMaterialsIdle chooses a per-item path or a batch path using the
 * framework's batch flag. Each member gets a new idle info copied from the request's flow,
 * operation, node stack, rework, area, machine, recipe and complete flag fields. Products are
 * idled in one batch call on the batch path, while child groups are always idled one call at a
 * time.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeIdlePolicy extends CommonPolicy 
{
	/**
	 * Both paths cast oData and nData to ProcessGroup and transitionInfo to MakeIdleInfo without a
	 * check, so callers must pass those types.
	 */
	public void makeAllMaterialsIdle (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsIdleForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsIdleForBatch(oData, nData, eventInfo, transitionInfo);
	}

	private void makeAllMaterialsIdleForEach (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;

		ProcessGroup newData = (ProcessGroup)nData;

		MakeIdleInfo info = (MakeIdleInfo)transitionInfo;
		
		// The member list holds whole Product records rather than names, and each product's own
		// key is used for the makeIdle call.
		if ("Product".equalsIgnoreCase(newData.getMaterialType())) 
		{
			//Get Product List by processGroupName
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			for(int i=0; i < productList.size(); i++)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo prodMIInfo = new kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo();
				prodMIInfo.setProcessFlowName(info.getProcessFlowName());
				prodMIInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMIInfo.setProcessOperationName(info.getProcessOperationName());
				prodMIInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMIInfo.setNodeStack(info.getNodeStack());
				prodMIInfo.setReworkFlag(info.getReworkFlag());
				prodMIInfo.setReworkNodeId(info.getReworkNodeId());
				// The carrier, position, grade, sub-grade and sub-quantity values are fixed here
				// and never read from info. Any such values sent with the request are therefore
				// not applied to the products.
				prodMIInfo.setCarrierName("");
				prodMIInfo.setPosition(-1L);
				prodMIInfo.setAreaName(info.getAreaName());
				prodMIInfo.setMachineName(info.getMachineName());
				prodMIInfo.setMachineRecipeName(info.getMachineRecipeName());
				prodMIInfo.setProductGrade("");
				prodMIInfo.setSubProductGrades1("");
				prodMIInfo.setSubProductGrades2("");
				prodMIInfo.setSubProductQuantity1(-1.0);
				prodMIInfo.setSubProductQuantity2(-1.0);
				prodMIInfo.setCompleteFlag(info.getCompleteFlag());
				// Every product gets the same request-level material udfs on this path.
				prodMIInfo.setUdfs(info.getMaterialUdfs());
				
				ProductServiceProxy.getProductService().makeIdle(productList.get(i).getKey(), eventInfo, prodMIInfo);
			}
		} 
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) 
		{
			//Get ProcessGroup List by superProcessGroupName
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for(int i=0; i < processGroupList.size(); i++)
			{
				// The child info sets no carrier, position or grade fields. The udfs move down one
				// level: the material udfs become the child's udfs, and the sub-material udfs
				// become the child's material udfs.
				MakeIdleInfo prgpMIInfo = new MakeIdleInfo();
				prgpMIInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMIInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMIInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMIInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMIInfo.setNodeStack(info.getNodeStack());
				prgpMIInfo.setReworkFlag(info.getReworkFlag());
				prgpMIInfo.setReworkNodeId(info.getReworkNodeId());
				prgpMIInfo.setAreaName(info.getAreaName());
				prgpMIInfo.setMachineName(info.getMachineName());
				prgpMIInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMIInfo.setCompleteFlag(info.getCompleteFlag());				
				prgpMIInfo.setUdfs(info.getMaterialUdfs());
				prgpMIInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				
				ProcessGroupServiceProxy.getProcessGroupService().makeIdle(processGroupList.get(i).getKey(), eventInfo, prgpMIInfo);
			}
		} 
		else
		{
			// The decision depends only on the material type and is made before any member list is
			// fetched, so an empty group with an unsupported type still throws. The error carries
			// the group name and the type.
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object []{newData.getKey().getProcessGroupName(), newData.getMaterialType()} );
		}
	}
	
	/**
	 * This is the batch variant. Products are gathered into parallel lists for one
	 * makeIdleForBatch call, while child groups still go through makeIdle one at a time.
	 */
	public void makeAllMaterialsIdleForBatch (DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal 
	{
		ProcessGroup oldData = (ProcessGroup)oData;

		ProcessGroup newData = (ProcessGroup)nData;

		MakeIdleInfo info = (MakeIdleInfo)transitionInfo;
		
		List<Product> productList = null;
		List<ProductKey> prodKeyList = null;
		List<kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo> prodMIInfoList = null; 			
		Map<String, ProductU> productUSequenceMap = null ;
			
		if ("Product".equalsIgnoreCase(newData.getMaterialType())) 
		{
			productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			prodKeyList = new ArrayList<ProductKey>();
			prodMIInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo>(); 			
			
			// The map is keyed by product name and looked up below with each product's key name.
			productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for(int i=0; i < productList.size(); i++)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo prodMIInfo = new kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo();
				prodMIInfo.setProcessFlowName(info.getProcessFlowName());
				prodMIInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prodMIInfo.setProcessOperationName(info.getProcessOperationName());
				prodMIInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prodMIInfo.setNodeStack(info.getNodeStack());
				prodMIInfo.setReworkFlag(info.getReworkFlag());
				prodMIInfo.setReworkNodeId(info.getReworkNodeId());
				prodMIInfo.setCarrierName("");
				prodMIInfo.setPosition(-1L);
				prodMIInfo.setAreaName(info.getAreaName());
				prodMIInfo.setMachineName(info.getMachineName());
				prodMIInfo.setMachineRecipeName(info.getMachineRecipeName());
				prodMIInfo.setProductGrade("");
				prodMIInfo.setSubProductGrades1("");
				prodMIInfo.setSubProductGrades2("");
				prodMIInfo.setSubProductQuantity1(-1.0);
				prodMIInfo.setSubProductQuantity2(-1.0);
				prodMIInfo.setCompleteFlag(info.getCompleteFlag());

				// Example: products P1 and P2, with a map entry only for P2. P1 gets the shared
				// material udfs and P2 gets its own. A null map means every product uses the
				// shared udfs.
				if(productUSequenceMap == null || productUSequenceMap.get(productList.get(i).getKey().getProductName()) == null)
					prodMIInfo.setUdfs(info.getMaterialUdfs());
				else
					prodMIInfo.setUdfs(productUSequenceMap.get(productList.get(i).getKey().getProductName()).getUdfs());
				
				// Keys and infos are appended together, so index i in both lists refers to the
				// same product.
				prodKeyList.add(productList.get(i).getKey());
				prodMIInfoList.add(prodMIInfo);
			}
			
			// When the group has no products, the batch call is skipped.
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeIdleForBatch(prodKeyList, eventInfo, prodMIInfoList);
				
				productList.clear();
				prodKeyList.clear();
				prodMIInfoList.clear();
			}
		} 
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) 
		{
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			// The u-sequence map is keyed by child group name and looked up with each child's key
			// name below.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for(int i=0; i < processGroupList.size(); i++)
			{
				MakeIdleInfo prgpMIInfo = new MakeIdleInfo();
				prgpMIInfo.setProcessFlowName(info.getProcessFlowName());
				prgpMIInfo.setProcessFlowVersion(info.getProcessFlowVersion());
				prgpMIInfo.setProcessOperationName(info.getProcessOperationName());
				prgpMIInfo.setProcessOperationVersion(info.getProcessOperationVersion());
				prgpMIInfo.setNodeStack(info.getNodeStack());
				prgpMIInfo.setReworkFlag(info.getReworkFlag());
				prgpMIInfo.setReworkNodeId(info.getReworkNodeId());
				prgpMIInfo.setAreaName(info.getAreaName());
				prgpMIInfo.setMachineName(info.getMachineName());
				prgpMIInfo.setMachineRecipeName(info.getMachineRecipeName());
				prgpMIInfo.setCompleteFlag(info.getCompleteFlag());	

				// Without a per-group entry, the child gets the shared udfs and sub-material udfs.
				// With an entry, it gets that entry's udfs plus the whole sub-material u-sequence,
				// so per-member overrides reach the child's own members.
				if(processGroupUSequenceMap == null || processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()) == null)
				{
					prgpMIInfo.setUdfs(info.getMaterialUdfs());
					prgpMIInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}
				else
				{
					prgpMIInfo.setUdfs(processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()).getUdfs());
					prgpMIInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				
				ProcessGroupServiceProxy.getProcessGroupService().makeIdle(processGroupList.get(i).getKey(), eventInfo, prgpMIInfo);
			}
			
		} 
		else
		{
			// This branch matches the per-item path: any material type other than Product or
			// ProcessGroup is rejected with the group name and the type.
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object []{newData.getKey().getProcessGroupName(), newData.getMaterialType()} );
		}
	}
}
