package kr.co.dormerex.greentrack.consumable.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ConsumableKey extends FieldAccessor implements KeyInfo {


	public ConsumableKey() {
	}
}
