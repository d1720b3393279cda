package kr.co.dormerex.greentrack.port.management.policy.util;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.port.management.data.Port;
import kr.co.dormerex.greentrack.port.management.data.PortHistory;
import kr.co.dormerex.greentrack.port.management.data.PortHistoryKey;

/**
 * Supplies the port history key to the common history adaptor.
 */
public class PortHistoryDataAdaptor extends CommonHistoryDataAdaptor<Port, PortHistoryKey, PortHistory> {

	/**
	 * Machine and port name are filled in; the time key is set by setHV.
	 */
	@Override
	protected PortHistoryKey getHistoryKey(Port dataInfo) {
		PortHistoryKey historyKey = new PortHistoryKey();

		historyKey.setMachineName(dataInfo.getKey().getMachineName());
		historyKey.setPortName(dataInfo.getKey().getPortName());

		return historyKey;
	}
}
