package kr.co.dormerex.greentrack.processoperationspec.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ProcessOperationSpecKey extends FieldAccessor implements KeyInfo {


	public ProcessOperationSpecKey() {
	}
}
