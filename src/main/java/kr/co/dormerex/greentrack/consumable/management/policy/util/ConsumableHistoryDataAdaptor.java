package kr.co.dormerex.greentrack.consumable.management.policy.util;

import kr.co.dormerex.greentrack.consumable.management.data.Consumable;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistory;
import kr.co.dormerex.greentrack.consumable.management.data.ConsumableHistoryKey;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;

/**
 * Builds consumable history rows and undoes a consumable's last event from them.
 */
public class ConsumableHistoryDataAdaptor extends CommonHistoryDataAdaptor<Consumable, ConsumableHistoryKey, ConsumableHistory>
{
	/**
	 * Records who consumed from the consumable on the given history row and returns the row.
	 */
	public ConsumableHistory setAdditionalInfo(ConsumableHistory consumableHistory, String consumerLotName, String consumerProductName,
			String consumerTimeKey, String consumerPOName, String consumerPOVersion)
	{
		consumableHistory.setConsumerLotName(consumerLotName);
		consumableHistory.setConsumerProductName(consumerProductName);
		consumableHistory.setConsumerTimeKey(consumerTimeKey);
		consumableHistory.setConsumerPOName(consumerPOName);
		consumableHistory.setConsumerPOVersion(consumerPOVersion);

		return consumableHistory;
	}

	@Override
	protected ConsumableHistoryKey getHistoryKey(Consumable dataInfo)
	{
		// The time key is filled in by setHV
		ConsumableHistoryKey historyKey = new ConsumableHistoryKey();
		historyKey.setConsumableName(dataInfo.getKey().getConsumableName());

		return historyKey;
	}
}
