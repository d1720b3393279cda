/*
 * Holds the shared product-policy steps that concrete product policies inherit. Multi-hold rows
 * are keyed by product name and reason code. Area names are looked up from a machine spec or a
 * process operation spec. History rows record the first consumed material of each type.
 * Consumption is applied to each consumed consumable, durable or source product, one at a time or
 * in batches. A product state machine validates a state change and fills in the new product's
 * sub-states. The batch methods take parallel arrays read at the same index, and the consumption
 * helpers read each consumer's lot, name, last event time key and operation from the new product,
 * so those values must already be set on it.
 */
package kr.co.dormerex.greentrack.product.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.consumable.ConsumableServiceProxy;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableKey;
import kr.co.dormerex.greentrack.consumable.management.info.DecrementQuantityInfo;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.durable.management.info.IncrementTimeUsedInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.generic.state.ProductStateModel;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;
import kr.co.dormerex.greentrack.processoperationspec.ProcessOperationSpecServiceProxy;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpec;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHold;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHoldKey;
import kr.co.dormerex.greentrack.product.management.info.MakeConsumedInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no fields, so every method works only on its arguments and on the service proxies it
 * calls.
 */
public abstract class AbstractProductPolicy extends CommonPolicy
{	
	/**
	 * Removes the hold for one product and reason code, then reports how many holds that product
	 * still has, so a caller can tell whether this was the last one.
	 */
	public int removeMultiHoldProduct(String productName, String reasonCode)
			throws FrameworkErrorSignal, NotFoundSignal {

		ProductMultiHoldKey key = new ProductMultiHoldKey();
		key.setProductName(productName);
		key.setReasonCode(reasonCode);

		ProductServiceProxy.getProductMultiHoldService().delete(key);
		
		// Count remaining MultiHold entries
		String query =  "SELECT COUNT(*) FROM ProductMultiHold " +
				              "WHERE productName=?";
		// The count runs after the delete, so it excludes the row just removed: a product held for
		// reasons A and B returns 1 after A is removed.
		return GenericServiceProxy.getSqlMesTemplate().queryForInt(query, new Object[] {productName} );
	}
	
	/**
	 * Adds one hold row whose key pairs the product name with the event's reason code, copying the
	 * event time, name, user and comment onto the row. A second hold with the same product and
	 * reason code builds the same key, and the signatures declare DuplicateNameSignal for the
	 * insert.
	 */
	public void addMultiHoldProduct(String productName, EventInfo eventInfo)
			throws FrameworkErrorSignal, DuplicateNameSignal {

		ProductMultiHoldKey key = new ProductMultiHoldKey();
		key.setProductName(productName);
		key.setReasonCode(eventInfo.getReasonCode());

		ProductMultiHold productMultiHold = new ProductMultiHold();
		productMultiHold.setKey(key);
		productMultiHold.setEventTime(eventInfo.getEventTime());
		productMultiHold.setEventName(eventInfo.getEventName());
		productMultiHold.setEventUser(eventInfo.getEventUser());
		productMultiHold.setEventComment(eventInfo.getEventComment());

		ProductServiceProxy.getProductMultiHoldService().insert(productMultiHold);
	}

	/**
	 * Same as the two-argument form, but also stores the caller's user-defined field map on the
	 * hold row.
	 */
	public void addMultiHoldProduct(String productName, EventInfo eventInfo, Map<String, String> udfs)
			throws FrameworkErrorSignal, DuplicateNameSignal {

		ProductMultiHoldKey key = new ProductMultiHoldKey();
		key.setProductName(productName);
		key.setReasonCode(eventInfo.getReasonCode());

		ProductMultiHold productMultiHold = new ProductMultiHold();
		productMultiHold.setKey(key);
		productMultiHold.setEventTime(eventInfo.getEventTime());
		productMultiHold.setEventName(eventInfo.getEventName());
		productMultiHold.setEventUser(eventInfo.getEventUser());
		productMultiHold.setEventComment(eventInfo.getEventComment());
		productMultiHold.setUdfs(udfs);

		ProductServiceProxy.getProductMultiHoldService().insert(productMultiHold);
	}

