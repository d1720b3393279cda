package kr.co.dormerex.greentrack.processflow.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ProcessFlowKey extends FieldAccessor implements KeyInfo {


	public ProcessFlowKey() {
	}
}
