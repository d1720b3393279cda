/*
 * Builds and stores a new process group and attaches materials to it. setCreateInfo fills the new
 * ProcessGroup record from the CreateInfo and the EventInfo, create inserts that record, and
 * assignAllMaterials links each named material to the group. The material type chooses whether
 * lots, products or other process groups are linked, and a framework check chooses between one
 * service call per material and a batched call. The assignment methods read the group name from
 * newData's key, which setCreateInfo sets, so that step has to run before them.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.ProcessGroupServiceProxy;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.processgroup.management.info.AssignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;

public class CreatePolicy extends CommonPolicy{

	public void setCreateInfo(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) {

		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		CreateInfo info = (CreateInfo) transitionInfo;

		// Method - begin
		//Policy에서 데이터 셋팅

		newData.getKey().setProcessGroupName(info.getProcessGroupName());
		newData.setProcessGroupType(info.getProcessGroupType());
		newData.setMaterialType(info.getMaterialType());
		newData.setDetailMaterialType(info.getDetailMaterialType());
		// A new group starts with an empty super name; the ProcessGroup branch below does the
		// reverse, passing this group's name as the super name of each group listed as material.
		newData.setSuperProcessGroupName("");
		newData.setMaterialQuantity(info.getMaterialQuantity());
		// Creation time and user are taken from the event, not from the CreateInfo.
		newData.setCreateTime(eventInfo.getEventTime());
		newData.setCreateUser(eventInfo.getEventUser());

		// Method - end
	}

	public void assignAllMaterials(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{
		// The per-material path runs when the framework reports that batch actions are not
		// possible; otherwise the batch path runs.
		if (!greenFrameServiceProxy.isPossibleBatchAction())
			assignAllMaterialsForEach(oData, nData, eventInfo, transitionInfo);
		else
			assignAllMaterialsForBatch(oData, nData, eventInfo, transitionInfo);
	}

	/**
	 * Makes one assign call per material name, all with the same event and the same shared
	 * material udfs.
	 */
	public void assignAllMaterialsForEach(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{

		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		CreateInfo info = (CreateInfo) transitionInfo;

		// Method - begin
		// 검증
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "InvalidMaterialQuantity", newData.getKey(), new Object[] { info.getMaterialQuantity(), info.getMaterialNames().size() });

		// The literal sits on the left of equalsIgnoreCase, so a null material type matches no
		// branch, as does any other type; then nothing is assigned and no error is raised here.
		// Case is ignored, so "lot" also matches.
		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) )
		{
			for( String materialName : info.getMaterialNames() )
			{
				// ProcessGroup에 PrcessLot Assign
				LotKey lotKey = new LotKey();
				lotKey.setLotName(materialName);

				AssignProcessGroupInfo lotAPGInfo = new AssignProcessGroupInfo();
				lotAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				lotAPGInfo.setUdfs(info.getMaterialUdfs());

				LotServiceProxy.getLotService().assignProcessGroup(lotKey, eventInfo, lotAPGInfo);
			}
		}
		else if( "Product".equalsIgnoreCase(newData.getMaterialType()) )
		{
			for( String materialName : info.getMaterialNames() )
			{
				// ProcessgroupName을 ProductName을 통해 현재 Product에 Assign한다.
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialName);

				// Fully qualified because the lot package's AssignProcessGroupInfo is already
				// imported under the same simple name.
				kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo prodAPGInfo = new kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo();
				prodAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				prodAPGInfo.setUdfs(info.getMaterialUdfs());

				ProductServiceProxy.getProductService().assignProcessGroup(prodKey, eventInfo, prodAPGInfo);
			}
		}
		else if( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) )
		{
			for( String materialName : info.getMaterialNames() )
			{
				// ProcessGroupName을 통해 superProcessGroupName에 Assign한다.
				ProcessGroupKey prgpKey = new ProcessGroupKey();
				prgpKey.setProcessGroupName(materialName);

				AssignSuperProcessGroupInfo prgpASPGInfo = new AssignSuperProcessGroupInfo();
				// Each listed group gets this new group as its super group, so the new group
				// becomes their parent.
				prgpASPGInfo.setSuperProcessGroupName(newData.getKey().getProcessGroupName());
				prgpASPGInfo.setUdfs(info.getMaterialUdfs());

				ProcessGroupServiceProxy.getProcessGroupService().assignSuperProcessGroup(prgpKey, eventInfo, prgpASPGInfo);
			}
		}

		// Method - end



	}

	/**
	 * Same validation and type dispatch as the per-material path, but lot and product materials
	 * are collected into parallel lists and sent in a single batch call.
	 */
	public void assignAllMaterialsForBatch(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo) 
	{

		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		CreateInfo info = (CreateInfo) transitionInfo;

		// Method - begin
		// 검증
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "InvalidMaterialQuantity", newData.getKey(), new Object[] { info.getMaterialQuantity(), info.getMaterialNames().size() });

		if ( "Lot".equalsIgnoreCase(newData.getMaterialType()) )
		{
			List<LotKey> lotKeyList = new ArrayList<LotKey>();
			List<AssignProcessGroupInfo> lotAPGInfoList = new ArrayList<AssignProcessGroupInfo>();
			// Per-material udfs can arrive through the material USequence, which is converted into
			// a map keyed by material name.
			Map<String, IBaseDataUInfo> lotUSequenceMap = ProcessGroupServiceProxy.getProcessGroupPolicyUtil().convertToUSequenceMap(info.getMaterialUSequence());

			for( String materialName : info.getMaterialNames() )
			{
				LotKey lotKey = new LotKey();
				lotKey.setLotName(materialName);

				AssignProcessGroupInfo lotAPGInfo = new AssignProcessGroupInfo();
				lotAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());

				// With materials A and B and a map holding only A, A gets its own udfs and B falls
				// back to the shared material udfs; a null map sends every material to the
				// fallback.
				if(lotUSequenceMap != null && lotUSequenceMap.get(materialName) != null)
				{
					lotAPGInfo.setUdfs(lotUSequenceMap.get(materialName).getUdfs());
				}
				else
				{
					lotAPGInfo.setUdfs(info.getMaterialUdfs());
				}

				// Both lists grow in the same order, so the key at index i belongs to the info at
				// index i.
				lotKeyList.add(lotKey);
				lotAPGInfoList.add(lotAPGInfo);
			}

			// With no material names, the batch call is skipped.
			if(lotKeyList.size() > 0)
			{
				LotServiceProxy.getLotService().assignProcessGroupForBatch(lotKeyList, eventInfo, lotAPGInfoList);
				lotKeyList.clear();
				lotAPGInfoList.clear();
			}
		}
		else if( "Product".equalsIgnoreCase(newData.getMaterialType()) )
		{
			List<ProductKey> prdKeyList = new ArrayList<ProductKey>();
			// Unlike the lot branch, products never look up a USequence map; every product gets
			// the shared udfs.
			List<kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo> assignList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo>();

			for( String materialName : info.getMaterialNames() )
			{
				ProductKey prodKey = new ProductKey();
				prodKey.setProductName(materialName);

				kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo prodAPGInfo = new kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo();
				prodAPGInfo.setProcessGroupName(newData.getKey().getProcessGroupName());
				prodAPGInfo.setUdfs(info.getMaterialUdfs());

				prdKeyList.add(prodKey);
				assignList.add(prodAPGInfo);
			}

			if(assignList.size() > 0)
			{
				ProductServiceProxy.getProductService().assignProcessGroupForBatch(prdKeyList, eventInfo, assignList);
				prdKeyList.clear();
				assignList.clear();
			}
		}
		else if( "ProcessGroup".equalsIgnoreCase(newData.getMaterialType()) )
		{
			// Process group materials are still assigned one call at a time, even on the batch
			// path.
			for( String materialName : info.getMaterialNames() )
			{
				//ProcessGroupName을 통해 superProcessGroupName에 Assign한다.
				ProcessGroupKey prgpKey = new ProcessGroupKey();
				prgpKey.setProcessGroupName(materialName);

				AssignSuperProcessGroupInfo prgpASPGInfo = new AssignSuperProcessGroupInfo();
				prgpASPGInfo.setSuperProcessGroupName(newData.getKey().getProcessGroupName());
				prgpASPGInfo.setUdfs(info.getMaterialUdfs());

				ProcessGroupServiceProxy.getProcessGroupService().assignSuperProcessGroup(prgpKey, eventInfo, prgpASPGInfo);
			}
		}

		// Method - end



	}

	/**
	 * Inserts newData as it stands, so the fields and key name set by setCreateInfo are what get
	 * stored.
	 */
	public void create(DataInfo oData, DataInfo nData, EventInfo eventInfo, TransitionInfo transitionInfo)
	{
		ProcessGroup oldData = (ProcessGroup) oData;
		ProcessGroup newData = (ProcessGroup) nData;
		CreateInfo info = (CreateInfo) transitionInfo;

		// Method - begin

		//ProcessGroupService.insert
		ProcessGroupServiceProxy.getProcessGroupService().insert(newData);

		// Method - end
	}
}