	/**
	 * Selects the machine spec by machine name alone and returns its area name.
	 */
	public String getAreaName(String machineName)
			throws FrameworkErrorSignal, NotFoundSignal {

		MachineSpecKey key = new MachineSpecKey();
		key.setMachineName(machineName);

		MachineSpec spec = MachineServiceProxy.getMachineSpecService().selectByKey(key);
		return spec.getAreaName();
	}

	/**
	 * Resolves the default area of a process operation, whose spec is keyed by factory, operation
	 * name and version together.
	 */
	protected String getAreaName(String factoryName, String processOperationName, String processOperationVersion)
			throws FrameworkErrorSignal, NotFoundSignal {

		ProcessOperationSpecKey key = new ProcessOperationSpecKey();
		key.setFactoryName(factoryName);
		key.setProcessOperationName(processOperationName);
		key.setProcessOperationVersion(processOperationVersion);

		ProcessOperationSpec spec = ProcessOperationSpecServiceProxy.getProcessOperationSpecService().selectByKey(key);
		return spec.getDefaultAreaName();
	}

	/**
	 * Writes one history row for a product change and names the first consumed product, durable
	 * and consumable it used. Materials of any other type are ignored, and an empty sequence
	 * leaves all three names as empty strings.
	 */
	protected void addConsumerProductHistory(Product oldProduct, Product newProduct, List<ConsumedMaterial> consumedMaterialSequence)
			throws FrameworkErrorSignal, DuplicateNameSignal {

		String consumedProductName = "";
		String consumedDurableName = "";
		String consumedConsumableName = "";

		for ( ConsumedMaterial consumedMaterial : consumedMaterialSequence ) {
			if ( "Consumable".equals(consumedMaterial.getMaterialType()) ) {
				// A name is only taken while its slot is still empty. For example, [Consumable C1,
				// Consumable C2, Product P1] records consumable C1, product P1 and durable "". If
				// the first name of a type is empty or null, the next material of that type fills
				// the slot.
				if ( StringUtils.isEmpty(consumedConsumableName) )
					consumedConsumableName = consumedMaterial.getMaterialName();
			} else if ( "Durable".equals(consumedMaterial.getMaterialType()) ) {
				if ( StringUtils.isEmpty(consumedDurableName) )
					consumedDurableName = consumedMaterial.getMaterialName();
			} else if ( "Product".equals(consumedMaterial.getMaterialType()) ) {
				if ( StringUtils.isEmpty(consumedProductName) )
					consumedProductName = consumedMaterial.getMaterialName();
			}
		}

		ProductHistory productHistory = new ProductHistory();

		ProductServiceProxy.getProductHistoryDataAdaptor().setHV(oldProduct, newProduct, productHistory);
		// The three leading arguments are always empty strings here; only the three
		// consumed-material names vary.
		ProductServiceProxy.getProductHistoryDataAdaptor().setAdditionalInfo(productHistory, "", "", "",
				consumedProductName, consumedDurableName, consumedConsumableName);

		ProductServiceProxy.getProductHistoryService().insert(productHistory);
	}
	
