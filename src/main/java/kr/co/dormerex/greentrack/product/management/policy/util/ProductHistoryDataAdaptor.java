/*
 * Adapts the generic history handling to products. The history key is built from the product name,
 * and callers can fill a history row's consumer and consumed-material fields. replace extends the
 * base step that applies a cancelled/recovered history pair to the product. After the base logic,
 * it rewrites the in-production time and user when the cancelled row was InProduction and the
 * recovered row was NotAllocated, Allocated or Shipped.
 */
package kr.co.dormerex.greentrack.product.management.policy.util;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.CRData;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductHistoryKey;

import org.apache.commons.lang.StringUtils;

public class ProductHistoryDataAdaptor extends CommonHistoryDataAdaptor<Product, ProductHistoryKey, ProductHistory>
{  
	/**
	 * This sets all six fields on the given row exactly as passed, nulls included, and returns the
	 * same instance.
	 */
	public ProductHistory setAdditionalInfo(ProductHistory productHistory, String consumerLotName, String consumerProductName, String consumerTimeKey,
			String consumedProductName, String consumedDurableName, String consumedConsumableName){
		productHistory.setConsumerLotName(consumerLotName);
		productHistory.setConsumerProductName(consumerProductName);
		productHistory.setConsumerTimeKey(consumerTimeKey);
		productHistory.setConsumedConsumableName(consumedConsumableName);
		productHistory.setConsumedDurableName(consumedDurableName);
		productHistory.setConsumedProductName(consumedProductName);
		
		return productHistory;
	}

	@Override
	protected ProductHistoryKey getHistoryKey(Product dataInfo)
	{
		// Only the product name is set on the key.
		ProductHistoryKey historyKey = new ProductHistoryKey();
		historyKey.setProductName(dataInfo.getKey().getProductName());
		
		return historyKey;
	}
	
	@Override
	public Product replace(Product data, CRData<ProductHistory> crData) throws FrameworkErrorSignal
	{
		// The base replace runs first, so the in-production fields set below take precedence over
		// whatever it left.
		super.replace(data, crData);
		
		AbstractConstantMap CMap = GenericServiceProxy.getConstantMap();
		
		// Example: if the cancelled row is InProduction and the recovered row is Allocated, the
		// product's in-production time and user become the recovered row's event time and user.
		// Any other pair leaves them as the base replace left them.
		if(StringUtils.equals(crData.getCanceledData().getProductState(), CMap.Prod_InProduction) &&
		   (StringUtils.equals(crData.getRecoveredData().getProductState(), CMap.Prod_NotAllocated) || 
			StringUtils.equals(crData.getRecoveredData().getProductState(), CMap.Prod_Allocated)    ||
			StringUtils.equals(crData.getRecoveredData().getProductState(), CMap.Prod_Shipped)))
		{
			data.setInProductionTime(crData.getRecoveredData().getEventTime());
			data.setInProductionUser(crData.getRecoveredData().getEventUser());
		}

		return data;
	}
}
