/*
 * Policy steps that run while materials are assigned to a process group. One step grows the
 * group's material quantity between two range checks. The others hand each listed material to its
 * own service so that the material records this group as its parent. The material type stored on
 * the group decides which service is called: lots and products get an assign-process-group
 * request, and child process groups get an assign-super-process-group request. The framework
 * proxy's batch flag decides whether lots and products are sent one call per material or as a
 * single list call.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.AssignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;

/**
 * This class contains policies of assignMaterials behaviors.
 */
public class AssignMaterialsPolicy extends CommonPolicy {

	/**
	 * Check validation of material quantity.
	 * Increase material quantity
	 */
	public void incrementQuantity(
			DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal 
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		
		AssignMaterialsInfo info = (AssignMaterialsInfo) transitionInfo;

		// The incoming amount goes to its own range rule before the stored total is changed.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"MaterialQuantityOutOfRange", 
				newData.getKey(), new Object[] { info.getMaterialQuantity() });

		newData.setMaterialQuantity(newData.getMaterialQuantity() + info.getMaterialQuantity());

		// The second rule receives the sum rather than the increment. For example, a current
		// quantity of 5 and an incoming 3 gives 8.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"CurrentMaterialQuantityOutOfRange", 
				newData.getKey(), new Object[] { newData.getMaterialQuantity() });
	}

	/**
	 * Entry step for assigning the listed materials. Only the framework-wide batch flag chooses
	 * between the per-item path and the batch path. Both paths run the same quantity rule and the
	 * same type dispatch.
	 */
	public void assignSelectedMaterials(
			DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal
	{		
		if(!greenFrameServiceProxy.isPossibleBatchAction())
		{
			assignSelectedMaterialsForEach(oData, nData, eventInfo, transitionInfo);
		}
		else
		{
			assignSelectedMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Makes one service call per MaterialU, in sequence order. An exception part-way through stops
	 * the loop after the earlier materials have already been sent to their services.
	 */
	private void assignSelectedMaterialsForEach(
			DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal
    {
        ProcessGroup oldData = (ProcessGroup) oData;
        ProcessGroup newData = (ProcessGroup) nData;

        AssignMaterialsInfo info = (AssignMaterialsInfo) transitionInfo;
        
		// The rule receives two values in this order: the declared material quantity, then the
		// number of MaterialU entries actually supplied.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"InvalidMaterialQuantity", 
				newData.getKey(), new Object[] { info.getMaterialQuantity(), info.getMaterialUSequence().size() });

        // The type match ignores case, so "lot" and "LOT" both take this branch. A material type
        // other than the three names below runs no assignment at all, although the quantity rule
        // above has still run.
        if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				LotKey lotKey = new LotKey();
				lotKey.setLotName(materialU.getMaterialName());
		
				AssignProcessGroupInfo lotAPGInfo = new AssignProcessGroupInfo();
				// Each material is pointed at this group by name. The material's own user-defined
				// fields travel with the request.
				lotAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				lotAPGInfo.setUdfs(materialU.getUdfs());
		
				LotServiceProxy.getLotService().assignProcessGroup(lotKey, eventInfo, lotAPGInfo);
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialU.getMaterialName());
		
				// Products use their own AssignProcessGroupInfo class, which has the same simple
				// name as the imported lot class, so it is written fully qualified here.
				kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo prodAPGInfo = new kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo();
				prodAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				prodAPGInfo.setUdfs(materialU.getUdfs());
		
				ProductServiceProxy.getProductService().assignProcessGroup(prodKey, eventInfo, prodAPGInfo);
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				// For child groups the relation is recorded on the child. The child's key is the
				// material name, and this group becomes its super process group.
				ProcessGroupKey prgpKey = new ProcessGroupKey();
				prgpKey.setProcessGroupName(materialU.getMaterialName());
		
				AssignSuperProcessGroupInfo prgpAPGInfo = new AssignSuperProcessGroupInfo();
				prgpAPGInfo.setSuperProcessGroupName(newData.getKey().getProcessGroupName());
				prgpAPGInfo.setUdfs(materialU.getUdfs());
		
				ProcessGroupServiceProxy.getProcessGroupService().assignSuperProcessGroup(prgpKey, eventInfo, prgpAPGInfo);
			}
		}
    }

	/**
	 * Builds two parallel lists in which index i of the key list and index i of the info list
	 * describe the same material. Each pair of lists is then sent in a single service call. Only
	 * lots and products have a batch call.
	 */
	public void assignSelectedMaterialsForBatch(
			DataInfo oData, DataInfo nData, EventInfo eventInfo,
			TransitionInfo transitionInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal
    {	
        ProcessGroup oldData = (ProcessGroup) oData;
        ProcessGroup newData = (ProcessGroup) nData;

        AssignMaterialsInfo info = (AssignMaterialsInfo) transitionInfo;
        
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),
				"InvalidMaterialQuantity", 
				newData.getKey(), new Object[] { info.getMaterialQuantity(), info.getMaterialUSequence().size() });

        if("Lot".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<LotKey> lotKeyList					= new ArrayList<LotKey>();
			List<AssignProcessGroupInfo> lotAPGInfoList		= new ArrayList<AssignProcessGroupInfo>();
	
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				LotKey lotKey = new LotKey();
				lotKey.setLotName(materialU.getMaterialName());
		
				AssignProcessGroupInfo lotAPGInfo = new AssignProcessGroupInfo();
				lotAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				lotAPGInfo.setUdfs(materialU.getUdfs());
		
				lotKeyList.add(lotKey);
				lotAPGInfoList.add(lotAPGInfo);
			}
			// Skips the batch call when the material sequence was empty, so the service never
			// receives empty lists.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().assignProcessGroupForBatch(lotKeyList, eventInfo, lotAPGInfoList);
				lotKeyList.clear();
				lotAPGInfoList.clear();
			}
		}
		else if("Product".equalsIgnoreCase(newData.getMaterialType()))
		{
			List<ProductKey> prodKeyList										= new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo> prodAPGInfoList	= new ArrayList<kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo>();
	
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialU.getMaterialName());
		
				kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo prodAPGInfo = new kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo();
				prodAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				prodAPGInfo.setUdfs(materialU.getUdfs());
		
				prodKeyList.add(prodKey);
				prodAPGInfoList.add(prodAPGInfo);
			}
			if(prodKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().assignProcessGroupForBatch(prodKeyList, eventInfo, prodAPGInfoList);
				prodKeyList.clear();
				prodAPGInfoList.clear();
			}
		}
		else if("ProcessGroup".equalsIgnoreCase(newData.getMaterialType()))
		{
			// Even on the batch path, child process groups are still assigned one call at a time.
			for(MaterialU materialU : info.getMaterialUSequence())
			{
				ProcessGroupKey prgpKey = new ProcessGroupKey();
				prgpKey.setProcessGroupName(materialU.getMaterialName());
		
				AssignSuperProcessGroupInfo prgpAPGInfo = new AssignSuperProcessGroupInfo();
				prgpAPGInfo.setSuperProcessGroupName(newData.getKey().getProcessGroupName());
				prgpAPGInfo.setUdfs(materialU.getUdfs());
		
				ProcessGroupServiceProxy.getProcessGroupService().assignSuperProcessGroup(prgpKey, eventInfo, prgpAPGInfo);
			}
		}
    }
}