	/**
	 * Batch form of addConsumerProductHistory over three arrays read at the same index. The old
	 * product array's length drives the loop, so the other two arrays must be at least as long.
	 * Every old and new entry must be a Product or the cast fails. All rows are collected first
	 * and written with one list insert. An empty array writes nothing.
	 */
	protected void addConsumerProductHistoryForBatch(DataInfo[] oldProductList, DataInfo[] newProductList, List<ConsumedMaterial>[] consumedMaterialSequenceList)
			throws FrameworkErrorSignal, DuplicateNameSignal {

		String consumedProductName = "";
		String consumedDurableName = "";
		String consumedConsumableName = "";

        Product oldProduct;
        Product newProduct;
		
        List<ConsumedMaterial> consumedMaterialSequence;
        
        List<ProductHistory> productHistoryList = new ArrayList<ProductHistory>();
        
        for (int i =0; i<oldProductList.length; i++) {
        	oldProduct = (Product)oldProductList[i];
        	newProduct = (Product)newProductList[i];
        	consumedMaterialSequence = consumedMaterialSequenceList[i]; 
        	
        	// Each product's history records only its own consumed materials
        	consumedProductName = "";
        	consumedDurableName = "";
        	consumedConsumableName = "";
        	
        	// Same first-of-each-type selection as the single-product method, applied to this
        	// product's sequence only.
        	for ( ConsumedMaterial consumedMaterial : consumedMaterialSequence ) {
    			if ( "Consumable".equals(consumedMaterial.getMaterialType()) ) {
    				if ( StringUtils.isEmpty(consumedConsumableName) )
    					consumedConsumableName = consumedMaterial.getMaterialName();
    			} else if ( "Durable".equals(consumedMaterial.getMaterialType()) ) {
    				if ( StringUtils.isEmpty(consumedDurableName) )
    					consumedDurableName = consumedMaterial.getMaterialName();
    			} else if ( "Product".equals(consumedMaterial.getMaterialType()) ) {
    				if ( StringUtils.isEmpty(consumedProductName) )
    					consumedProductName = consumedMaterial.getMaterialName();
    			}
        	}
        	
    		ProductHistory productHistory = new ProductHistory();

    		ProductServiceProxy.getProductHistoryDataAdaptor().setHV(oldProduct, newProduct, productHistory);
    		ProductServiceProxy.getProductHistoryDataAdaptor().setAdditionalInfo(productHistory, "", "", "",
    				consumedProductName, consumedDurableName, consumedConsumableName);

    		// Unlike the single-product method, each batch row gets cancel flag "A" when the
    		// adaptors left the flag empty, and its cancel time key is always set to an empty
    		// string.
    		String cancelFlag = productHistory.getCancelFlag();
    		
    		if( StringUtils.isEmpty(cancelFlag) )
    			productHistory.setCancelFlag("A");
    		
			productHistory.setCancelTimeKey("");

    		productHistoryList.add(productHistory);
        }
        
        // Add Product History
		if( productHistoryList.size() > 0)
		{
			// One insert call covers every row, so all products in the batch go through a single
			// service call.
			ProductServiceProxy.getProductHistoryService().insert(productHistoryList);
			productHistoryList.clear();
		}
	}
	
	/**
	 * Returns the name of the first material typed "Product", or an empty string when the sequence
	 * has none, including when it is empty.
	 */
	protected String getSourceProductName(List<ConsumedMaterial> consumedMaterialSequence) {
		for ( ConsumedMaterial consumedMaterial : consumedMaterialSequence ) {
			if ( "Product".equals(consumedMaterial.getMaterialType()) ) {
				return consumedMaterial.getMaterialName();
			}
		}
		return "";
	}
	
