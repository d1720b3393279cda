/*
 * Builds transport group history keys for the shared history adaptor, which uses them to find and
 * undo history rows.
 */
package kr.co.dormerex.greentrack.transportgroup.management.policy.util;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistory;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupHistoryKey;

public class TransportGroupHistoryDataAdaptor extends CommonHistoryDataAdaptor<TransportGroup, TransportGroupHistoryKey, TransportGroupHistory> {


	/**
	 * The key gets only the group name copied from the data's key; no other field of the history
	 * key is set here.
	 */
	protected TransportGroupHistoryKey getHistoryKey( TransportGroup dataInfo ) {

		TransportGroupHistoryKey historyKey = new TransportGroupHistoryKey();
		
		historyKey.setTransportGroupName(dataInfo.getKey().getTransportGroupName());
		
		return historyKey;
	}

}
