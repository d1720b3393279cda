/*
 * Turns a shipped lot back into a released lot and carries its unscrapped products with it.
 * makeUnShipped checks the old lot's states and the requested area, then writes the released
 * states, the requested area and an empty destination factory into the new lot.
 * makeAllProductsUnShipped uses the framework's batch flag to choose between two paths: one calls
 * the product service's makeUnShipped once per product, the other makes a single
 * makeUnShippedForBatch call. makeUnShippedWS is a variant marked deprecated that runs its state
 * check inline and always resets the lot to the initial constants.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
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
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeUnShippedPolicy extends AbstractLotPolicy {
    public void makeUnShipped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal {
        Lot newLotData = (Lot) newLot;
        Lot oldLotData = (Lot) oldLot;
        MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;

        // Both validations read the old lot's state, process state and hold state, or the
        // requested area, and both run before any field of newLotData is written, so if either one
        // throws, the new lot is left unchanged.
        executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
                new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

        executeValidation(eventInfo.getBehaviorName(), "AreaNotFound", newLotData.getKey(),
        		new Object[] { makeUnShippedInfo.getAreaName() });

        // Forced initialization resets all lot states to Released / initial values
        if (makeUnShippedInfo.isInitializeStatesForcely())
        {
	    	newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Released);
	    	newLotData.setLotProcessState(GenericServiceProxy.getConstantMap().Lot_InitialProcessState);
	    	newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_InitialHoldState);
        }
        else
        {
        	// Without forced initialization, the base class's makeLotState works out the new
        	// states from the old and new lot, with Released as the target lot state.
        	makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_Released);
        }
        // These two lines run after either branch, so every unship writes an empty destination
        // factory and takes its area from the request, whichever state path was taken.
        newLotData.setDestinationFactoryName("");
        newLotData.setAreaName(makeUnShippedInfo.getAreaName());
	}
	
    /**
     * Both paths work on the same list, the unscrapped product names of the old lot, and both
     * build each product's info from the lot request's area and product sequence.
     */
    public void makeAllProductsUnShipped(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {
    	if(!greenFrameServiceProxy.isPossibleBatchAction())
        	makeAllProductsUnShippedForEach(oldLot, newLot, eventInfo, transitionInfo);
    	else
    		makeAllProductsUnShippedForBatch(oldLot, newLot, eventInfo, transitionInfo);
    }
    
    /**
     * Unships the products one service call at a time, in the order of the returned name list.
     */
    private void makeAllProductsUnShippedForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {
    	Lot oldLotData = (Lot) oldLot;
        MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;
        List<String> sequence = null;
        // If the lookup signals NotFoundSignal, the signal is swallowed and sequence stays null,
        // so the lot still unships and no product is touched.
        try {
        	sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
        } catch (NotFoundSignal ne) {        	
        }
        if(sequence != null)
        {
            // One info object is reused for every product; only its area is set up front, and
            // setProductUdfs fills its udfs for the current product name from the request's
            // product sequence before each service call.
            kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo prodMUSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo();
            prodMUSInfo.setAreaName(makeUnShippedInfo.getAreaName());
            for (String productName : sequence)
            {
            	setProductUdfs(productName, prodMUSInfo.getUdfs(), makeUnShippedInfo.getProductUSequence());
            	ProductServiceProxy.getProductService().makeUnShipped(new ProductKey(productName), eventInfo, prodMUSInfo);
            }
    	}
    }
    
    public void makeAllProductsUnShippedForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal
    {
    	Lot oldLotData = (Lot) oldLot;
        MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;
        List<String> sequence = null;
        // A NotFoundSignal is swallowed here as well, leaving sequence null.
        try {
        	sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
        } catch (NotFoundSignal ne) {
        }
        {
            // An empty name list is treated like a missing one, so the batch service is never
            // called with empty lists.
            if(sequence != null && sequence.size() > 0)
            {
		        // Maps each product name to its ProductU entry from the request; a product with no
		        // entry keeps the udfs of its freshly created info.
		        Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().makeProductUSequenceMap(makeUnShippedInfo.getProductUSequence());
		        List<ProductKey> productKeyList = new ArrayList<ProductKey>();
		        List<kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo> makeUnShippedInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo>();
            	for (String productName : sequence)
    			{
	            	// Each product gets its own info object here, because all of them are held
	            	// until the single batch call, and a shared object would leave every entry
	            	// with the last product's values.
	            	kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo prodMUSInfo = new kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo();
	            	prodMUSInfo.setAreaName(makeUnShippedInfo.getAreaName());
	            	if(productUMap.get(productName) != null)
	            		prodMUSInfo.setUdfs((UdfAccessor)productUMap.get(productName));
	                // Keys and infos are appended together, so index i of both lists refers to the
	                // same product when the batch service pairs them.
	                productKeyList.add(new ProductKey(productName));
	                makeUnShippedInfoList.add(prodMUSInfo);
    			}
            	if(makeUnShippedInfoList.size() > 0)
            	{
            		ProductServiceProxy.getProductService().makeUnShippedForBatch(productKeyList, eventInfo, makeUnShippedInfoList);
            		productKeyList.clear();
            		makeUnShippedInfoList.clear();
            	}
		    }
        }
    }

	/**
	 * Differs from makeUnShipped in three ways: it runs the state rule inline rather than through
	 * executeValidation, it has no area validation, and it never calls makeLotState.
	 */
	@Deprecated
    public void makeUnShippedWS(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo,
            TransitionInfo transitionInfo) throws NotFoundSignal,
            DuplicateNameSignal, FrameworkErrorSignal,
            InvalidStateTransitionSignal {
        Lot newLotData = (Lot) newLot;
        Lot oldLotData = (Lot) oldLot;
        MakeUnShippedInfo makeUnShippedInfo = (MakeUnShippedInfo) transitionInfo;

        // Only a shipped lot that is not on hold may be unshipped
        if (GenericServiceProxy.getCommonValidateExecutor().isDefined(eventInfo.getBehaviorName(),
                this.getClass().getName(), "CanNotDoAtLotState")) {
            if (!StringUtils.equals(oldLotData.getLotState(),
                    GenericServiceProxy.getConstantMap().Lot_Shipped)
                    || !StringUtils.equals(oldLotData.getLotHoldState(),
                            GenericServiceProxy.getConstantMap().Lot_NotOnHold)) {
                throw new FrameworkErrorSignal("CanNotDoAtLotStateException",
                        new Object[] { ObjectUtil.getString(newLotData.getKey()),
                                "makeUnShipped", oldLotData.getLotState(),
                                oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
            }
        }

        // Unlike makeUnShipped, this version always writes the three initial constants, matching
        // the forced branch there.
        newLotData.setLotState(GenericServiceProxy.getConstantMap().Lot_Released);
        newLotData.setLotProcessState(GenericServiceProxy.getConstantMap().Lot_InitialProcessState);
        newLotData.setLotHoldState(GenericServiceProxy.getConstantMap().Lot_InitialHoldState);
        newLotData.setDestinationFactoryName("");
        newLotData.setAreaName(makeUnShippedInfo.getAreaName());
	}
}