	/**
	 * Applies each consumed material right away, in sequence order, through one service call per
	 * material. Consumables are decremented by the material's quantity. Durables have their time
	 * used raised. Source products are marked consumed by the new product. Materials of any other
	 * type are skipped without error.
	 */
	protected void consumeProductMaterials(Product newProduct, EventInfo eventInfo, List<ConsumedMaterial> consumedMaterialSequence)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal {

		for ( ConsumedMaterial consumedMaterial : consumedMaterialSequence ) {

			// Create EventInfo for Material
			EventInfo matEventInfo = new EventInfo();
			matEventInfo.setEventName( eventInfo.getEventName() );
			matEventInfo.setEventTimeKey( eventInfo.getEventTimeKey() );
			matEventInfo.setEventTime( eventInfo.getEventTime() );
			matEventInfo.setEventUser( eventInfo.getEventUser() );
			matEventInfo.setEventComment( eventInfo.getEventComment() );
			matEventInfo.setReasonCodeType( eventInfo.getReasonCodeType() );
			matEventInfo.setReasonCode( eventInfo.getReasonCode() );
			// This single-material path keeps the caller's time-key validation flag; the batch
			// method always turns it off.
			matEventInfo.setCheckTimekeyValidation( eventInfo.isCheckTimekeyValidation() );
			matEventInfo.setBehaviorName( eventInfo.getBehaviorName() );

			if ( "Consumable".equals(consumedMaterial.getMaterialType()) ) {

				ConsumableKey conKey = new ConsumableKey();
				conKey.setConsumableName(consumedMaterial.getMaterialName());
				
				DecrementQuantityInfo decrementQuantityInfo = new DecrementQuantityInfo();
				decrementQuantityInfo.setQuantity(consumedMaterial.getQuantity());
				decrementQuantityInfo.setConsumerLotName(newProduct.getLotName());
				decrementQuantityInfo.setConsumerProductName(newProduct.getKey().getProductName());
				decrementQuantityInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
				decrementQuantityInfo.setConsumerPOName(newProduct.getProcessOperationName());
				decrementQuantityInfo.setConsumerPOVersion(newProduct.getProcessOperationVersion());
				decrementQuantityInfo.setUdfs(consumedMaterial.getUdfs());
				
				ConsumableServiceProxy.getConsumableService().decrementQuantity(conKey, matEventInfo, decrementQuantityInfo);

			} else if ( "Durable".equals(consumedMaterial.getMaterialType()) ) {

				DurableKey durableKey = new DurableKey();
				durableKey.setDurableName(consumedMaterial.getMaterialName());
				
				IncrementTimeUsedInfo incrementTimeUsedInfo = new IncrementTimeUsedInfo();
				// Each occurrence adds 1.0 regardless of quantity, so a durable listed twice in
				// one sequence gains 2.0.
				incrementTimeUsedInfo.setTimeUsed(1.0);
				incrementTimeUsedInfo.setConsumerLotName(newProduct.getLotName());
				incrementTimeUsedInfo.setConsumerProductName(newProduct.getKey().getProductName());
				incrementTimeUsedInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
				incrementTimeUsedInfo.setConsumerPOName(newProduct.getProcessOperationName());
				incrementTimeUsedInfo.setConsumerPOVersion(newProduct.getProcessOperationVersion());
				incrementTimeUsedInfo.setUdfs(consumedMaterial.getUdfs());
				
				DurableServiceProxy.getDurableService().incrementTimeUsed(durableKey, matEventInfo, incrementTimeUsedInfo);

			} else if ( "Product".equals(consumedMaterial.getMaterialType()) ) {

				ProductKey productKey = new ProductKey();
				productKey.setProductName(consumedMaterial.getMaterialName());
				
				// Unlike the consumable and durable infos, the consumed-product info carries no
				// process operation name or version.
				MakeConsumedInfo makeConsumedInfo = new MakeConsumedInfo();
				makeConsumedInfo.setConsumerLotName(newProduct.getLotName());
				makeConsumedInfo.setConsumerProductName(newProduct.getKey().getProductName());
				makeConsumedInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
				makeConsumedInfo.setUdfs(consumedMaterial.getUdfs());
				
				ProductServiceProxy.getProductService().makeConsumed(productKey, matEventInfo, makeConsumedInfo);

			}
		}
	}
	
