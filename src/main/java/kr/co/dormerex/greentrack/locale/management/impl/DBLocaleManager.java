/*
 * Loads a system's translated texts from the database for one locale and installs them in the
 * inherited maps. reload resolves the locale and builds one fallback query. It runs that query
 * once per resource type registered for the system and turns each result into a Properties set
 * keyed by type. The query ranks candidate texts from the most to the least specific locale name,
 * ending at English, so each defined resource gets the best text available.
 */
package kr.co.dormerex.greentrack.locale.management.impl;

import static kr.co.dormerex.greenframe.util.sys.SystemPropHelper.CR;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.locale.LocaleServiceProxy;
import kr.co.dormerex.greentrack.locale.management.util.LocaleUtil;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

/**
 * Job : 다국화 정보를 제공하는 DBLocaleManager.
 * 
 */

public class DBLocaleManager extends AbstractLocaleManager {

	/**
	 * The locale and the resources are both built before either map is written, so a failed load
	 * leaves this system's locale entry unchanged as well as its resources.
	 */
	@Override
	public void reload(String localeName, String systemName) {
		
		Locale locale = LocaleUtil.getLocale(localeName);
		
		Map<String, Properties> resource = this.getLocaleResource(locale, systemName);

		this.localeMap.put(systemName, locale);
		this.resourceMap.put(systemName, resource);
	}

	private Map<String, Properties> getLocaleResource(Locale locale, String systemName) {

		String query = null;

		// Default query for a locale with no country: each LOCALERESOURCE row of the system and
		// type takes the exact-language text if present, else the en text, else null.
		query = new StringBuilder("SELECT D.RESOURCENAME, COALESCE(LA.RESOURCEVALUE, EN.RESOURCEVALUE) AS RESOURCEVALUE").append(CR)
				.append("  FROM LOCALERESOURCE D ").append(CR)
				.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :language AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) LA ").append(CR)
				.append("       ON D.RESOURCENAME = LA.RESOURCENAME ").append(CR)
				.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :en AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) EN ").append(CR)
				.append("       ON D.RESOURCENAME  = EN.RESOURCENAME ").append(CR)
				.append(" WHERE D.SYSTEMNAME   = :systemName ").append(CR)
				.append("   AND D.RESOURCETYPE = :resourceType").toString();

		Map<String, Object> namedParams = new HashMap<String, Object>();

		// The variant query is used only when a country is also present; a locale with a variant
		// but no country uses the language-only query.
		if (StringUtils.isNotEmpty(locale.getCountry())) {
			if (StringUtils.isNotEmpty(locale.getVariant())) {
				query = new StringBuilder("SELECT D.RESOURCENAME, COALESCE(VA.RESOURCEVALUE, CO.RESOURCEVALUE, LA.RESOURCEVALUE, EN.RESOURCEVALUE) AS RESOURCEVALUE").append(CR)
						.append("  FROM LOCALERESOURCE D ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :variant AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) VA ").append(CR)
						.append("       ON D.RESOURCENAME = VA.RESOURCENAME ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :contry AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) CO ").append(CR)
						.append("       ON D.RESOURCENAME = CO.RESOURCENAME ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :language AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) LA ").append(CR)
						.append("       ON D.RESOURCENAME = LA.RESOURCENAME ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :en AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) EN ").append(CR)
						.append("       ON D.RESOURCENAME  = EN.RESOURCENAME ").append(CR)
						.append(" WHERE D.SYSTEMNAME   = :systemName ").append(CR)
						.append("   AND D.RESOURCETYPE = :resourceType").toString();

				// For language ko, country KR and variant X, the locale names tried are ko_KR_X,
				// ko_KR, ko and en, in that order. The parameter name contry must match the
				// :contry placeholder in the query text.
				namedParams.put("variant", new StringBuilder(locale.getLanguage()).append("_").append(locale.getCountry()).append("_").append(locale.getVariant()).toString());
				namedParams.put("contry", new StringBuilder(locale.getLanguage()).append("_").append(locale.getCountry()).toString());
			} else {
				query = new StringBuilder("SELECT D.RESOURCENAME, COALESCE(CO.RESOURCEVALUE, LA.RESOURCEVALUE, EN.RESOURCEVALUE) AS RESOURCEVALUE").append(CR)
						.append("  FROM LOCALERESOURCE D ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :contry AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) CO ").append(CR)
						.append("       ON D.RESOURCENAME = CO.RESOURCENAME ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :language AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) LA ").append(CR)
						.append("       ON D.RESOURCENAME = LA.RESOURCENAME ").append(CR)
						.append("       LEFT OUTER JOIN (SELECT * FROM LOCALERESOURCEVALUE T WHERE T.LOCALENAME = :en AND T.SYSTEMNAME = :systemName AND T.RESOURCETYPE = :resourceType) EN ").append(CR)
						.append("       ON D.RESOURCENAME  = EN.RESOURCENAME ").append(CR)
						.append(" WHERE D.SYSTEMNAME   = :systemName ").append(CR)
						.append("   AND D.RESOURCETYPE = :resourceType").toString();

				namedParams.put("contry", new StringBuilder(locale.getLanguage()).append("_").append(locale.getCountry()).toString());
			}
		}
		// These three parameters are shared by all query forms; resourceType is set on each loop
		// pass below and overwrites the previous type in the same map.
		namedParams.put("language", locale.getLanguage());
		namedParams.put("en", "en");
		namedParams.put("systemName", systemName);

		Map<String, Properties> bundleMap = new HashMap<String, Properties>();
		
		// One properties set per distinct resource type of the system. If a type's query throws,
		// the error is logged and rethrown, so the caller keeps its previously loaded resources.
		List<ListOrderedMap> resourceType = LocaleServiceProxy.getLocaleResourceService().getResourceTypeList(systemName);
		
		for(ListOrderedMap listOrderedMap : resourceType){
			try {
				String type = (String) listOrderedMap.get("resourceType");
				namedParams.put("resourceType", type);
				bundleMap.put(type, this.getLocaleResource(query, namedParams));
			} catch (Exception ex) {
				this.log.error(ex);
				throw ExceptionNotify.getNotifyException(ex);
			}
		}
		return bundleMap;
	}

	@SuppressWarnings("unchecked")
	private Properties getLocaleResource(String query, Map<String, Object> namedParams) throws IOException {

		// Each result row becomes one name=value line. A resource with no text in any tried locale
		// comes back with a null value, which string concatenation writes as null, and
		// AbstractLocaleManager.getString then treats it as missing and returns its default.
		List<Map<String, Object>> resourceList = GenericServiceProxy.getSqlMesTemplate().queryForList(query, namedParams);

		StringBuilder builder = new StringBuilder();

		for (Map<String, Object> objects : resourceList) {
			builder.append(objects.get("resourceName") + "=" + objects.get("resourceValue"));
			builder.append(CR);
		}

		// Loading the built text through Properties gives a name-to-text lookup; if the same name
		// appears on several lines, the last one wins.
		InputStream inputStream = new ByteArrayInputStream(builder.toString().getBytes());
		Properties props = new Properties();
		props.load(new InputStreamReader(inputStream));

		return props;
	}
}
