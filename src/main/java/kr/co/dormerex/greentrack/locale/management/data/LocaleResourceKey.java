/*
 * Holds the system, resource type and resource name that together name one translatable resource;
 * each part is a plain string with a getter and a setter and no checks.
 */
package kr.co.dormerex.greentrack.locale.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one translatable resource: the system, the resource type and the resource name.
 */
public class LocaleResourceKey extends FieldAccessor implements KeyInfo {

	/**
	 * These three parts are the same as the last three of LocaleResourceValueKey, which adds only
	 * the locale name.
	 */
	private String systemName;
	private String resourceType;
	private String resourceName;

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
