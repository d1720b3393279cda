/*
 * Caches the ordered list of policy names for each behavior, type and operation, and records which
 * behavior is the default. load first reads the default behavior name. It then reads every policy
 * row, sorted by behavior, type, operation and position, and builds a fresh map keyed
 * "behavior.type.operation" in lower case before swapping it in. The getPolicyNames lookups
 * lower-case their key the same way, so matching ignores case.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.orm.SqlMesTemplate;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class ObjectBehaviorPolicyMap implements InitializingBean, Serializable
{
	private static Log		log	= LogFactory.getLog(ObjectBehaviorPolicyMap.class);

	private String			defaultBehaviorName;

	private Map<String, List<String>> ObpMap = new HashMap<String, List<String>>();

	public void afterPropertiesSet() throws Exception
	{
	}

	public Map<String, List<String>> getObpMap()
	{
		return ObpMap;
	}

	public String getDefaultBehaviorName()
	{
		return defaultBehaviorName;
	}
	
	public synchronized List<String> getPolicyNames(String behaviorName, String typeName, String operationName)
	{
		return getObpMap().get(behaviorName.toLowerCase() + "." + typeName.toLowerCase() + "." + operationName.toLowerCase());
	}

	public synchronized List<String> getPolicyNames(String key)
	{
		return getObpMap().get(key.toLowerCase());
	}

	public void load()
	{
		SqlMesTemplate sqlMesTemplate = GenericServiceProxy.getSqlMesTemplate();

		// Any failure here, including finding no row with defaultflag Y, is ignored and falls
		// through to the fallback below.
		try
		{
			List<Map> dataList = sqlMesTemplate.queryForList("SELECT behaviorname FROM objectbehavior WHERE defaultflag = 'Y'");
			defaultBehaviorName = (String) dataList.get(0).get("behaviorname");
		}
		catch (Throwable e)
		{
		}

		// A null or empty name becomes "greenTrack"; a name from an earlier load is kept if this
		// query fails.
		if (StringUtils.isEmpty(defaultBehaviorName))
			defaultBehaviorName = "greenTrack";

		List<Map> resultList = null;
		try
		{
			resultList = sqlMesTemplate.queryForList("select * from objectbehaviorpolicy order by behaviorname, typename, operationname, position");
		}
		catch (Exception e)
		{
			// On a failed policy query the method returns early, so the previously loaded map
			// stays in use.
			ExceptionNotify.notifyException(e);
			return;
		}

		Map<String, List<String>> behaviorPolicyNewMap = new HashMap<String, List<String>>();

		// Rows arrive sorted by position, so each list holds its policy names in position order;
		// the policy names keep their original case.
		for (Map orderMap : resultList)
		{
			String behaviorName = ((String) orderMap.get("behaviorname")).toLowerCase();
			String typeName = ((String) orderMap.get("typename")).toLowerCase();
			String operationName = ((String) orderMap.get("operationname")).toLowerCase();
			String policyName = (String) orderMap.get("policyname");

			List<String> policynames = behaviorPolicyNewMap.get(behaviorName.toLowerCase() + "." + typeName.toLowerCase() + "."
					+ operationName.toLowerCase());

			if (policynames == null)
			{
				policynames = new ArrayList<String>();

				behaviorPolicyNewMap.put(behaviorName + "." + typeName + "." + operationName, policynames);
			}

			policynames.add(policyName);
		}

		this.ObpMap = behaviorPolicyNewMap;

		log.info("Completed to load ObjectBehaviorPolicy");
	}
}
