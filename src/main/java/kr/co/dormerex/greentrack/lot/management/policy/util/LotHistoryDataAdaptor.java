/*
 * Adapts lot history records for the common history framework. It builds history keys from the lot
 * name, fills in consumer and consumed fields, and after the base replacement restores release
 * data in one state case.
 */
package kr.co.dormerex.greentrack.lot.management.policy.util;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.info.CRData;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotHistory;
import kr.co.dormerex.greentrack.lot.management.data.LotHistoryKey;

import org.apache.commons.lang.StringUtils;

public class LotHistoryDataAdaptor extends  CommonHistoryDataAdaptor<Lot, LotHistoryKey,LotHistory>{
	
	/**
	 * Writes the five consumer and consumed fields onto the given history and returns that same
	 * object.
	 */
	public LotHistory setAdditionalInfo(LotHistory history, String consumerLotName, String consumerTimeKey, String consumedLotName, String consumedDurableName, String consumedConsumableName) {
		
		history.setConsumerLotName(consumerLotName);
		history.setConsumerTimeKey(consumerTimeKey);
		history.setConsumedLotName(consumedLotName);
		history.setConsumedDurableName(consumedDurableName);
		history.setConsumedConsumableName(consumedConsumableName);
		
		return history;
	}

	@Override
	protected LotHistoryKey getHistoryKey(Lot dataInfo) {
		
		// The key is built from the lot name alone.
		LotHistoryKey historyKey = new LotHistoryKey();
		
		historyKey.setLotName(dataInfo.getKey().getLotName());
		
		return historyKey;
	}

	@Override
	public Lot replace(Lot data, CRData<LotHistory> crData)
			throws FrameworkErrorSignal {

		// The base replacement runs first, so the release fields set below are applied on top of
		// its result.
		super.replace(data, crData);
		
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();
		
		// Only when the canceled data's state is Released and the recovered data's state is
		// Created or Shipped does the lot take its release time and user from the recovered data's
		// event time and event user. Any other combination leaves them as the base replacement set
		// them.
		if(StringUtils.equals(crData.getCanceledData().getLotState(), constantMap.Lot_Released)) {
			if(StringUtils.equals(crData.getRecoveredData().getLotState(), constantMap.Lot_Created)
				|| StringUtils.equals(crData.getRecoveredData().getLotState(), constantMap.Lot_Shipped)) {
				data.setReleaseTime(crData.getRecoveredData().getEventTime());
				data.setReleaseUser(crData.getRecoveredData().getEventUser());
			}
		}
		
		return data;
	}
	
}
