/*
 * Handles the process-group side of a deassign-materials transition. decrementQuantity lowers the
 * group's material quantity on the new data object and validates the requested amount and the
 * result. deassignSelectedMaterials and deassignAllMaterials each check
 * greenFrameServiceProxy.isPossibleBatchAction() and pick a per-item or batch helper. Each helper
 * branches on the group's material type (Lot, Product or ProcessGroup) and asks the matching
 * service for the group's current members. It then sends deassign calls to that service, copying
 * udfs values from the request's MaterialU entries. Every method casts nData to ProcessGroup and
 * transitionInfo to DeassignMaterialsInfo, so callers must pass those types.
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
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.DeassignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;

/**
 * Transition policy whose public methods receive the old data, new data, event and transition info
 * of one process-group event; all work is done on the new data and through the lot, product and
 * process-group service proxies.
 */
public class DeassignMaterialsPolicy extends CommonPolicy {
	
	/**
	 * Subtracts the requested material quantity from the group, with a validation on each side of
	 * the change: the first sees the requested amount, the second sees the resulting count. For
	 * example, a group holding 10 with a request of 3 ends at 7, and 7 is what
	 * CurrentMaterialQuantityOutOfRange receives.
	 */
	public void decrementQuantity(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		DeassignMaterialsInfo deassignMaterialsInfo = (DeassignMaterialsInfo) transitionInfo;

		// Validation Check - MaterialQuantityOutOfRange
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MaterialQuantityOutOfRange", newData.getKey(),
				new Object[] {deassignMaterialsInfo.getMaterialQuantity()});

		// Mutates newData in place, so the lowered quantity is what the caller ends up holding;
		// the second validation must stay after this line to see the new value.
		newData.setMaterialQuantity(newData.getMaterialQuantity() - deassignMaterialsInfo.getMaterialQuantity());

