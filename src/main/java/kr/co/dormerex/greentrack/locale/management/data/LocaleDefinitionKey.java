package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one defined locale: its name as language[_COUNTRY[_VARIANT]], e.g. "ko_KR".
 */
public class LocaleDefinitionKey extends FieldAccessor implements KeyInfo {

	private String localeName;

	public String getLocaleName() {
		return localeName;
	}

	public void setLocaleName(String localeName) {
		this.localeName = localeName;
	}

}