	/**
	 * Batch form of consumeProductMaterials. Pending keys and infos are collected per material
	 * type across all products, and one event object is shared by every service call. A consumable
	 * or durable that is already pending forces an early flush of that type's batch, so a single
	 * batch call never holds the same name twice. The remaining consumables, durables and products
	 * are flushed at the end, in that order. Product and material-list arrays are read at the same
	 * index, and every product entry must be a Product.
	 */
	public void consumeProductMaterialsForBatch(DataInfo[] productArray, EventInfo eventInfo, List<ConsumedMaterial>[] consumedMaterialListArray)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Create EventInfo for Material
		EventInfo matEventInfo = new EventInfo();
		matEventInfo.setEventName( eventInfo.getEventName() );
		matEventInfo.setEventTimeKey( eventInfo.getEventTimeKey() );
		matEventInfo.setEventTime( eventInfo.getEventTime() );
		matEventInfo.setEventUser( eventInfo.getEventUser() );
		matEventInfo.setEventComment( eventInfo.getEventComment() );
		matEventInfo.setReasonCodeType( eventInfo.getReasonCodeType() );
		matEventInfo.setReasonCode( eventInfo.getReasonCode() );
		// Time-key validation is always off here, whatever the caller's flag. The event time key
		// is advanced locally during early flushes.
		matEventInfo.setCheckTimekeyValidation( false );
		matEventInfo.setBehaviorName( eventInfo.getBehaviorName() );
		
		// Pending batch entries per material type
		List<ConsumableKey> consumableKeyList = new ArrayList<ConsumableKey>();
		List<DurableKey> durableKeyList = new ArrayList<DurableKey>();
		List<ProductKey> newProductKeyList = new ArrayList<ProductKey>();
		
		List<DecrementQuantityInfo> decrementQuantityInfoList = new ArrayList<DecrementQuantityInfo>();
		List<IncrementTimeUsedInfo> incrementTimeUsedInfoList = new ArrayList<IncrementTimeUsedInfo>();
		List<MakeConsumedInfo> makeConsumedInfoList = new ArrayList<MakeConsumedInfo>();
		
		List<String> consumableNameList = new ArrayList<String>();
		List<String> durableNameList = new ArrayList<String>();
		List<ConsumedMaterial> consumedMaterialSequence;
		