		// Validation Check - CurrentMaterialQuantityOutOfRange
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CurrentMaterialQuantityOutOfRange", newData.getKey(),
				new Object[] {newData.getMaterialQuantity()});

	}
	
	/**
	 * Chooses between one service call per material and a collected batch call. The flag comes
	 * from the framework proxy at call time, so the same request can take either path depending on
	 * runtime configuration.
	 */
	public void deassignSelectedMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		
		if ( !greenFrameServiceProxy.isPossibleBatchAction() ) {
			this.deassignSelectedMaterialsForEach(oData, nData, eventInfo, transitionInfo);	
		} else {
			this.deassignSelectedMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Per-item path for explicitly named materials: only entries of the request's MaterialU
	 * sequence that are currently members of this group are deassigned, one service call each.
	 */
	@SuppressWarnings("deprecation")
	private void deassignSelectedMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		DeassignMaterialsInfo deassignMaterialsInfo = (DeassignMaterialsInfo) transitionInfo;

		// Validation Check - InvalidMaterialQuantity
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", newData.getKey(),
				new Object[] {deassignMaterialsInfo.getMaterialQuantity(),deassignMaterialsInfo.getMaterialUSequence().size()});

		// Material type matching ignores case, so "lot" and "LOT" both take this branch; a type
		// matching none of the three branches leaves the method without deassigning anything.
		if ("Lot".equalsIgnoreCase(newData.getMaterialType())) {
			// Loads the lots currently in this group and keys them by name, so each requested name
			// is a single map lookup rather than a list scan.
			List<Lot> lotList = LotServiceProxy.getLotService().allLotsByProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, Lot> lotMap = LotServiceProxy.getLotPolicyUtil().makeLotMap(lotList);
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), lotMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "Lot"} );

				// Names not found in the group are skipped here even if the validation above lets
				// them through, so a foreign lot is never sent to the lot service.
				if ( lotMap.containsKey(materialU.getMaterialName()) ) {
					LotKey lotKey = new LotKey();
					lotKey.setLotName(materialU.getMaterialName());
					
					DeassignProcessGroupInfo lotDPGInfo = new DeassignProcessGroupInfo();
					// Carries the udfs values supplied with this MaterialU entry onto the lot's
					// own deassign request.
					lotDPGInfo.setUdfs(materialU.getUdfs());
					// Every lot call shares the same eventInfo, so all lot changes belong to the
					// one triggering event.
					LotServiceProxy.getLotService().deassignProcessGroup(lotKey, eventInfo, lotDPGInfo);
				}
			}
		} else if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			
			// Product branch mirrors the lot branch: fetch products in the group, map them by
			// name, validate each requested name, deassign only members.
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, Product> productMap = ProductServiceProxy.getProductPolicyUtil().makeProductMap(productList);
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), productMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "Product"} );

				if ( productMap.containsKey(materialU.getMaterialName()) ) {			
					ProductKey prodKey = new ProductKey();
					prodKey.setProductName(materialU.getMaterialName());
					
					// Written fully qualified because the simple name DeassignProcessGroupInfo is
					// already bound by import to the lot package's class.
					kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo prodDPGInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo();
					prodDPGInfo.setUdfs(materialU.getUdfs());
					ProductServiceProxy.getProductService().deassignProcessGroup(prodKey, eventInfo, prodDPGInfo);
				}
			}
		} else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) {
			
			// For a ProcessGroup material type the members are child groups found by their super
			// process group, and removal detaches the child from this super group rather than from
			// a process group.
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			// Builds the name-keyed map of child groups used by the membership test below.
			Map<String, ProcessGroup> processGroupMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().makeProcessGrouptMap(processGroupList);;
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), processGroupMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "ProcessGroup"} );
				
				if ( processGroupMap.containsKey(materialU.getMaterialName()) ) {
					ProcessGroupKey prgpKey = new ProcessGroupKey();
					prgpKey.setProcessGroupName(materialU.getMaterialName());
					
					DeassignSuperProcessGroupInfo prgpDPGInfo = new DeassignSuperProcessGroupInfo();
					prgpDPGInfo.setUdfs(materialU.getUdfs());
					ProcessGroupServiceProxy.getProcessGroupService().deassignSuperProcessGroup(prgpKey, eventInfo, prgpDPGInfo);
				}
			}
		}
	}

	/**
	 * Batch counterpart of the selected-materials path: for lots and products the matching keys
	 * and infos are collected first and sent in one batch call instead of one call per material.
	 */
	@SuppressWarnings("deprecation")
	public void deassignSelectedMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)	
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		DeassignMaterialsInfo deassignMaterialsInfo = (DeassignMaterialsInfo) transitionInfo;

		// Validation Check - InvalidMaterialQuantity
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", newData.getKey(),
				new Object[] {deassignMaterialsInfo.getMaterialQuantity(), deassignMaterialsInfo.getMaterialUSequence().size()});

		if ("Lot".equalsIgnoreCase(newData.getMaterialType())) {
			List<Lot> lotList = LotServiceProxy.getLotService().allLotsByProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, Lot> lotMap = LotServiceProxy.getLotPolicyUtil().makeLotMap(lotList);
			
			// Key list and info list are filled in step, so the info at index i belongs to the key
			// at index i; the batch service receives them as parallel lists and they must stay
			// aligned.
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			
			List<DeassignProcessGroupInfo> lotDPGInfoList = new ArrayList<DeassignProcessGroupInfo>();
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), lotMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "Lot"} );
				
				// Same membership filter as the per-item path: only names present in the group's
				// current lots are added to the batch.
				if ( lotMap.containsKey(materialU.getMaterialName()) ) {
					LotKey lotKey = new LotKey();
					lotKey.setLotName(materialU.getMaterialName());

					DeassignProcessGroupInfo lotDPGInfo = new DeassignProcessGroupInfo();
					lotDPGInfo.setUdfs(materialU.getUdfs());					
					
					lotKeyList.add(lotKey);
					lotDPGInfoList.add(lotDPGInfo);
				}
			}
			
			// The batch call is skipped when no requested name matched, so an empty batch is never
			// sent.
			if( lotKeyList.size() > 0 ){
				LotServiceProxy.getLotService().deassignProcessGroupForBatch(lotKeyList, eventInfo, lotDPGInfoList);
				// Both lists are emptied together after the call, so they still match in length.
				lotKeyList.clear();
				lotDPGInfoList.clear();
			}
		} else if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, Product> productMap = ProductServiceProxy.getProductPolicyUtil().makeProductMap(productList);

			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			
			List<kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo> prodDPGInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo>();
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				
				
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), productMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "Product"} );
				
				// Non-member product names are dropped here after validation, keeping the batch
				// lists limited to products actually in the group.
				if ( productMap.containsKey(materialU.getMaterialName()) ) {
					ProductKey prodKey = new ProductKey();
					prodKey.setProductName(materialU.getMaterialName());
					
					kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo prodDPGInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo();
					prodDPGInfo.setUdfs(materialU.getUdfs());					
					
					prodKeyList.add(prodKey);
					prodDPGInfoList.add(prodDPGInfo);
				}
			}
			
			// Like the lot branch, the product batch call happens only when at least one requested
			// product matched.
			if( prodKeyList.size() > 0 ){
				ProductServiceProxy.getProductService().deassignProcessGroupForBatch(prodKeyList, eventInfo, prodDPGInfoList);
				prodKeyList.clear();
				prodDPGInfoList.clear();
			}
		} else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) {
			// The ProcessGroup branch has no batch call: even on the batch path each child group
			// is detached with its own deassignSuperProcessGroup call.
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			Map<String, ProcessGroup> processGroupMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().makeProcessGrouptMap(processGroupList);
			
			for ( MaterialU materialU : deassignMaterialsInfo.getMaterialUSequence() ) {
				
				// Validation Check - MaterialInProcessGroup				
				this.executeValidation(eventInfo.getBehaviorName(), "MaterialInProcessGroup", newData.getKey(),
						new Object[] {materialU.getMaterialName(), processGroupMap.containsKey(materialU.getMaterialName())? materialU.getMaterialName() : "", "ProcessGroup"} );
				
				// Only children currently under this super group are detached; other names in the
				// sequence are validated and then ignored.
				if ( processGroupMap.containsKey(materialU.getMaterialName()) ) {
					ProcessGroupKey prgpKey = new ProcessGroupKey();
					prgpKey.setProcessGroupName(materialU.getMaterialName());
					
					DeassignSuperProcessGroupInfo prgpDPGInfo = new DeassignSuperProcessGroupInfo();
					prgpDPGInfo.setUdfs(materialU.getUdfs());
					ProcessGroupServiceProxy.getProcessGroupService().deassignSuperProcessGroup(prgpKey, eventInfo, prgpDPGInfo);	
				}
			}
		}
	}
	
	/**
	 * Removes every current member of the group, again choosing per-item or batch processing from
	 * the framework flag at call time.
	 */
	public void deassignAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		
		if ( !greenFrameServiceProxy.isPossibleBatchAction() ) {
			this.deassignAllMaterialsForEach(oData, nData, eventInfo, transitionInfo);
		} else {
			this.deassignAllMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
		}
	}
	
	/**
	 * Unlike the selected path, the members come from the service lists rather than from the
	 * request; the MaterialU sequence only supplies optional udfs values, looked up by member
	 * name.
	 */
	@SuppressWarnings("deprecation")
	private void deassignAllMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		DeassignMaterialsInfo deassignMaterialsInfo = (DeassignMaterialsInfo) transitionInfo;

		// Validation Check - InvalidMaterialQuantity
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", newData.getKey(),
				new Object[] {deassignMaterialsInfo.getMaterialQuantity(), deassignMaterialsInfo.getMaterialUSequence().size()});

		if ("Lot".equalsIgnoreCase(newData.getMaterialType())) {
			List<Lot> lotList = LotServiceProxy.getLotService().allLotsByProcessGroup(newData.getKey().getProcessGroupName());
			
			DeassignProcessGroupInfo lotDPGInfo;
			LotKey lotKey;
			// Indexes the request's MaterialU entries by material name so each member found in the
			// group can pick up its matching udfs values.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			// Example: a group holding lots L1, L2 and L3 with a sequence naming only L2 makes
			// three deassign calls; only L2's request carries udfs, while L1 and L3 get a fresh
			// info with none set.
			for( int i = 0; i < lotList.size(); i++ ){
				lotDPGInfo = new DeassignProcessGroupInfo();
				lotKey = lotList.get(i).getKey();			
				// A null map is tolerated: every lot is then deassigned with an info that has no
				// udfs set.
				if (lotUSequenceMap != null) {
					if(lotUSequenceMap.containsKey(lotKey.getLotName())){
						lotDPGInfo.setUdfs(lotUSequenceMap.get(lotKey.getLotName()).getUdfs());
					}
				}				
				// A fresh info object is built each pass, so udfs values from one lot never carry
				// over to the next.
				LotServiceProxy.getLotService().deassignProcessGroup(lotKey, eventInfo, lotDPGInfo);
			}
						
			
		} else if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			// Product branch follows the lot pattern: every product in the group is deassigned,
			// with udfs copied when the sequence names that product.
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			
			kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo prodDPGInfo;
			ProductKey productKey;
			Map<String, IBaseDataUInfo> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			for( int i = 0; i < productList.size(); i++ ){
				prodDPGInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo();
				productKey = productList.get(i).getKey();			
				if (productUSequenceMap != null) {
					if(productUSequenceMap.containsKey(productKey.getProductName())){
						prodDPGInfo.setUdfs(productUSequenceMap.get(productKey.getProductName()).getUdfs());
					}
				}				
				ProductServiceProxy.getProductService().deassignProcessGroup(productKey, eventInfo, prodDPGInfo);
			}			
		} else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) {
			// Every child group under this super group is detached, each with its own info object.
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			DeassignSuperProcessGroupInfo prgpDPGInfo;
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			for( int i = 0; i < processGroupList.size(); i++ ){
				prgpDPGInfo = new DeassignSuperProcessGroupInfo();			
				if (processGroupUSequenceMap != null) {
					// Looks up the child's name in the sequence map; children without an entry are
					// detached with empty udfs.
					if(processGroupUSequenceMap.containsKey(processGroupList.get(i).getKey().getProcessGroupName())){
						prgpDPGInfo.setUdfs(processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()).getUdfs());
					}
				}				
				ProcessGroupServiceProxy.getProcessGroupService().deassignSuperProcessGroup(processGroupList.get(i).getKey(), eventInfo, prgpDPGInfo);
			}				
		
		}
	}

	/**
	 * Batch counterpart of deassign-all: lots and products are gathered from the group's current
	 * members into parallel key and info lists and sent in one batch call.
	 */
	@SuppressWarnings("deprecation")
	public void deassignAllMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws FrameworkErrorSignal, InvalidStateTransitionSignal, NotFoundSignal, DuplicateNameSignal {
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		DeassignMaterialsInfo deassignMaterialsInfo = (DeassignMaterialsInfo) transitionInfo;

		// Validation Check - InvalidMaterialQuantity
		this.executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "InvalidMaterialQuantity", newData.getKey(),
				new Object[] {deassignMaterialsInfo.getMaterialQuantity(), deassignMaterialsInfo.getMaterialUSequence().size()});

		if ("Lot".equalsIgnoreCase(newData.getMaterialType())) {
			List<Lot> lotList = LotServiceProxy.getLotService().allLotsByProcessGroup(newData.getKey().getProcessGroupName());
			
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			
			List<DeassignProcessGroupInfo> lotDPGInfoList = new ArrayList<DeassignProcessGroupInfo>();
			
			DeassignProcessGroupInfo lotDPGInfo;
			LotKey lotKey;
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			for( int i = 0; i < lotList.size(); i++ ){
				lotDPGInfo = new DeassignProcessGroupInfo();
				lotKey = lotList.get(i).getKey();			
				// Null map check as on the per-item path; missing entries just leave this lot's
				// udfs unset.
				if (lotUSequenceMap != null) {
					if(lotUSequenceMap.containsKey(lotKey.getLotName())){
						lotDPGInfo.setUdfs(lotUSequenceMap.get(lotKey.getLotName()).getUdfs());
					}
				}
				// Key and info are appended together so positions in the two lists keep matching
				// for the batch call.
				lotKeyList.add(lotKey);
				lotDPGInfoList.add(lotDPGInfo);
			}
			
			// With no lots in the group the batch call is skipped; otherwise all lots go out in
			// one call, after which the fetched list and both batch lists are cleared.
			if( lotKeyList.size() > 0 ){
				LotServiceProxy.getLotService().deassignProcessGroupForBatch(lotKeyList, eventInfo, lotDPGInfoList);
				lotList.clear();
				lotKeyList.clear();
				lotDPGInfoList.clear();
			}
					
		} else if ("Product".equalsIgnoreCase(newData.getMaterialType())) {
			List<Product> productList = ProductServiceProxy.getProductService().allProductsByProcessGroup(newData.getKey().getProcessGroupName());
			List<ProductKey> prodKeyList = new ArrayList<ProductKey>();
			
			List<kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo> prodDPGInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo>();
			
			kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo prodDPGInfo;
			ProductKey productKey;
			Map<String, IBaseDataUInfo> productUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			// Every product in the group goes into the batch, whether or not the request named it.
			for( int i = 0; i < productList.size(); i++ ){
				prodDPGInfo = new kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo();
				productKey = productList.get(i).getKey();			
				if (productUSequenceMap != null) {
					if(productUSequenceMap.containsKey(productKey.getProductName())){
						prodDPGInfo.setUdfs(productUSequenceMap.get(productKey.getProductName()).getUdfs());
					}
				}
				prodKeyList.add(productKey);
				prodDPGInfoList.add(prodDPGInfo);
			}
			
			// Same guard as for lots: an empty group produces no product batch call.
			if( prodKeyList.size() > 0 ){
				ProductServiceProxy.getProductService().deassignProcessGroupForBatch(prodKeyList, eventInfo, prodDPGInfoList);
				productList.clear();
				prodKeyList.clear();
				prodDPGInfoList.clear();
			}
		
		} else if ("ProcessGroup".equalsIgnoreCase(newData.getMaterialType())) {
			// As on the selected batch path, child process groups are still detached one call at a
			// time.
			List<ProcessGroup> processGroupList = ProcessGroupServiceProxy.getProcessGroupService().allProcessGroupsBySuperProcessGroup(newData.getKey().getProcessGroupName());
			
			DeassignSuperProcessGroupInfo prgpDPGInfo;
			Map<String, IBaseDataUInfo> processGroupUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(deassignMaterialsInfo.getMaterialUSequence());	
			
			for( int i = 0; i < processGroupList.size(); i++ ){
				prgpDPGInfo = new DeassignSuperProcessGroupInfo();			
				if (processGroupUSequenceMap != null) {
					if(processGroupUSequenceMap.containsKey(processGroupList.get(i).getKey().getProcessGroupName())){
						prgpDPGInfo.setUdfs(processGroupUSequenceMap.get(processGroupList.get(i).getKey().getProcessGroupName()).getUdfs());
					}
				}				
				// Each child is detached by its own key from the fetched list, with udfs taken
				// from the request when its name appears there.
				ProcessGroupServiceProxy.getProcessGroupService().deassignSuperProcessGroup(processGroupList.get(i).getKey(), eventInfo, prgpDPGInfo);
			}				
		
		}
	}
}
