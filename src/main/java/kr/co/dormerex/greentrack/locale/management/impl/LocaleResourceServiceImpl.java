/*
 * DAO for locale resource definitions. It lists a system's distinct resource types, which
 * DBLocaleManager iterates when loading, and finds child resources by name prefix.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.locale.management.LocaleResourceService;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResource;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceKey;

import org.apache.commons.collections.map.ListOrderedMap;

public class LocaleResourceServiceImpl extends CommonServiceDAO<LocaleResourceKey, LocaleResource> implements LocaleResourceService {

	@Override
	public List<ListOrderedMap> getResourceTypeList(String systemName){
		// Raw SQL run through the shared template returns one ordered map per distinct type of the
		// given system.
		String query = "select distinct resourcetype from LocaleResource where systemname = ?";
		return GenericServiceProxy.getSqlMesTemplate().queryForList(query, new Object[]{systemName});
	}

	public List<LocaleResource> getSubResourceListBySuper(String systemName,String resourceType, String superResourceName) {
		String condition = " WHERE systemname = ? AND resourcetype=? AND resourcename LIKE ?"
			+ " ORDER BY resourcetype, resourcename";
		// Children are names one dot below the parent or deeper: the parent menu becomes the
		// pattern menu.%, which matches menu.open and menu.open.recent. A null parent becomes
		// null.% through String.valueOf.
		return select(condition, new Object[] { systemName, resourceType, new StringBuilder(String.valueOf(superResourceName)).append(".%").toString() });
	}

	public List<LocaleResource> getSubResourceListBySuper(LocaleResource localeResource) {
		return getSubResourceListBySuper(localeResource.getKey().getSystemName(), localeResource.getKey().getResourceType(),localeResource.getKey().getResourceName());
	}

}
