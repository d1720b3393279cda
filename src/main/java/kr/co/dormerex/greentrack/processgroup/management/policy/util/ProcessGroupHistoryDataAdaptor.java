package kr.co.dormerex.greentrack.processgroup.management.policy.util;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistory;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistoryKey;

/**
 * Supplies the process-group history key to the common history adaptor.
 */
public class ProcessGroupHistoryDataAdaptor extends CommonHistoryDataAdaptor<ProcessGroup, ProcessGroupHistoryKey, ProcessGroupHistory>
{
	/**
	 * Only the group name is filled in; the time key is left to the common adaptor.
	 */
	@Override
	protected ProcessGroupHistoryKey getHistoryKey(ProcessGroup dataInfo)
	{
		ProcessGroupHistoryKey historyKey = new ProcessGroupHistoryKey();

		historyKey.setProcessGroupName(dataInfo.getKey().getProcessGroupName());

		return historyKey;
	}
}
