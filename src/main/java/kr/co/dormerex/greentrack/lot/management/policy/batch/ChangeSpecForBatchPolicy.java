package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * Batch form of change spec: validates each lot's request, copies it onto the new lot, moves the
 * lot, then optionally pushes the same spec to the lot's products.
 */
public class ChangeSpecForBatchPolicy  extends AbstractLotPolicy {
	
	/**
	 * The three arrays are paired by index, and oldLotList's length drives the loop. State checks
	 * read the old lot, while errors report the new lot's key.
	 */
	public void changeSpec(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// These lists hold names already validated in this call, so each distinct name is checked
		// once per batch. For example, ten lots naming factory F1 run FactoryNotFound once.
		// Spec, flow and operation entries are keyed by factory, name and version; the others by
		// name alone.
		List<String> factoryNameList = new ArrayList<String>();
		List<String> areaNameList = new ArrayList<String>();
		List<String> productRequestNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		Map<String,String> defaultAreaNameMap = new HashMap<String,String>();
		
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo) transitionInfoList[i];
			
			executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState",
				newLotData.getKey(),
				new Object[] { oldLotData.getLotState(),
							   oldLotData.getLotProcessState(),
							   oldLotData.getLotHoldState() });
			
			//Factory
			if(!factoryNameList.contains(changeSpecInfo.getFactoryName()))
			{
				executeValidation(eventInfo.getBehaviorName(), "FactoryNotFound",
					newLotData.getKey(),
					new Object[] { changeSpecInfo.getFactoryName() });
				factoryNameList.add(changeSpecInfo.getFactoryName());
			}
			// Area
			if ( StringUtils.isNotEmpty(changeSpecInfo.getAreaName()) )
			{
				if(!areaNameList.contains(changeSpecInfo.getAreaName()))
				{
					executeValidation(eventInfo.getBehaviorName(), "AreaNotFound",
							newLotData.getKey(),
							new Object[] { changeSpecInfo.getAreaName() });
					areaNameList.add(changeSpecInfo.getAreaName());
				}
			}
			
			// check productSpec
			String productSpecKey = validationKey(changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpecName(), changeSpecInfo.getProductSpecVersion());
			if(!productSpecNameList.contains(productSpecKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound",
					newLotData.getKey(),
					new Object[] { changeSpecInfo.getFactoryName(),
								   changeSpecInfo.getProductSpecName(),
								   changeSpecInfo.getProductSpecVersion() });
				productSpecNameList.add(productSpecKey);
			}
			
			// The second spec is optional, and an empty name skips its check.
			String productSpec2Key = validationKey(changeSpecInfo.getFactoryName(), changeSpecInfo.getProductSpec2Name(), changeSpecInfo.getProductSpec2Version());
			if ( StringUtils.isNotEmpty(changeSpecInfo.getProductSpec2Name()) && !productSpec2NameList.contains(productSpec2Key))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProductSpecNotFound",
					newLotData.getKey(),
					new Object[] { changeSpecInfo.getFactoryName(),
								   changeSpecInfo.getProductSpec2Name(),
								   changeSpecInfo.getProductSpec2Version() });
				productSpec2NameList.add(productSpec2Key);
			}
		
			//check ProductRequest
			if(!productRequestNameList.contains(changeSpecInfo.getProductRequestName()))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProductRequestNotFound",
					newLotData.getKey(),
					new Object[] { changeSpecInfo.getProductRequestName() });
				
				productRequestNameList.add(changeSpecInfo.getProductRequestName());
			}
			
			// Quantities are validated even when -1; below, -1 means keep the lot's current value.
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange",
				newLotData.getKey(),
				new Object[] { changeSpecInfo.getSubProductUnitQuantity1() });
			
			executeValidation(eventInfo.getBehaviorName(), "SubProductUnitQuantityOutOfRange",
				newLotData.getKey(),
				new Object[] { changeSpecInfo.getSubProductUnitQuantity2() });
			
			executeValidation(eventInfo.getBehaviorName(), "InvalidDueDate",
				newLotData.getKey(),
				new Object[] { changeSpecInfo.getDueDate(), eventInfo.getEventTime() });
			
			executeValidation(eventInfo.getBehaviorName(), "PriorityOutOfRange",
				newLotData.getKey(),
				new Object[] { changeSpecInfo.getPriority() });
			
			// An empty requested lot state means all three states stay as they are, so both this
			// check and the state write below are skipped.
			if ( StringUtils.isNotEmpty(changeSpecInfo.getLotState()) )
			{
				executeValidation(eventInfo.getBehaviorName(), "InvalidLotState",
					newLotData.getKey(),
					new Object[] { changeSpecInfo.getLotState(),
								   changeSpecInfo.getLotProcessState(),
								   changeSpecInfo.getLotHoldState() });
			}
			
			  /////////////////////////////////////////////////
			 // 모든 validation 이 통과하면 여기로 온다,
			/////////////////////////////////////////////////
			
			// set attributes
			newLotData.setProductionType(changeSpecInfo.getProductionType());
			newLotData.setProductSpecName(changeSpecInfo.getProductSpecName());
			newLotData.setProductSpecVersion(changeSpecInfo.getProductSpecVersion());
			newLotData.setProductSpec2Name(changeSpecInfo.getProductSpec2Name());
			newLotData.setProductSpec2Version(changeSpecInfo.getProductSpec2Version());
			
			// An empty request name keeps the lot's existing product request.
			if ( StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()) )
				newLotData.setProductRequestName(changeSpecInfo.getProductRequestName());
			
			if ( changeSpecInfo.getSubProductUnitQuantity1() != -1 )
				newLotData.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
			if ( changeSpecInfo.getSubProductUnitQuantity2() != -1 )
				newLotData.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
			newLotData.setDueDate(changeSpecInfo.getDueDate());
			newLotData.setPriority(changeSpecInfo.getPriority());		
			newLotData.setFactoryName(changeSpecInfo.getFactoryName());
			if ( StringUtils.isNotEmpty(changeSpecInfo.getAreaName()) )
				newLotData.setAreaName(changeSpecInfo.getAreaName());
			
			if ( StringUtils.isNotEmpty(changeSpecInfo.getLotState()) )
			{
				newLotData.setLotState(changeSpecInfo.getLotState());
				newLotData.setLotProcessState(changeSpecInfo.getLotProcessState());
				newLotData.setLotHoldState(changeSpecInfo.getLotHoldState());
				
				// The grade changes only when the lot enters or leaves Scrapped. A null grade
				// definition leaves the grade as it is.
				GradeDef pGradeDef;
				// Scrap 되거나 Scrap 해제될 때 Lot Grade를 변경한다.
				if( !StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Scrapped)
					&& StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Scrapped) ) {
					
					pGradeDef = getGradeMap().getGradeDefQ(newLotData.getFactoryName(), "Lot", false);
					if( pGradeDef != null )
					{
						newLotData.setLotGrade(pGradeDef.getGrade());
					}
				} else if( StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Scrapped)
						&& !StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Scrapped) ) {
					
					pGradeDef = getGradeMap().getGradeDefI(newLotData.getFactoryName(), "Lot", true);
					if( pGradeDef != null )
					{
						newLotData.setLotGrade(pGradeDef.getGrade());
					}
				}			
				
			}
			
			// The move runs after the spec fields are set. The flow and operation checks below
			// read newLotData, so they validate where the lot ended up.
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(
					oldLotData,
					newLotData,
					changeSpecInfo.getProcessFlowName(),
					changeSpecInfo.getProcessFlowVersion(),
					changeSpecInfo.getProcessOperationName(),
					changeSpecInfo.getProcessOperationVersion(),
					changeSpecInfo.getNodeStack(),
					"",
					0,
					"",
					MovePOFlag.MP_NoMove);
			
			//Process Flow
			String processFlowKey = validationKey(newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion());
			if(!processFlowNameList.contains(processFlowKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProcessFlowNotFound",
					newLotData.getKey(),
					new Object[] { newLotData.getFactoryName(),
								   newLotData.getProcessFlowName(),
								   newLotData.getProcessFlowVersion() });
				processFlowNameList.add(processFlowKey);
			}
			//Process Operation
			String processOperationKey = validationKey(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
			if(!processOperationNameList.contains(processOperationKey))
			{
				executeValidation(eventInfo.getBehaviorName(), "ProcessOperationNotFound",
					newLotData.getKey(),
					new Object[] { newLotData.getFactoryName(),
								   newLotData.getProcessOperationName(),
								   newLotData.getProcessOperationVersion() });
				processOperationNameList.add(processOperationKey);
			}
			
			// An empty requested area takes the default area of the operation the lot was moved to.
			if ( StringUtils.isEmpty(changeSpecInfo.getAreaName()) )
			{
				String defaultAreaKey = validationKey(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
				if(!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					// The default area is looked up once per key, and later lots with the same key
					// reuse the cached value.
					String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
					newLotData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				else
					newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
			}
		}
		
		// Clears only this call's local caches.
		factoryNameList.clear();
		areaNameList.clear();
		productSpecNameList.clear();
		productRequestNameList.clear();
		processFlowNameList.clear();
		processOperationNameList.clear();
		defaultAreaNameMap.clear();
	}

	private static String validationKey(Object factoryName, Object name, Object version) {
		return factoryName + "\u0001" + name + "\u0001" + version;
	}

	/*******************************************************************
	 *   ChangeAllProductsSpec
	 *******************************************************************/
	public void changeAllProductsSpec(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		changeAllProductsSpecForBatch(oldLotList, newLotList, eventInfo, transitionInfoList);
	}

	/**
	 * Collects every unscrapped product of every lot and sends them in one service call. Values
	 * come from newLotData, so they reflect the new spec only if changeSpec has already updated
	 * those same objects.
	 */
	private void changeAllProductsSpecForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
			InvalidStateTransitionSignal {
		List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		List<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo> changeSpecInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo>();
		
		for(int i = 0; i < oldLotList.length; i++) {
			
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			ChangeSpecInfo changeSpecInfo = (ChangeSpecInfo) transitionInfoList[i];
			
			//조회한 Lot에 있는 product List 정보 가져오기
			List<String> sequence = null;

			// NotFoundSignal means the lot has no unscrapped products; sequence stays null and the
			// lot is skipped.
			try
			{
				sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
			}
			catch(NotFoundSignal ne)
			{
				//조회된 제품이 없습니다.
			}
			
			if(sequence != null)
			{
				// Optional per-product UDF overrides, keyed by product name.
				Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(changeSpecInfo.getProductUSequence());
				
				for (String productName : sequence)
				{
					kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo prodCSInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo();
					// set attributes
					prodCSInfo.setProductionType(newLotData.getProductionType());
					prodCSInfo.setProductSpecName(newLotData.getProductSpecName());
					prodCSInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
					prodCSInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
					prodCSInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
					
					// The request name is copied only when the lot request named one.
					if ( StringUtils.isNotEmpty(changeSpecInfo.getProductRequestName()) )
						prodCSInfo.setProductRequestName(newLotData.getProductRequestName());
					
					prodCSInfo.setLotName(newLotData.getKey().getLotName());
					prodCSInfo.setCarrierName(newLotData.getCarrierName());
					prodCSInfo.setPosition(-1);
					
					// Quantities are passed through as requested, including -1, unlike the lot
					// path, which skips -1.
					prodCSInfo.setSubProductUnitQuantity1(changeSpecInfo.getSubProductUnitQuantity1());
					prodCSInfo.setSubProductUnitQuantity2(changeSpecInfo.getSubProductUnitQuantity2());
					prodCSInfo.setDueDate(newLotData.getDueDate());
					prodCSInfo.setPriority(newLotData.getPriority());		
					prodCSInfo.setFactoryName(newLotData.getFactoryName());
					prodCSInfo.setAreaName(newLotData.getAreaName());
					
					prodCSInfo.setProductState("");
					prodCSInfo.setProductProcessState("");
					prodCSInfo.setProductHoldState("");
					
					prodCSInfo.setProcessFlowName(newLotData.getProcessFlowName());
					prodCSInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
					prodCSInfo.setProcessOperationName(newLotData.getProcessOperationName());
					prodCSInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
					prodCSInfo.setNodeStack(newLotData.getNodeStack());
					
					//product별 UDF 값이 있으면 설정
					if(productUMap.get(productName) != null)
					{
						prodCSInfo.setUdfs((UdfAccessor) productUMap.get(productName));
					}

					productKeyList.add(new ProductKey(productName));
					changeSpecInfoList.add(prodCSInfo);
				}
			}
		}
		
		// No service call is made when no lot had products.
		if (productKeyList.size() > 0)
		{
			ProductServiceProxy.getProductService().changeSpecForBatch(productKeyList, eventInfo, changeSpecInfoList);
			productKeyList.clear();
			changeSpecInfoList.clear();
		}
		
	}
	
	/**
	 * Runs the process pre-action for each old/new lot pair, in array order.
	 */
	public void executePreAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			
			LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
		}
	}
	
	/**
	 * Runs the process post-action for each old/new lot pair, in array order, with the batch's
	 * event info.
	 */
	public void executePostAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for (int i = 0; i < oldLotList.length; i++)
		{
			Lot newLotData = (Lot) newLotList[i];
			Lot oldLotData = (Lot) oldLotList[i];
			
			LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
		}
	}
}
