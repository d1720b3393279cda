/*
 * Reads the POS definition tables through the SQL template and keeps them in four
 * insertion-ordered maps that callers read through getters. load() builds fresh maps in a fixed
 * order: policies, then their attributes, then conditions, then their attributes, then the
 * policy-condition links read once in each direction. Only then does it swap the fresh maps in.
 * afterPropertiesSet does nothing, so all four maps stay empty until load() runs. A failing query
 * is logged and passed to ExceptionNotify instead of being thrown.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.object.POSConditionAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionByPolicyDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyByConditionDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyDefinition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * Caches the POS definitions: policies and conditions with their attributes by name, and the
 * policy/condition links in both directions.
 */
public class POSPolicyMap implements InitializingBean, Serializable
{
	private static Log log = LogFactory.getLog(POSPolicyMap.class);

	/**
	 * The ORDER BY fixes the insertion order, so policyDefMap iterates by policy name.
	 */
	private static final String SELECT_POLICY_DEF =
		"SELECT policyName, policyMultiplicity, policyTypeName FROM POSPolicyDef ORDER BY policyName";

	private static final String SELECT_POLICY_ATTRIBUTE_DEF =
		"SELECT policyName, attributeName, dataType, caption, primaryKeyFlag FROM POSPolicyAttributeDef ORDER BY policyName, position";

	private static final String SELECT_CONDITION_DEF =
		"SELECT conditionName FROM POSConditionDef ORDER BY conditionName";

	private static final String SELECT_CONDITION_ATTRIBUTE_DEF =
		"SELECT conditionName, attributeName, dataType, caption FROM POSConditionAttributeDef ORDER BY conditionName, position";

	/**
	 * This query and the next read the same link table, sorted by searchPosition here and by
	 * viewPosition there, so each direction has its own order.
	 */
	private static final String SELECT_CONDITIONS_BY_POLICY =
		"SELECT policyName, conditionName FROM POSPolicyConditionDef ORDER BY policyName, searchPosition";

	private static final String SELECT_POLICIES_BY_CONDITION =
		"SELECT conditionName, policyName FROM POSPolicyConditionDef ORDER BY conditionName, viewPosition";

	private Map<String, POSPolicyDefinition> policyDefMap = new LinkedHashMap<String, POSPolicyDefinition>();

	/**
	 * POSConditionDefinition holds no name of its own, so the map key is the only place the
	 * condition's name is kept.
	 */
	private Map<String, POSConditionDefinition> conditionDefMap = new LinkedHashMap<String, POSConditionDefinition>();

	/**
	 * Condition name to the policies linked to it.
	 */
	private Map<String, POSPolicyByConditionDefinition> conditionPolicyDefMap = new LinkedHashMap<String, POSPolicyByConditionDefinition>();

	/**
	 * Policy name to the conditions linked to it.
	 */
	private Map<String, POSConditionByPolicyDefinition> policyConditionDefMap = new LinkedHashMap<String, POSConditionByPolicyDefinition>();

	public void afterPropertiesSet() throws Exception
	{
	}

	/**
	 * Each getter returns the map object itself. load() replaces the reference instead of clearing
	 * the old map, so a map fetched before a reload keeps the old definitions.
	 */
	public Map<String, POSPolicyDefinition> getPolicyDefMap()
	{
		return policyDefMap;
	}

	public Map<String, POSConditionDefinition> getConditionDefMap()
	{
		return conditionDefMap;
	}

	public Map<String, POSPolicyByConditionDefinition> getConditionPolicyDefMap()
	{
		return conditionPolicyDefMap;
	}

	public Map<String, POSConditionByPolicyDefinition> getPolicyConditionDefMap()
	{
		return policyConditionDefMap;
	}

