/*
 * Holds helpers used by product policies. Multi-hold rows, keyed by product name and reason code,
 * are inserted or deleted one at a time or in batches, and the deletes return how many rows
 * remain. Area names are read from a machine spec or a process operation spec. makeProductState
 * drives the product state machine from the old product's states to a requested state and writes
 * the results onto the new data. Lists of products can also be indexed by name.
 */
package kr.co.dormerex.greentrack.product.management.policy.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.SQLConditionUtil;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.state.ProductStateModel;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;
import kr.co.dormerex.greentrack.processoperationspec.ProcessOperationSpecServiceProxy;
import kr.co.dormerex.greentrack.processoperationspec.management.data.ProcessOperationSpecKey;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHold;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHoldKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ProductPolicyUtil {
	
	/**
	 * The row for this product and reason is deleted first. The count then returns how many hold
	 * rows the product still has; 0 means no hold reason remains.
	 */
	public int removeMultiHoldProduct(String productName, String reasonCode) throws FrameworkErrorSignal, NotFoundSignal
	{
		ProductMultiHoldKey key = new ProductMultiHoldKey();
		key.setProductName(productName);
		key.setReasonCode(reasonCode);
		
		ProductServiceProxy.getProductMultiHoldService().delete(key);
		
		String query = "SELECT COUNT(*) FROM ProductMultiHold WHERE productName=?";
		
		return GenericServiceProxy.getSqlMesTemplate().queryForInt(query, new Object[]{ productName });
	}
	
	public int removeMultiHoldProductForBatch(String[] productNameList, String reasonCode) throws FrameworkErrorSignal, NotFoundSignal
	{
		// An empty array skips the delete, but the count query below still runs.
		if (productNameList.length > 0)
		{
			List<ProductMultiHoldKey> keyList = new ArrayList<ProductMultiHoldKey>();
			
			// Every key shares the same reason code, so one batch clears a single reason from many
			// products.
			for(int i = 0; i < productNameList.length; i++){
				String productName = productNameList[i];
				ProductMultiHoldKey key = new ProductMultiHoldKey();
				key.setProductName(productName);
				key.setReasonCode(reasonCode);
				keyList.add(key);
			}
			
			ProductServiceProxy.getProductMultiHoldService().delete(keyList);
		}
		
		String query = new StringBuilder()
				.append("SELECT COUNT(*) FROM ProductMultiHold WHERE productName in ")
				.append(SQLConditionUtil.makeInStateForWhere(productNameList)).toString();
		
		// The names are bound to the IN clause placeholders. The result is one total across all
		// listed products, not a count per product.
		return GenericServiceProxy.getSqlMesTemplate().queryForInt(query, productNameList);
	}

	/**
	 * The row's key is the product name plus the event's reason code. Its event time, name, user
	 * and comment are copied from eventInfo.
	 */
	public void addMultiHoldProduct(String productName, EventInfo eventInfo) throws FrameworkErrorSignal, DuplicateNameSignal
	{
		ProductMultiHoldKey key = new ProductMultiHoldKey();
		key.setProductName(productName);
		key.setReasonCode(eventInfo.getReasonCode());
		
		ProductMultiHold ProductMultiHold = new ProductMultiHold();
		ProductMultiHold.setKey(key);
		ProductMultiHold.setEventTime(eventInfo.getEventTime());
		ProductMultiHold.setEventName(eventInfo.getEventName());
		ProductMultiHold.setEventUser(eventInfo.getEventUser());
		ProductMultiHold.setEventComment(eventInfo.getEventComment());
    	
		ProductServiceProxy.getProductMultiHoldService().insert(ProductMultiHold);
	}
	
	public void addMultiHoldProductForBatch(String[] productNameList, EventInfo eventInfo) throws FrameworkErrorSignal, DuplicateNameSignal
	{
		// An empty array returns without any insert.
		if(productNameList.length <= 0)
			return;
		
		List<ProductMultiHold> ProductMultiHoldDataList = new ArrayList<ProductMultiHold>();
		
		// Every row gets the same reason code and event fields; only the product name differs.
		for(int i = 0; i < productNameList.length; i++){
			String productName = productNameList[i];
			ProductMultiHoldKey key = new ProductMultiHoldKey();
			key.setProductName(productName);
			key.setReasonCode(eventInfo.getReasonCode());
			
			ProductMultiHold ProductMultiHold = new ProductMultiHold();
			ProductMultiHold.setKey(key);
			ProductMultiHold.setEventTime(eventInfo.getEventTime());
			ProductMultiHold.setEventName(eventInfo.getEventName());
			ProductMultiHold.setEventUser(eventInfo.getEventUser());
			ProductMultiHold.setEventComment(eventInfo.getEventComment());
			
			ProductMultiHoldDataList.add(ProductMultiHold);
		}
    	
		ProductServiceProxy.getProductMultiHoldService().insert(ProductMultiHoldDataList);
	}
	
	/**
	 * Method 		: getAreaName
	 * 내	   용 		: Machine Spec의 AreaName을 가져오는 method
	 * Parameter	: 
	 * 				String machineName
	 */
	public String getAreaName(String machineName) throws FrameworkErrorSignal, NotFoundSignal
	{
		MachineSpecKey key = new MachineSpecKey();
		key.setMachineName(machineName);
		
		// The area comes from the machine spec looked up by machine name alone.
		MachineSpec spec = MachineServiceProxy.getMachineSpecService().selectByKey(key);
		return spec.getAreaName();
	}
	
	public String getAreaName(String factoryName, String processOperationName, String processOperationVersion) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The operation's default area, as AbstractProductPolicy reads it.
		ProcessOperationSpecKey key = new ProcessOperationSpecKey();
		key.setFactoryName(factoryName);
		key.setProcessOperationName(processOperationName);
		key.setProcessOperationVersion(processOperationVersion);

		// This returns the default area of that exact operation name and version in the factory.
		return ProcessOperationSpecServiceProxy.getProcessOperationSpecService().selectByKey(key).getDefaultAreaName();
	}
	
	public String getSourceProductName(List<ConsumedMaterial> consumedMaterialSequence)
	{
		// This returns the name of the first material whose type equals "Product", case-sensitive.
		// If none matches, including an empty list, it returns "". A null list throws from the
		// for-each.
		for (ConsumedMaterial consumedMaterial : consumedMaterialSequence)
		{
			if ("Product".equals(consumedMaterial.getMaterialType()))
				return consumedMaterial.getMaterialName();
		}

		return "";
	}

	/**
	 * The state machine is first seeded with the old states, then moved to productState. The
	 * resulting states are written onto newData, and the same object is returned. Any refused step
	 * throws InvalidStateTransitionSignal.
	 */
	public DataInfo makeProductState(DataInfo oldData, DataInfo newData, String productState) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal
	{
		Product oldProductData = (Product)oldData;
		Product newProductData = (Product)newData;

		ProductStateModel productStateModel = GenericServiceProxy.getStateModelManager().getProductStateModel();
		StateMachine stateMachine = productStateModel.getProductStateMachine();

		// For example, old states InProduction and Processing give "InProduction$Processing". This
		// string is used only in the error signals.
		String currentProductState = "";

		currentProductState += oldProductData.getProductState();
		currentProductState += "$";
		currentProductState += oldProductData.getProductProcessState();

		// The machine is set to the old product state first; a false result means it is not
		// accepted.
		if (!stateMachine.changeStateRaw(oldProductData.getProductState()))
			throw new InvalidStateTransitionSignal(oldProductData.getKey().getProductName(), currentProductState, productState);

		// Production 일 경우 state와 sub state 두개 같이 지정
		if (oldProductData.getProductState().equals(GenericServiceProxy.getConstantMap().Prod_InProduction))
		{
			StateMachine psm = stateMachine.findChildStateMachine(0);
			StateMachine hsm = stateMachine.findChildStateMachine(1);

			if (!psm.changeStateRaw(oldProductData.getProductProcessState())
					|| !hsm.changeStateRaw(oldProductData.getProductHoldState()))
				throw new InvalidStateTransitionSignal(oldProductData.getKey().getProductName(), currentProductState, productState);
		}

		// Only now is the requested transition applied. An empty resulting state name is also
		// treated as a failure.
		if (!stateMachine.changeState(productState))
			throw new InvalidStateTransitionSignal(oldProductData.getKey().getProductName(), currentProductState, productState);

		if (StringUtils.isEmpty(stateMachine.getCurrentState().getStateName()))
			throw new InvalidStateTransitionSignal(oldProductData.getKey().getProductName(), currentProductState, productState);

		newProductData.setProductState(stateMachine.getCurrentState().getStateName());

		// If the new state is InProduction, the children's current names become the process and
		// hold states. Any other state clears both to "".
		if (newProductData.getProductState().equals(GenericServiceProxy.getConstantMap().Prod_InProduction))
		{
			StateMachine psm = stateMachine.findChildStateMachine(0);
			StateMachine hsm = stateMachine.findChildStateMachine(1);

			if (StringUtils.isEmpty(psm.getCurrentState().getStateName()) 
					|| StringUtils.isEmpty(hsm.getCurrentState().getStateName()))
				throw new InvalidStateTransitionSignal(oldProductData.getKey().getProductName(), currentProductState, productState);

			newProductData.setProductProcessState(psm.getCurrentState().getStateName());
			newProductData.setProductHoldState(hsm.getCurrentState().getStateName());
		}
		else
		{
			newProductData.setProductProcessState("");
			newProductData.setProductHoldState("");
		}

		return newProductData;
	}

	public Map<String, Product> makeProductMap(List<Product> list)
	{
		// A null or empty list gives an empty map. If two products share a name, the later one
		// wins.
		Map<String, Product> dataMap = new HashMap<String, Product>();

		if (CollectionUtils.isEmpty(list))
			return dataMap;

		for (Product item : list)
			dataMap.put(item.getKey().getProductName(), item);

		return dataMap;
	}

	/**
	 * This one is static and keys by getProductName() on the item itself. Empty input and
	 * duplicates behave as in makeProductMap.
	 */
	public static Map<String, ProductU> makeProductUMap(List<ProductU> list)
	{
		Map<String, ProductU> dataMap = new HashMap<String, ProductU>();

		if (CollectionUtils.isEmpty(list))
			return dataMap;

		for (ProductU item : list)
			dataMap.put(item.getProductName(), item);

		return dataMap;
	}

}
