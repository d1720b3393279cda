/*
 * Fills in the getHistoryKey hook declared by CommonHistoryDataAdaptor, typed for plans, plan
 * history keys and plan history records.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.policy.util;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistory;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanHistoryKey;

public class ProductRequestPlanHistoryDataAdaptor extends
	
	CommonHistoryDataAdaptor<ProductRequestPlan,ProductRequestPlanHistoryKey,ProductRequestPlanHistory>

{
	@Override
	protected ProductRequestPlanHistoryKey getHistoryKey(ProductRequestPlan dataInfo) 
	{
		// Each call builds a new key and copies the plan key's product request name, assigned
		// machine name and plan released time into it.
		ProductRequestPlanHistoryKey historyKey = new 
			ProductRequestPlanHistoryKey();
		
		// A null plan or plan key throws NullPointerException here.
		historyKey.setProductRequestName(dataInfo.getKey().getProductRequestName());
		historyKey.setAssignedMachineName(dataInfo.getKey().getAssignedMachineName());
		historyKey.setPlanReleasedTime(dataInfo.getKey().getPlanReleasedTime());
		
		return historyKey;
	}
}
