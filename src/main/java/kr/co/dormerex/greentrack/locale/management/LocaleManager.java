package kr.co.dormerex.greentrack.locale.management;

import java.util.Locale;

/**
 * 
 *         description : Locale 정보를 제공한다.
 * 
 */
public interface LocaleManager {

	/**
	 * 설정값으로 로케일을 반환한다.
	 * 
	 * @param systemName
	 * @return
	 */
	public Locale getLocale(String systemName);

	/**
	 * 
	 * 다국화 정보를 다시 로딩한다.
	 */
	public void reload(String systemName);
	
	/**
	 * Replaces one system's locale and resources. The single-argument reload passes a null
	 * localeName, so every implementation must accept null here.
	 */
	public void reload(String localeName, String systemName);

	/**
	 * 
	 * 다국화 정보의 메시지를 포멧한다.
	 * 
	 * @param resourceType
	 * @param resourceName
	 * @param args
	 * @return
	 */
	public String format(String systemName, String resourceType, String resourceName, Object... args);

	/**
	 * 
	 * 다국화 정보의 메시지를 얻는다.
	 * 
	 * @param resourceType
	 * @param resourceName
	 * @return
	 */
	public String getString(String systemName, String resourceType, String resourceName);

	/**
	 * 
	 * 다국화 정보의 메시지를 얻는다. 메시지가 없는 경우, 디폴트 값을 반환한다.
	 * 
	 * @param resourceType
	 * @param resourceName
	 * @param defaultValue
	 * @return
	 */
	public String getString(String systemName, String resourceType, String resourceName, String defaultValue);
}
