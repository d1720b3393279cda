/*
 * Holds the four strings that name one text of a resource in one locale: the locale name and the
 * resource's system, type and name, each with a plain getter and setter.
 */
package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one resource text: the locale name plus the resource's system, type and name.
 */
public class LocaleResourceValueKey extends FieldAccessor implements KeyInfo {

	/**
	 * Expected in the language[_COUNTRY[_VARIANT]] form, such as "ko_KR", which
	 * LocaleUtil.getLocale turns into a Locale; a blank name there gives the JVM default locale.
	 */
	private String localeName;
	private String systemName;
	private String resourceType;
	private String resourceName;

	public String getLocaleName() {
		return localeName;
	}

	public void setLocaleName(String localeName) {
		this.localeName = localeName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

}
