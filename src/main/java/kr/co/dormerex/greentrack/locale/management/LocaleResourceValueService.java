package kr.co.dormerex.greentrack.locale.management;

import java.util.List;

import kr.co.dormerex.greenframe.exception.greenFrameErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValue;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValueKey;

/**
 * getAllByLocale matches the locale name exactly. "ko_KR" rows and "ko" rows are separate, and no
 * fallback between them happens here.
 */
public interface LocaleResourceValueService extends CommonService<LocaleResourceValueKey, LocaleResourceValue> {

	/**
	 * 주어진 Locale에 대한 값 목록(Locale의 언어와 국가를 이용하여 조회)
	 * 
	 * @param localeName
	 * @param systemName
	 * @param resourceType
	 * @return 주어진 Locale에 대한 값 목록
	 * @throws greenFrameErrorSignal 
	 * @throws NotFoundSignal 
	 */
	public List<LocaleResourceValue> getAllByLocale(String localeName, String systemName, String resourceType) throws NotFoundSignal, greenFrameErrorSignal;

}