		Product newProduct;
        for (int i=0; i<productArray.length; i++) {
        	newProduct = (Product)productArray[i];
        	consumedMaterialSequence = consumedMaterialListArray[i]; 
        	
        	for ( ConsumedMaterial consumedMaterial : consumedMaterialSequence ) {
        		if ( "Consumable".equals(consumedMaterial.getMaterialType()) ) {
        			
        			// Same consumable already pending: flush the batch and move to the next time key
        			if( consumableNameList.contains(consumedMaterial.getMaterialName()) && consumableKeyList.size() > 0 )
        			{
    					ConsumableServiceProxy.getConsumableService().decrementQuantityForBatch(consumableKeyList, matEventInfo, decrementQuantityInfoList);
    					// The advance changes the shared event object, so every later flush of any
    					// type uses the newer key. For example, if products 1 and 2 both consume
    					// C1, the batch [C1] is sent with key T, the key becomes the next value
    					// after T, and the second C1 is sent at the end with that key. Any durable
    					// or product batch flushed afterwards also uses the advanced key.
    					matEventInfo.setEventTimeKey( TimeUtils.getNextTimeValueForTimeKey( matEventInfo.getEventTimeKey()) );
    					consumableKeyList.clear();
    					decrementQuantityInfoList.clear();
    					// Clearing the name list together with the keys keeps it matching exactly
    					// the consumables still pending.
    					consumableNameList.clear();
        			}
    				ConsumableKey conKey = new ConsumableKey();
    				conKey.setConsumableName(consumedMaterial.getMaterialName());
    				consumableKeyList.add(conKey);
        				
        			DecrementQuantityInfo decrementQuantityInfo = new DecrementQuantityInfo();
        			decrementQuantityInfo.setQuantity(consumedMaterial.getQuantity());
        			decrementQuantityInfo.setConsumerLotName(newProduct.getLotName());
        			decrementQuantityInfo.setConsumerProductName(newProduct.getKey().getProductName());
        			decrementQuantityInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
        			decrementQuantityInfo.setConsumerPOName(newProduct.getProcessOperationName());
        			decrementQuantityInfo.setConsumerPOVersion(newProduct.getProcessOperationVersion());
        			decrementQuantityInfo.setUdfs(consumedMaterial.getUdfs());
        				
        			decrementQuantityInfoList.add(decrementQuantityInfo);
        			consumableNameList.add(consumedMaterial.getMaterialName());
        			
        		} else if ( "Durable".equals(consumedMaterial.getMaterialType()) ) {
        				
        			// Same durable already pending: flush the batch and move to the next time key
        			if( durableNameList.contains(consumedMaterial.getMaterialName()) && durableKeyList.size() > 0 )
        			{
        				DurableServiceProxy.getDurableService().incrementTimeUsedForBatch(durableKeyList, matEventInfo, incrementTimeUsedInfoList);
        				// Durables repeat the consumable flush rule. Both types advance the same
        				// key, so a durable flush also shifts the key used by later consumable
        				// flushes.
        				matEventInfo.setEventTimeKey( TimeUtils.getNextTimeValueForTimeKey( matEventInfo.getEventTimeKey()) );
        				durableKeyList.clear();
        				incrementTimeUsedInfoList.clear();
        				durableNameList.clear();
        			}
    				DurableKey durableKey = new DurableKey();
    				durableKey.setDurableName(consumedMaterial.getMaterialName());    				
    				
    				durableKeyList.add(durableKey);
    				
    				IncrementTimeUsedInfo incrementTimeUsedInfo = new IncrementTimeUsedInfo();
					incrementTimeUsedInfo.setTimeUsed(1.0);
					incrementTimeUsedInfo.setConsumerLotName(newProduct.getLotName());
					incrementTimeUsedInfo.setConsumerProductName(newProduct.getKey().getProductName());
					incrementTimeUsedInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
					incrementTimeUsedInfo.setConsumerPOName(newProduct.getProcessOperationName());
					incrementTimeUsedInfo.setConsumerPOVersion(newProduct.getProcessOperationVersion());
					incrementTimeUsedInfo.setUdfs(consumedMaterial.getUdfs());
					
					incrementTimeUsedInfoList.add(incrementTimeUsedInfo);
					durableNameList.add(consumedMaterial.getMaterialName());
					
    			} else if ( "Product".equals(consumedMaterial.getMaterialType()) ) {
    				ProductKey productKey = new ProductKey();
    				productKey.setProductName(consumedMaterial.getMaterialName());
    				// Consumed products are never flushed early, so a source product named more
    				// than once goes into the single final batch.
    				newProductKeyList.add(productKey);
    				
    				MakeConsumedInfo makeConsumedInfo = new MakeConsumedInfo();
    				makeConsumedInfo.setConsumerLotName(newProduct.getLotName());
    				makeConsumedInfo.setConsumerProductName(newProduct.getKey().getProductName());
    				makeConsumedInfo.setConsumerTimeKey( newProduct.getLastEventTimeKey() );
    				makeConsumedInfo.setUdfs(consumedMaterial.getUdfs());
    				
    				makeConsumedInfoList.add(makeConsumedInfo);
    			}

        	}
        }
		 
		// Final flushes run consumables first, then durables, then products, each sent only when
		// something of that type is pending.
		if (consumableKeyList.size() > 0) {
			ConsumableServiceProxy.getConsumableService().decrementQuantityForBatch(consumableKeyList, matEventInfo, decrementQuantityInfoList);
				
			consumableKeyList.clear();
			decrementQuantityInfoList.clear();
		}
        
		if ( durableKeyList.size( ) > 0 ) {
			DurableServiceProxy.getDurableService().incrementTimeUsedForBatch(durableKeyList, matEventInfo, incrementTimeUsedInfoList);
									
			durableKeyList.clear();
			incrementTimeUsedInfoList.clear();
		}
		
