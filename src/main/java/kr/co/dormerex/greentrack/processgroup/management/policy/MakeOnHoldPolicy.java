/*
 * Puts every material that a process group contains on hold. The group's material type decides
 * whether those materials are lots, products or child process groups. The public entry checks
 * whether the framework allows batch actions and routes to a per-item path or a batch path. Both
 * paths read the group name from the new data and the UDF settings from the hold info passed as
 * transition info. On the batch path, lots and products are held in one service call with parallel
 * key and info lists, while child groups are still held one call each. A material type matching
 * none of the three names, including null, holds nothing.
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
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class MakeOnHoldPolicy extends AbstractProcessGroupPolicy
{
	/**
	 * The path depends only on the framework's batch flag: when batch actions are not possible
	 * each material is held by its own service call, otherwise the batch path is taken.
	 */
	public void makeAllMaterialsOnHold(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		if (!greenFrameServiceProxy.isPossibleBatchAction())
			makeAllMaterialsOnHoldForEach(oData, nData, eventInfo, transitionInfo);
		else
			makeAllMaterialsOnHoldForBatch(oData, nData, eventInfo, transitionInfo);
	}

	/**
	 * Every contained material gets the same shared UDFs from the hold info; the per-item
	 * U-sequences in the info are not read on this path.
	 */
	private void makeAllMaterialsOnHoldForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeOnHoldInfo info = (MakeOnHoldInfo) transitionInfo;

		// The literal is the receiver of equalsIgnoreCase, so a null material type fails every
		// test without an exception and the method returns with nothing held.
		if ("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for (String lotName : lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo lotMOHInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo();
				lotMOHInfo.setUdfs(info.getMaterialUdfs());

				LotServiceProxy.getLotService().makeOnHold(new LotKey(lotName), eventInfo, lotMOHInfo);
			}
		}
		else if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());
			for (String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo prodMOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo();
				prodMOHInfo.setUdfs(info.getMaterialUdfs());

				ProductServiceProxy.getProductService().makeOnHold(new ProductKey(productName), eventInfo, prodMOHInfo);
			}
		}
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			for (String processGroupName : processGroupList)
			{
				MakeOnHoldInfo prgpMOHInfo = new MakeOnHoldInfo();
				prgpMOHInfo.setUdfs(info.getMaterialUdfs());
				// Each child group receives the sub-material UDFs as its own material UDFs, so the
				// settings move down one level to whatever that child holds.
				prgpMOHInfo.setMaterialUdfs(info.getSubMaterialUdfs());

				ProcessGroupServiceProxy.getProcessGroupService().makeOnHold(new ProcessGroupKey(processGroupName), eventInfo, prgpMOHInfo);
			}
		}
	}

	/**
	 * Per-material UDFs come from the hold info's U-sequence, looked up by material name, with the
	 * shared material UDFs as the fallback for any name not found.
	 */
	public void makeAllMaterialsOnHoldForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) throws FrameworkErrorSignal, NotFoundSignal,
	DuplicateNameSignal, InvalidStateTransitionSignal
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;

		MakeOnHoldInfo info = (MakeOnHoldInfo) transitionInfo;

		if ("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> lotList = LotServiceProxy.getLotService().allLotNamesByProcessGroup(newData.getKey().getProcessGroupName());

			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo> lotMakeOnHoldList = new ArrayList<kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo>();

			// The lot map is read by lot name; the product U-sequence is built once from the
			// sub-material sequence and attached only to lots that have their own map entry.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());
			List<ProductU> productUSequence = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequence(info.getSubMaterialUSequence());
			
			for (String lotName : lotList)
			{
				kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo lotMOHInfo = new kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo();

				// Example: with a U-sequence naming only L1 and lots L1 and L2, L1 gets its own
				// UDFs plus the product U-sequence, while L2 gets the shared material UDFs and no
				// product sequence; a null map sends every lot to the fallback.
				if (lotUSequenceMap != null && lotUSequenceMap.get(lotName) != null)
				{
					lotMOHInfo.setUdfs(lotUSequenceMap.get(lotName).getUdfs());
					lotMOHInfo.setProductUSequence(productUSequence);
				}
				else
					lotMOHInfo.setUdfs(info.getMaterialUdfs());

				lotKeyList.add(new LotKey(lotName));
				lotMakeOnHoldList.add(lotMOHInfo);
			}
			// Keys and infos are added in the same loop, so index i of one list pairs with index i
			// of the other; the batch call is skipped when the group holds no lots.
			if (lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().makeOnHoldForBatch(lotKeyList, eventInfo, lotMakeOnHoldList);
				
				lotList.clear();
				lotKeyList.clear();
				lotMakeOnHoldList.clear();
			}
		}
		else if ("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> productList = ProductServiceProxy.getProductService().allProductNamesByProcessGroup(newData.getKey().getProcessGroupName());

			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo> prodMakeOnHoldList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo>();
			
			Map<String, ProductU> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToProductUSequenceMap(info.getMaterialUSequence());

			for (String productName : productList)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo prodMOHInfo = new kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo();
				
				// Same lookup as for lots, but a matched product takes only the entry's UDFs, with
				// no deeper sequence attached.
				if (productUSequenceMap != null && productUSequenceMap.get(productName) != null)
					prodMOHInfo.setUdfs(productUSequenceMap.get(productName).getUdfs());
				else
					prodMOHInfo.setUdfs(info.getMaterialUdfs());

				prodKeyList.add(new ProductKey(productName));
				prodMakeOnHoldList.add(prodMOHInfo);
			}
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().makeOnHoldForBatch(prodKeyList, eventInfo, prodMakeOnHoldList);
				
				productList.clear();
				prodKeyList.clear();
				prodMakeOnHoldList.clear();
			}
		}
		else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<String> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupNamesBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// The map is looked up by child group name; no batch call is made for child groups, so
			// each one is held by its own service call even on this path.
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());

			for (String processGroupName : processGroupList)
			{
				MakeOnHoldInfo prgpMOHInfo = new MakeOnHoldInfo();
				
				// A child with its own entry gets that entry's UDFs and the sub-material
				// U-sequence as its material U-sequence; otherwise it gets the shared UDFs and the
				// sub-material UDFs, as on the per-item path.
				if (processGroupUSequenceMap != null && processGroupUSequenceMap.get(processGroupName)!= null)
				{
					prgpMOHInfo.setUdfs(processGroupUSequenceMap.get(processGroupName).getUdfs());
					prgpMOHInfo.setMaterialUSequence(info.getSubMaterialUSequence());
				}
				else
				{
					prgpMOHInfo.setUdfs(info.getMaterialUdfs());
					prgpMOHInfo.setMaterialUdfs(info.getSubMaterialUdfs());
				}

				ProcessGroupServiceProxy.getProcessGroupService().makeOnHold(new ProcessGroupKey(processGroupName), eventInfo, prgpMOHInfo);
			}
		}
	}

}
