package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;

/**
 * The two history rows of an undo: the canceled event and the one before it, whose values the
 * object gets back.
 */
public class CRData<HISTORY extends DataInfo> {

	private HISTORY canceledData;
	private HISTORY recoveredData;

	public CRData(HISTORY canceledData, HISTORY recoveredData) {
		this.canceledData = canceledData;
		this.recoveredData = recoveredData;
	}

	public HISTORY getCanceledData() {
		return canceledData;
	}

	public HISTORY getRecoveredData() {
		return recoveredData;
	}
}