		if ( newProductKeyList.size( ) > 0 ) {
			
			ProductServiceProxy.getProductService().makeConsumedForBatch(newProductKeyList, matEventInfo, makeConsumedInfoList);
			
			newProductKeyList.clear();
			makeConsumedInfoList.clear();
		}
	}
	
	/**
	 * Moves a product to the requested state through the product state machine and returns newData
	 * with its state, process state and hold state set. Any failed step throws
	 * InvalidStateTransitionSignal carrying the product name, the old state label and the
	 * requested state.
	 */
	protected DataInfo makeProductState(DataInfo oldData, DataInfo newData, String productState)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal {

		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;

		ProductStateModel productStateModel = GenericServiceProxy.getStateModelManager().getProductStateModel();
		StateMachine stateMachine = productStateModel.getProductStateMachine();

		String currentProductState = "";
		currentProductState += oldProductData.getProductState();
		currentProductState += "$";
		// The label joins the old state and process state with "$". For example, state X and
		// process state Y give "X$Y", and a null process state gives "X$null".
		currentProductState += oldProductData.getProductProcessState();

		// The machine is first placed at the product's current state through changeStateRaw; a
		// false result means that state cannot be set, and the method throws.
		if ( !stateMachine.changeStateRaw( oldProductData.getProductState() ) ) {
			throw new InvalidStateTransitionSignal( oldProductData.getKey().getProductName(), currentProductState, productState );
		}

		// If In Production, sub-state machine must be sync
		if ( oldProductData.getProductState().equals( GenericServiceProxy.getConstantMap().Prod_InProduction ) ) {

			// Child machine 0 receives the process state and child 1 the hold state. Both must be
			// placed before the transition so the machine starts from the product's full current
			// state.
			StateMachine psm = stateMachine.findChildStateMachine(0);
			StateMachine hsm = stateMachine.findChildStateMachine(1);

			if (!psm.changeStateRaw( oldProductData.getProductProcessState()) || !hsm.changeStateRaw( oldProductData.getProductHoldState()) ) {
				throw new InvalidStateTransitionSignal( oldProductData.getKey().getProductName(), currentProductState, productState );
			}
		}

		// StateMachine Transition
		if ( !stateMachine.changeState( productState ) ) {
			throw new InvalidStateTransitionSignal( oldProductData.getKey().getProductName(), currentProductState, productState );
		}

		// An empty resulting state name is treated as a failed transition even though changeState
		// returned true.
		if ( StringUtils.isEmpty( stateMachine.getCurrentState().getStateName() ) ) {
			throw new InvalidStateTransitionSignal( oldProductData.getKey().getProductName(), currentProductState, productState );
		}

		newProductData.setProductState(stateMachine.getCurrentState().getStateName());

		// If In Production, take over sub-states from the sub-state machines
		if ( newProductData.getProductState().equals( GenericServiceProxy.getConstantMap().Prod_InProduction ) ) {

			StateMachine psm = stateMachine.findChildStateMachine(0);
			StateMachine hsm = stateMachine.findChildStateMachine(1);

			// Both sub-states must come out non-empty when the new state is the in-production
			// constant; otherwise the change is rejected.
			if ( StringUtils.isEmpty( psm.getCurrentState().getStateName() ) || StringUtils.isEmpty( hsm.getCurrentState().getStateName() )) {
				throw new InvalidStateTransitionSignal( oldProductData.getKey().getProductName(), currentProductState, productState );
			}

			newProductData.setProductProcessState( psm.getCurrentState().getStateName() );
			newProductData.setProductHoldState( hsm.getCurrentState().getStateName() );
		}
		else {
			// Outside the in-production state both sub-states are blanked, so values from an
			// earlier in-production period are not left on the product.
			newProductData.setProductProcessState( "" );
			newProductData.setProductHoldState( "" );
		}

		// Returns the same object that was passed as newData, now updated in place.
		return newProductData;
	}
}
