/*
 * Validates each received lot in a batch and moves it to the released state at its destination
 * factory, taking spec, flow, operation and area from that lot's transition info. The lot, new-lot
 * and info arrays are read by the same index i, so newLotList and transitionInfoList need at least
 * as many entries as oldLotList. makeReceived hands the state change to makeLotState;
 * makeReceivedWS checks shipped and not-on-hold only when that validation is defined, then sets
 * the three states itself. makeAllProductsReceivedForBatch copies fields from the new lots into
 * one product request per unscrapped product, so it carries the received values only when run
 * after one of those methods on the same arrays.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * Receive된 랏을 Shipped 상태에서 Released 상태로 전환시키는 Policy Class
 * 
 **/

public class MakeReceivedForBatchPolicy extends AbstractLotPolicy

{	
    /**
	 * Lot 을 Shipped -> Released 상태로 전환한다.
	 * 
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	 public void makeReceived(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
     throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
		
		// These lists record the keys already validated in this call, so each distinct spec, area,
		// flow or operation is checked once per batch. They are local, so nothing is remembered
		// between calls.
		List<String> areaNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		// Caches the default area for a factory+operation+version key, so lots sharing an
		// operation trigger only one getAreaName lookup.
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();
		
		Lot newLotData;
		Lot oldLotData;

        MakeReceivedInfo makeReceivedInfo;
        
		// An empty oldLotList skips the loop, so nothing is validated or changed.
		for (int i=0; i<oldLotList.length; i++)
		{
			newLotData = (Lot)newLotList[i];
			oldLotData = (Lot)oldLotList[i];
	        
	        // Every entry must be the lot-package MakeReceivedInfo, or the cast throws
	        // ClassCastException.
	        makeReceivedInfo = (MakeReceivedInfo)transitionInfoList[i];
			
	        //----------------------------------------------------------
	        //  Validation Check
	        //----------------------------------------------------------
	        executeValidation (eventInfo.getBehaviorName() , "CanNotDoAtLotState", newLotData.getKey(),
	                              new Object[]{oldLotData.getLotState(), 
	                                                 		   oldLotData.getLotProcessState(), 
	                                                 		   oldLotData.getLotHoldState()});
	        
	        // 같은 값은 한 번만 검증
			String productSpecKey = oldLotData.getDestinationFactoryName()+makeReceivedInfo.getProductSpecName()+makeReceivedInfo.getProductSpecVersion();
			// The key is built from the old lot's destination factory, because the factory switch
			// happens later in the loop. For example, factory "F1", spec "A" and version "01" give
			// "F1A01". A second lot with the same three values skips the check.
			if(!productSpecNameList.contains(productSpecKey))
			{
				executeValidation (eventInfo.getBehaviorName() , "ProductSpecNotFound", newLotData.getKey(),
	                    new Object[]{oldLotData.getDestinationFactoryName(), makeReceivedInfo.getProductSpecName(), makeReceivedInfo.getProductSpecVersion()});
				
				// The key is recorded only after executeValidation returns. A failed check
				// therefore never marks the spec as seen.
				productSpecNameList.add(productSpecKey);
			}
			
			String productSpec2Key = oldLotData.getDestinationFactoryName()+makeReceivedInfo.getProductSpec2Name()+makeReceivedInfo.getProductSpec2Version();
			// The second spec is optional: a null or empty name skips its check, but its name and
			// version are still copied onto the lot below.
			if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name()) && !productSpec2NameList.contains(productSpec2Key))
			{
				executeValidation (eventInfo.getBehaviorName() , "ProductSpecNotFound", newLotData.getKey(),
	                    new Object[]{oldLotData.getDestinationFactoryName(), makeReceivedInfo.getProductSpec2Name(), makeReceivedInfo.getProductSpec2Version()});
				
				productSpec2NameList.add(productSpec2Key);
			}
			
	        //----------------------------------------------------------
	        //  Lot State Transition
	        //----------------------------------------------------------
		    newLotData.setReleaseTime(eventInfo.getEventTime());
		    // Release time and user come from the event, so every lot in one call gets the same
		    // values.
		    newLotData.setReleaseUser(eventInfo.getEventUser());
		    
		    // Passes both lots and the released constant to makeLotState in AbstractLotPolicy. The
		    // resulting state values depend on that method.
		    makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Released);

	        //----------------------------------------------------------
	        //  Lot Data Set
	        //----------------------------------------------------------
		    newLotData.setProductionType(makeReceivedInfo.getProductionType());
		    newLotData.setProductSpecName(makeReceivedInfo.getProductSpecName());
		    newLotData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
		    newLotData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
		    newLotData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
		    newLotData.setProductRequestName(makeReceivedInfo.getProductRequestName());
		    newLotData.setProductType(makeReceivedInfo.getProductType());
		    newLotData.setSubProductType(makeReceivedInfo.getSubProductType());
		    
	        //Lot의 파라미터값 업데이트
		    newLotData.setFactoryName(newLotData.getDestinationFactoryName());
		    newLotData.setDestinationFactoryName("");
		    // The area may be empty here; in that case it is replaced by the default-area lookup
		    // after the move.
		    newLotData.setAreaName(makeReceivedInfo.getAreaName());
		    newLotData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
		    newLotData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());

		    // The node stack is set on the lot and also passed to the move call.
		    newLotData.setNodeStack(makeReceivedInfo.getNodeStack());
			
	        // Moves the lot onto the info's flow and operation with the MP_MoveFirst flag. The
	        // area lookup and operation check below read the lot's operation name and version
	        // after this call, so this call must stay before them.
	        LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
	                										makeReceivedInfo.getProcessFlowName(), 
	                										makeReceivedInfo.getProcessFlowVersion(),
	                										makeReceivedInfo.getProcessOperationName(),
	                										makeReceivedInfo.getProcessOperationVersion(),
	                										makeReceivedInfo.getNodeStack(),
	                										"",
	                										0,
	                										"",
	                										MovePOFlag.MP_MoveFirst);

	        // With no area given, the area is derived from factory+operation through the product
	        // policy util. The cached result is reused for later lots, and the derived area is not
	        // put through AreaNotFound.
	        if ( StringUtils.isEmpty(makeReceivedInfo.getAreaName())) {
	        	String defaultAreaKey = newLotData.getFactoryName()+newLotData.getProcessOperationName()+newLotData.getProcessOperationVersion();
	        	if( !defaultAreaNameMap.containsKey(defaultAreaKey) ) {
	        		// Only the first lot with a given key reaches this lookup. Whatever it
	        		// returns, including null, is stored and reused for later lots with that key.
	        		String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(),
	                										newLotData.getProcessOperationName(), 
	                										newLotData.getProcessOperationVersion());
	        		newLotData.setAreaName(areaName);
	        		defaultAreaNameMap.put(defaultAreaKey, areaName);
	        	}
	        	else 
	        		newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
	        } else {
	    		// A given area is checked by its name alone, without the factory. One check covers
	    		// the same area name for every lot in the call.
	    		if (!areaNameList.contains(makeReceivedInfo.getAreaName()) ){
	    			executeValidation (eventInfo.getBehaviorName() , "AreaNotFound", newLotData.getKey(),
	                        new Object[]{makeReceivedInfo.getAreaName()});
	    			areaNameList.add(makeReceivedInfo.getAreaName());
	    		}
	        }

	        // Built from the new lot's factory and flow as they stand after the move, e.g.
	        // "F2"+"FLOW"+"01" gives "F2FLOW01".
	        String processFlowKey = newLotData.getFactoryName()+newLotData.getProcessFlowName()+newLotData.getProcessFlowVersion();
	        if(!processFlowNameList.contains(processFlowKey))
			{
	        	// ProcessFlow가 존재하는지 확인
	    		executeValidation (eventInfo.getBehaviorName() , this.getClass().getName(), "ProcessFlowNotFound", newLotData.getKey(),
	                    new Object[]{newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});
	    		
	    		processFlowNameList.add(processFlowKey);
			}
	        
	        // The operation key uses the same factory+name+version form as the default-area key,
	        // but it is kept in a separate list.
	        String processOperationKey = newLotData.getFactoryName()+newLotData.getProcessOperationName()+newLotData.getProcessOperationVersion();
	        if(!processOperationNameList.contains(processOperationKey))
			{
	    		// ProcessOperation이 존재하는지 확인
	    		executeValidation (eventInfo.getBehaviorName() , this.getClass().getName(), "ProcessOperationNotFound", newLotData.getKey(),
	    				new Object[]{newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});

	    		processOperationNameList.add(processOperationKey);
			}
		}
	}
	/**
	 * Lot 을 Shipped -> Released 상태로 전환한다.
	 * 
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
	public void makeReceivedWS(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{

		List<String> areaNameList = new ArrayList<String>();
		List<String> productSpecNameList = new ArrayList<String>();
		List<String> productSpec2NameList = new ArrayList<String>();
		List<String> processFlowNameList = new ArrayList<String>();
		List<String> processOperationNameList = new ArrayList<String>();
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();

		Lot newLotData;
		Lot oldLotData;

        MakeReceivedInfo makeReceivedInfo;
        
		// Same index alignment as makeReceived: all three arrays are read at index i.
		for (int i=0; i<oldLotList.length; i++)
		{
			newLotData = (Lot)newLotList[i];
			oldLotData = (Lot)oldLotList[i];

			makeReceivedInfo = (MakeReceivedInfo)transitionInfoList[i];
			
	        //----------------------------------------------------------
	        //  Pre-Condition : Lot State is Shipped AND Lot Hold State is NotOnHold
	        //----------------------------------------------------------
	        //  Validation Check
	        //  - Defined에 CanNotDoAtLotState가 정의되어있고 조건이 맞지않는다면 에러처리.
	        //----------------------------------------------------------
			boolean isDefined = getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(), this.getClass()
					.getName(), "CanNotDoAtLotState");
			if (isDefined)
			{
		        // StringUtils.equals is null-safe: a null lot or hold state does not match the
		        // constants, so it throws. The process state is not tested but is reported in the
		        // error.
		        if (!StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Shipped) ||
		                !StringUtils.equals(oldLotData.getLotHoldState(), getConstantMap().Lot_NotOnHold))
		        	throw new FrameworkErrorSignal("CanNotDoAtLotStateException", new Object[] {
		        			ObjectUtil.getString(newLotData.getKey()), "makeReceived", oldLotData.getLotState(), 
		        			oldLotData.getLotProcessState(), oldLotData.getLotHoldState()
		    				});
			}

	        // 같은 값은 한 번만 검증
			String productSpecKey = oldLotData.getDestinationFactoryName()+makeReceivedInfo.getProductSpecName()+makeReceivedInfo.getProductSpecVersion();
			// Same once-per-call spec check as in makeReceived, keyed on the old destination
			// factory.
			if(!productSpecNameList.contains(productSpecKey))
			{
				executeValidation (eventInfo.getBehaviorName() , "ProductSpecNotFound", newLotData.getKey(),
						new Object[]{oldLotData.getDestinationFactoryName(), makeReceivedInfo.getProductSpecName(), makeReceivedInfo.getProductSpecVersion()});

				productSpecNameList.add(productSpecKey);
			}

			String productSpec2Key = oldLotData.getDestinationFactoryName()+makeReceivedInfo.getProductSpec2Name()+makeReceivedInfo.getProductSpec2Version();
			// An empty second spec name skips validation here as well.
			if(StringUtils.isNotEmpty(makeReceivedInfo.getProductSpec2Name()) && !productSpec2NameList.contains(productSpec2Key))
			{
				executeValidation (eventInfo.getBehaviorName() , "ProductSpecNotFound", newLotData.getKey(),
						new Object[]{oldLotData.getDestinationFactoryName(), makeReceivedInfo.getProductSpec2Name(), makeReceivedInfo.getProductSpec2Version()});

				productSpec2NameList.add(productSpec2Key);
			}

	        //------------------------------------------------------
	        //  Lot State Transition
	        //------------------------------------------------------
		    newLotData.setReleaseTime(eventInfo.getEventTime());
		    newLotData.setReleaseUser(eventInfo.getEventUser());
		    
		    // Sets the released state directly, without makeLotState. Process and hold states are
		    // reset to their initial constants.
		    newLotData.setLotState(getConstantMap().Lot_Released);
		    	    
		    newLotData.setLotProcessState(getConstantMap().Lot_InitialProcessState);
		    newLotData.setLotHoldState(getConstantMap().Lot_InitialHoldState);

	        //----------------------------------------------------------
	        //  Lot Data Set
	        //----------------------------------------------------------
		    newLotData.setProductionType(makeReceivedInfo.getProductionType());
		    newLotData.setProductSpecName(makeReceivedInfo.getProductSpecName());
		    newLotData.setProductSpecVersion(makeReceivedInfo.getProductSpecVersion());
		    newLotData.setProductSpec2Name(makeReceivedInfo.getProductSpec2Name());
		    newLotData.setProductSpec2Version(makeReceivedInfo.getProductSpec2Version());
		    newLotData.setProductRequestName(makeReceivedInfo.getProductRequestName());
		    newLotData.setProductType(makeReceivedInfo.getProductType());
		    newLotData.setSubProductType(makeReceivedInfo.getSubProductType());
		    
	        //Lot의 파라미터값 업데이트
		    newLotData.setFactoryName(newLotData.getDestinationFactoryName());
		    newLotData.setDestinationFactoryName("");
		    newLotData.setAreaName(makeReceivedInfo.getAreaName());
		    newLotData.setProcessFlowName(makeReceivedInfo.getProcessFlowName());
		    newLotData.setProcessFlowVersion(makeReceivedInfo.getProcessFlowVersion());

		    newLotData.setNodeStack(makeReceivedInfo.getNodeStack());
			
			// Same move as in makeReceived. The area and operation logic after it depends on the
			// operation this call leaves on the lot.
			LotServiceProxy.getLotProcessPolicyUtil().moveLotProcessOperation(oldLotData, newLotData,
					makeReceivedInfo.getProcessFlowName(), 
					makeReceivedInfo.getProcessFlowVersion(),
					makeReceivedInfo.getProcessOperationName(),
					makeReceivedInfo.getProcessOperationVersion(),
					makeReceivedInfo.getNodeStack(),
					"",
					0,
					"",
					MovePOFlag.MP_MoveFirst);

	        // Default-area resolution and caching work exactly as in makeReceived.
	        if ( StringUtils.isEmpty(makeReceivedInfo.getAreaName())) {
	        	String defaultAreaKey = newLotData.getFactoryName()+newLotData.getProcessOperationName()+newLotData.getProcessOperationVersion();
	        	if( !defaultAreaNameMap.containsKey(defaultAreaKey) ) {
	        		String areaName = ProductServiceProxy.getProductPolicyUtil().getAreaName(newLotData.getFactoryName(),
	                										newLotData.getProcessOperationName(), 
	                										newLotData.getProcessOperationVersion());
	        		newLotData.setAreaName(areaName);
	        		defaultAreaNameMap.put(defaultAreaKey, areaName);
	        	}
	        	else 
	        		newLotData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
	        } else {
	    		// A given area is validated once per distinct name in this call.
	    		if (!areaNameList.contains(makeReceivedInfo.getAreaName()) ){
	    			executeValidation (eventInfo.getBehaviorName() , "AreaNotFound", newLotData.getKey(),
	                        new Object[]{makeReceivedInfo.getAreaName()});
	    			areaNameList.add(makeReceivedInfo.getAreaName());
	    		}
	        }

	        // Flow existence is checked once per factory+flow+version key.
	        String processFlowKey = newLotData.getFactoryName()+newLotData.getProcessFlowName()+newLotData.getProcessFlowVersion();
	        if(!processFlowNameList.contains(processFlowKey))
			{
	        	// ProcessFlow가 존재하는지 확인
	    		executeValidation (eventInfo.getBehaviorName() , this.getClass().getName(), "ProcessFlowNotFound", newLotData.getKey(),
	                    new Object[]{newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});
	    		
	    		processFlowNameList.add(processFlowKey);
			}
	        
	        // Operation existence is checked once per factory+operation+version key.
	        String processOperationKey = newLotData.getFactoryName()+newLotData.getProcessOperationName()+newLotData.getProcessOperationVersion();
	        if(!processOperationNameList.contains(processOperationKey))
			{
	    		// ProcessOperation이 존재하는지 확인
	    		executeValidation (eventInfo.getBehaviorName() , this.getClass().getName(), "ProcessOperationNotFound", newLotData.getKey(),
	    				new Object[]{newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});

	    		processOperationNameList.add(processOperationKey);
			}
		}
	}

	/**
	 * makeAllProductsReceivedForBatch 호출
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws FrameworkErrorSignal
	 * @throws InvalidStateTransitionSignal
	 */
    public void makeAllProductsReceived(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
            throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
    	// Forwards all four arguments unchanged.
    	makeAllProductsReceivedForBatch(oldLotList, newLotList, eventInfo,  transitionInfoList);
    }

