/*
 * Builds durable history records by filling a history's consumer lot, product, PO name, PO version
 * and time key fields, and by deriving its history key from the durable's own name.
 */
package kr.co.dormerex.greentrack.durable.management.policy.util;

import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;

public class DurableHistoryDataAdaptor extends CommonHistoryDataAdaptor<Durable,DurableHistoryKey,DurableHistory>
{
	/**
	 * Changes the given history in place and returns that same instance, so calls can be chained;
	 * each argument is stored as given, with no null check.
	 */
	public DurableHistory setAdditionalInfo(DurableHistory history, String 
			consumerLotName, String consumerProductName, String consumerTimeKey,
			String consumerPOName, String consumerPOVersion)
	{
		history.setConsumerLotName(consumerLotName);
		history.setConsumerProductName(consumerProductName);
		history.setConsumerPOName(consumerPOName);
		history.setConsumerPOVersion(consumerPOVersion);
		history.setConsumerTimeKey(consumerTimeKey);
		
		return history;
	}
	
	@Override
	protected DurableHistoryKey getHistoryKey(Durable dataInfo)
	{
		DurableHistoryKey historyKey = new DurableHistoryKey();
		// Only the durable name is copied from the durable's key into the new history key.
		historyKey.setDurableName(dataInfo.getKey().getDurableName());
		
		return historyKey;
	}
}
