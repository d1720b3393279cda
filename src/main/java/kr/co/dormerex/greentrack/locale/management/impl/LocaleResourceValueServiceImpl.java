/*
 * DAO for translated texts, adding a per-locale listing to the inherited CommonServiceDAO
 * operations.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.exception.greenFrameErrorSignal;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.locale.management.LocaleResourceValueService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValue;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValueKey;

public class LocaleResourceValueServiceImpl extends CommonServiceDAO<LocaleResourceValueKey, LocaleResourceValue> implements LocaleResourceValueService {

	/**
	 * localeName is matched exactly, so ko_KR returns only ko_KR rows, with no fallback to ko or
	 * en as in DBLocaleManager's query. Rows are sorted by resource name.
	 */
	public List<LocaleResourceValue> getAllByLocale(String localeName, String systemName, String resourceType) throws NotFoundSignal, greenFrameErrorSignal {
		String condition = " WHERE localeName = ? AND systemName=? AND resourceType = ? ORDER BY resourceName";
		return select(condition, new Object[] { localeName, systemName, resourceType});
	}
}