	public void load()
	{
		try
		{
			// Everything is built into local maps, so readers never see a half-filled map.
			Map<String, POSPolicyDefinition> policyDefNewMap = new LinkedHashMap<String, POSPolicyDefinition>();
			Map<String, POSConditionDefinition> conditionDefNewMap = new LinkedHashMap<String, POSConditionDefinition>();
			Map<String, POSPolicyByConditionDefinition> conditionPolicyDefNewMap = new LinkedHashMap<String, POSPolicyByConditionDefinition>();
			Map<String, POSConditionByPolicyDefinition> policyConditionDefNewMap = new LinkedHashMap<String, POSConditionByPolicyDefinition>();

			// The template returns a raw List, and each row is read by column name.
			List<Map<String, Object>> resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_POLICY_DEF);
			for (Map<String, Object> row : resultList)
			{
				POSPolicyDefinition policyDef = new POSPolicyDefinition();
				policyDef.setPolicyName((String) row.get("policyName"));
				policyDef.setPolicyMultiplicity((String) row.get("policyMultiplicity"));
				policyDef.setPolicyTypeName((String) row.get("policyTypeName"));

				// If a policy name appeared twice, put would replace the earlier definition with
				// the later one.
				policyDefNewMap.put(policyDef.getPolicyName(), policyDef);
			}

			// Attributes come in position order; rows of an undefined policy are skipped.
			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_POLICY_ATTRIBUTE_DEF);
			for (Map<String, Object> row : resultList)
			{
				// This lookup only works because the policy rows were loaded first. If the two
				// steps were swapped, every attribute row would be skipped.
				POSPolicyDefinition policyDef = policyDefNewMap.get((String) row.get("policyName"));
				if (policyDef == null)
					continue;

				POSPolicyAttributeDefinition attributeDef = new POSPolicyAttributeDefinition();
				attributeDef.setAttributeName((String) row.get("attributeName"));
				attributeDef.setDataType((String) row.get("dataType"));
				attributeDef.setCaption((String) row.get("caption"));
				attributeDef.setPrimaryKeyFlag((String) row.get("primaryKeyFlag"));

				policyDef.getAttributeNames().add(attributeDef);
			}

			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_CONDITION_DEF);
			// A condition entry starts with an empty attribute list, which the next query fills.
			for (Map<String, Object> row : resultList)
				conditionDefNewMap.put((String) row.get("conditionName"), new POSConditionDefinition());

			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_CONDITION_ATTRIBUTE_DEF);
			for (Map<String, Object> row : resultList)
			{
				POSConditionDefinition conditionDef = conditionDefNewMap.get((String) row.get("conditionName"));
				if (conditionDef == null)
					continue;

				POSConditionAttributeDefinition attributeDef = new POSConditionAttributeDefinition();
				attributeDef.setAttributeName((String) row.get("attributeName"));
				attributeDef.setDataType((String) row.get("dataType"));
				attributeDef.setCaption((String) row.get("caption"));

				conditionDef.getAttributeNames().add(attributeDef);
			}

			// A policy's conditions in search order: the order a policy lookup tries them in.
			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_CONDITIONS_BY_POLICY);
			for (Map<String, Object> row : resultList)
			{
				String policyName = (String) row.get("policyName");
				// An entry is created on the first link row of each policy. A policy with no link
				// rows gets no entry, so a lookup on it returns null, not an empty list.
				POSConditionByPolicyDefinition conditionByPolicy = policyConditionDefNewMap.get(policyName);
				if (conditionByPolicy == null)
				{
					conditionByPolicy = new POSConditionByPolicyDefinition();
					policyConditionDefNewMap.put(policyName, conditionByPolicy);
				}
				// Condition names are stored as read and are not checked against the condition
				// map. For example, rows (P1, C2, searchPosition 1) and (P1, C1, searchPosition 2)
				// give P1 the list [C2, C1].
				conditionByPolicy.getConditionNames().add((String) row.get("conditionName"));
			}

			// A condition's policies in view order.
			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SELECT_POLICIES_BY_CONDITION);
			for (Map<String, Object> row : resultList)
			{
				String conditionName = (String) row.get("conditionName");
				// This is the mirror image of the previous loop: it groups the link rows by
				// condition, and a condition with no links has no entry.
				POSPolicyByConditionDefinition policyByCondition = conditionPolicyDefNewMap.get(conditionName);
				if (policyByCondition == null)
				{
					policyByCondition = new POSPolicyByConditionDefinition();
					conditionPolicyDefNewMap.put(conditionName, policyByCondition);
				}
				policyByCondition.getPolicyNames().add((String) row.get("policyName"));
			}

			// The new maps replace the old ones only after every table is read, so a failure keeps
			// the previous definitions.
			this.policyDefMap = policyDefNewMap;
			this.conditionDefMap = conditionDefNewMap;
			this.conditionPolicyDefMap = conditionPolicyDefNewMap;
			this.policyConditionDefMap = policyConditionDefNewMap;

			log.info("Load POSPolicyMap successfully.");
		}
		catch (Exception e)
		{
			// The exception is not rethrown, so load() returns normally even on failure. A caller
			// learns of the failure only through the log and the notification.
			log.error("Failed to load POSPolicyMap", e);
			ExceptionNotify.notifyException(e);
		}
	}
}
