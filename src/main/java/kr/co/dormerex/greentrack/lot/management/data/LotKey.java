package kr.co.dormerex.greentrack.lot.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a lot row: the lot name.
 */
public class LotKey extends FieldAccessor implements KeyInfo {

	private String lotName;

	public LotKey() {
	}

	/**
	 * Creates the key with all of its fields.
	 */
	public LotKey(String lotName) {
		this.lotName = lotName;
	}

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}
}
