/*
 * Shared lookup side of the locale managers: subclasses fill localeMap and resourceMap in reload,
 * and the getters here only read them. A lookup goes by system name, then resource type, then
 * resource name. format and the three-argument getString both route through the four-argument
 * getString, so a miss at any level yields a default value. Empty text, or the literal text null
 * in any case, counts as a miss.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kr.co.dormerex.greentrack.locale.management.LocaleManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Job : 다국화 정보를 제공하는 AbstractLocaleManager.
 * 
 */
public abstract class AbstractLocaleManager implements LocaleManager {
	protected Log log = LogFactory.getLog(this.getClass());
	protected Map<String, Locale> localeMap = new HashMap<String, Locale>(0);
	/**
	 * Per system name, a map from resource type to that type's name-to-text properties; both shown
	 * subclasses replace a system's whole entry at once in reload.
	 */
	protected Map<String, Map<String, Properties>> resourceMap = new HashMap<String, Map<String, Properties>>(0);

	/**
	 * 설정값으로 로케일을 반환한다.
	 * 
	 */
	public Locale getLocale(String systemName){
		return localeMap.get(systemName);
	}

	/**
	 * 다국화 정보를 다시 로딩한다.
	 */
	public void reload(String systemName) {
		this.reload(null, systemName);
	}
	
	public abstract void reload(String localeName, String systemName);

	/**
	 * 다국화 정보의 메시지를 포멧한다.
	 */
	public String format(String systemName, String resourceType, String resourceName, Object... args) {
		String template = this.getString(systemName, resourceType, resourceName);
		return MessageFormat.format(template, args);
	}

	/**
	 * 다국화 정보의 메시지를 얻는다.
	 */
	public String getString(String systemName, String resourceType, String resourceName) {
		// Marker default, such as !MES:label:save! for system MES, type label and name save, so a
		// missing text stays visible; format returns it unchanged unless the names contain braces
		// or quotes.
		String defaultValue = new StringBuilder("!").append(systemName).append(":").append(resourceType).append(":")
				.append(resourceName).append("!").toString();
		return this.getString(systemName, resourceType, resourceName, defaultValue);
	}

	/**
	 * 다국화 정보의 메시지를 얻는다. 메시지가 없는 경우, 디폴트 값을 반환한다.
	 */
	public String getString(String systemName, String resourceType, String resourceName, String defaultValue) {
		
		Map<String, Properties> systemResourceMap = this.resourceMap.get(systemName);
		
		if (systemResourceMap == null)
			return defaultValue;
		
		Properties resource = systemResourceMap.get(resourceType);
		if (resource == null) {
			return defaultValue;
		}
		String value = resource.getProperty(resourceName, defaultValue);
		if (StringUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
			value = defaultValue;
		}
		return value;
	}
}