    /**
     * Receive된 랏에 포함된 스크랩되지 않은 모든 제품을 Released 상태로 전환시킨다.
     * @param oldLotList
     * @param newLotList
     * @param eventInfo
     * @param transitionInfoList
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     * @throws FrameworkErrorSignal
     * @throws InvalidStateTransitionSignal
     */
    public void makeAllProductsReceivedForBatch(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
            throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{
    	// Products from every lot go into these lists, so the product service is called once for
    	// the whole batch.
    	List<ProductKey> productKeyList = new ArrayList<ProductKey>();
    	// Uses the product-package MakeReceivedInfo, which is separate from the lot-package class
    	// imported above.
    	List<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo> makeReceivedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo>();
    	
        Lot newLotData;
        Lot oldLotData;

        MakeReceivedInfo makeReceivedInfo;

        
        for(int i=0; i<oldLotList.length; i++)
        {
            newLotData = (Lot)newLotList[i];
            oldLotData = (Lot)oldLotList[i];

            makeReceivedInfo = (MakeReceivedInfo)transitionInfoList[i];
            
            // Names are looked up by the old lot's name. A NotFoundSignal thrown anywhere in this
            // try skips the rest of that lot, and the loop continues with the next lot.
            List<String> sequence = null;
            try {
                sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
                // A null or empty list adds nothing for this lot.
                if(sequence != null && sequence.size() > 0) {                    
                    // Built once per lot from the info's product U sequence and looked up below by
                    // product name.
                    Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeReceivedInfo.getProductUSequence());
                	for(String productName : sequence) {
                        // Values come from the new lot, not the info, so products get what the lot
                        // methods wrote, including any derived default area and the post-move
                        // operation.
                        kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo prodMRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo();                         
                        prodMRInfo.setProductionType(newLotData.getProductionType());
                        prodMRInfo.setProductSpecName(newLotData.getProductSpecName());
                        prodMRInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
                        prodMRInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
                        prodMRInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
                        prodMRInfo.setProductRequestName(newLotData.getProductRequestName());
                        prodMRInfo.setProductType(newLotData.getProductType());
                        prodMRInfo.setSubProductType(newLotData.getSubProductType());
                        prodMRInfo.setAreaName(newLotData.getAreaName());
                        prodMRInfo.setProcessOperationName(newLotData.getProcessOperationName());
                        prodMRInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
                        prodMRInfo.setProcessFlowName(newLotData.getProcessFlowName());
                        prodMRInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
                        prodMRInfo.setNodeStack(newLotData.getNodeStack());
                        // UDFs are set only when the map has an entry for this product; other
                        // products keep the info's defaults.
                        if(productUMap.get(productName) != null) {
                        	prodMRInfo.setUdfs((UdfAccessor)productUMap.get(productName));
                        }
                        // Keys and infos are appended together, so position k in both lists
                        // describes the same product.
                        productKeyList.add(new ProductKey(productName));
                        makeReceivedInfoList.add(prodMRInfo);
                    }
                }
            } catch(NotFoundSignal ne) {
                // no op 
            }
        }
        
        // With no products at all, the product service is not called.
        if(productKeyList.size() > 0) {
            ProductServiceProxy.getProductService().makeReceivedForBatch(productKeyList, eventInfo, makeReceivedInfoList);
            // Both lists are emptied after the batch call.
            productKeyList.clear();
            makeReceivedInfoList.clear();
        }
    }
        
	
	/**
	 * Lot 관련 pre action 호출
	 * 
	 * @param oldLotList
	 * @param newLotList
	 * @param eventInfo
	 * @param transitionInfoList
	 * @throws NotFoundSignal
	 * @throws DuplicateNameSignal
	 * @throws InvalidStateTransitionSignal
	 * @throws FrameworkErrorSignal 
	 */
	 public void executePreAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
         throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal{

		Lot newLotData;
		Lot oldLotData;
		
		// Each old/new lot pair is handed to the process util's pre-action, in array order.
		for (int i=0; i<oldLotList.length; i++)
		{
			newLotData = (Lot)newLotList[i];
			oldLotData = (Lot)oldLotList[i];
	        
	        //----------------------------------------------------------
	        //  pre action
	        //----------------------------------------------------------
			LotServiceProxy.getLotProcessPolicyUtil().executePreAction(oldLotData, newLotData);
		}
	}
	 
		/**
		 * Lot 관련 post action 호출
		 * 
		 * @param oldLotList
		 * @param newLotList
		 * @param eventInfo
		 * @param transitionInfoList
		 * @throws NotFoundSignal
		 * @throws DuplicateNameSignal
		 * @throws FrameworkErrorSignal 
		 */
	 public void executePostAction(DataInfo[] oldLotList, DataInfo[] newLotList, EventInfo eventInfo,  TransitionInfo[] transitionInfoList)
         throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal{
		 
		Lot newLotData;
		Lot oldLotData;
		
		// Each pair is handed to the post-action together with the event info, in array order.
		for (int i=0; i<oldLotList.length; i++)
		{
			newLotData = (Lot)newLotList[i];
			oldLotData = (Lot)oldLotList[i];
	        
	        //----------------------------------------------------------
	        //  post action
	        //----------------------------------------------------------
			LotServiceProxy.getLotProcessPolicyUtil().executePostAction(oldLotData, newLotData, eventInfo);
	     }
	 }

}
