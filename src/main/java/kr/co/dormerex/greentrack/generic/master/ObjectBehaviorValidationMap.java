/*
 * Caches validation names under lower-cased "behavior.type.operation" keys, building a fresh map
 * in load and swapping it in once it is complete. getValidation looks up the key and then the
 * validation name, both lower-cased. It returns the stored name in its original case, or null when
 * either lookup misses.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class ObjectBehaviorValidationMap implements InitializingBean, Serializable
{
	private static Log log = LogFactory.getLog(ObjectBehaviorValidationMap.class);

	private Map<String, Map<String, String>> ObvMap = new HashMap<String, Map<String, String>>();

	public Map<String, Map<String, String>> getObvMap()
	{
		return ObvMap;
	}

	public void afterPropertiesSet() throws Exception
	{
	}

	public String getValidation(String key, String validationName)
	{
		Map<String, String> validationMap = null;
		validationMap = getObvMap().get(key.toLowerCase());
		if (validationMap == null)
		{
			return null;
		}
		return validationMap.get(validationName.toLowerCase());
	}

	public Map<String, String> getValidationMap(String key)
	{
		return getObvMap().get(key.toLowerCase());
	}

	public void load()
	{
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		try
		{
			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList("select * from objectbehaviorvalidation order by behaviorname");
		}
		catch (NotFoundSignal e)
		{
			ExceptionNotify.notifyException(e);
		}

		Map<String, Map<String, String>> behaviorValidationNewMap = new HashMap<String, Map<String, String>>();

		for (Map<String, Object> map : resultList)
		{
			String behaviorName = ((String) map.get("behaviorname")).toLowerCase();
			String typeName = ((String) map.get("typename")).toLowerCase();
			String operationName = ((String) map.get("operationname")).toLowerCase();
			String validationName = (String) map.get("validationname");

			String key = behaviorName + "." + typeName + "." + operationName;

			Map<String, String> validationMap = behaviorValidationNewMap.get(key);
			if (validationMap == null)
			{
				validationMap = new HashMap<String, String>();
				behaviorValidationNewMap.put(key, validationMap);
			}

			// Keyed in lower case for lookups; a validation name repeated under one key keeps a
			// single entry, with the spelling of the later row.
			validationMap.put(validationName.toLowerCase(), validationName);
		}

		this.ObvMap = behaviorValidationNewMap;
		log.info("Completed to load ObjectBehaviorValidationMap");
	}
}
