/*
 * Sets every material that a process group contains to processing, giving each one the group's
 * area, machine and recipe names along with its UDFs. The public entry routes on the framework's
 * batch flag. Products are handled one call each or in a single batch call. Child process groups
 * are always handled one call each by the batch method, which the per-item method also delegates
 * to for any type other than products. Only the material types Product and ProcessGroup are
 * accepted; any other type, null included, ends in a FrameworkErrorSignal carrying the group name
 * and its material type.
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
import kr.co.dormerex.greentrack.processgroup.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeProcessingPolicy extends CommonPolicy
{
	/**
	 * The per-item path is used only when the framework reports that batch actions are not
	 * possible.
	 */
	public void makeAllMaterialsProcessing(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		if (!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsProcessingForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsProcessingForBatch(oData, nData, eventInfo, transitionInfo);
	}

	/**
	 * Per-product UDFs from the info's U-sequence are applied on this path too, using the same
	 * lookup as the batch path.
	 */
	private void makeAllMaterialsProcessingForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup newData = (ProcessGroup) nData;
		MakeProcessingInfo info = (MakeProcessingInfo) transitionInfo;

		if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			// The map is built once per call and looked up by each product's key name; a null map
			// or a missing name falls back to the shared material UDFs.
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			for (int i = 0; i < productList.size(); i++)
			{
				// The same area, machine, recipe and UDFs as the batch form, one product at a time.
				kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo prodMPInfo = new kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo();
				prodMPInfo.setAreaName(info.getAreaName());
				prodMPInfo.setMachineName(info.getMachineName());
				prodMPInfo.setMachineRecipeName(info.getMachineRecipeName());
				if (productUSequenceMap != null && productUSequenceMap.get(productList.get(i).getKey().getProductName()) != null)
					prodMPInfo.setUdfs(productUSequenceMap.get(productList.get(i).getKey().getProductName()).getUdfs());
				else
					prodMPInfo.setUdfs(info.getMaterialUdfs());

				ProductServiceProxy.getProductService().makeProcessing(productList.get(i).getKey(), eventInfo, prodMPInfo);
			}
		}
		else
			// Child process groups are set processing one call each on the batch path too.
			makeAllMaterialsProcessingForBatch(oData, nData, eventInfo, transitionInfo);
	}

	/**
	 * Also reached from the per-item method for every non-product type, so the ProcessGroup branch
	 * and the final error serve both paths.
	 */
	public void makeAllMaterialsProcessingForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeProcessingInfo info = (MakeProcessingInfo) transitionInfo;

		if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo> prodMPInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo>();
			
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());
			
			for (int i=0 ; i < productList.size() ; i++)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo prodMPInfo = new kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo();
				prodMPInfo.setAreaName(info.getAreaName());
				prodMPInfo.setMachineName(info.getMachineName());
				prodMPInfo.setMachineRecipeName(info.getMachineRecipeName());
				
				// Example: with a U-sequence entry for P1 only and products P1 and P2, P1 gets its
				// entry's UDFs and P2 the shared material UDFs, while both get the same area,
				// machine and recipe.
				if (productUSequenceMap != null && productUSequenceMap.get(productList.get(i).getKey().getProductName()) != null)
					prodMPInfo.setUdfs(productUSequenceMap.get(productList.get(i).getKey().getProductName()).getUdfs());
				else
					prodMPInfo.setUdfs(info.getMaterialUdfs());

				prodKeyList.add(productList.get(i).getKey());
				prodMPInfoList.add(prodMPInfo);
			}
			// Keys come straight from the fetched products and are paired by index with their
			// infos; when there are no products the batch call is skipped.
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeProcessingForBatch(prodKeyList, eventInfo, prodMPInfoList);
				
				productList.clear();
				prodKeyList.clear();
				prodMPInfoList.clear();
			}
		}
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// Looked up by child group name, with the same fallback as for products.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			
			for (int i=0 ; i < processGroupList.size() ; i++)
			{
				MakeProcessingInfo prgpMPInfo = new MakeProcessingInfo();
				prgpMPInfo.setAreaName(info.getAreaName());
				prgpMPInfo.setMachineName(info.getMachineName());
				prgpMPInfo.setMachineRecipeName(info.getMachineRecipeName());
				
				// A matched child gets its entry's UDFs and the sub-material U-sequence as its own
				// material U-sequence; an unmatched one gets the shared UDFs and the sub-material
				// UDFs, so the settings move down one level to the child's materials.
				if (processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()) != null)
				{
					prgpMPInfo.setUdfs(processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()).getUdfs());
					prgpMPInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				else
				{
					prgpMPInfo.setUdfs(info.getMaterialUdfs());
					prgpMPInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}

				ProcessGroupServiceProxy.getProcessGroupService().makeProcessing(processGroupList.get(i).getKey(), eventInfo, prgpMPInfo);
			}
		}
		else
		{
			// Reached for Lot as well as for unknown or null types, because only the two branches
			// above are handled.
			throw new FrameworkErrorSignal("CanNotDoToContainingMaterialType", new Object[] { newData.getKey().getProcessGroupName(), newData.getMaterialType() });
		}
	}
}
