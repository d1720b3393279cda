/*
 * Manages POS policy rows stored in relational tables, using the definitions cached in
 * GenericServiceProxy.getPosPolicyMap() to decide which tables and columns a request may touch.
 * Read methods look up condition and policy definitions and derive attribute aliases and table
 * names. They then build SELECT statements over a condition table (the condition name plus
 * "Policy"), joined on conditionId to the own table of any multiple-valued policy. Write methods
 * check the supplied column names and ask getPolicyMultiplicity whether the policies live in the
 * condition table ("N") or in their own table. They then issue INSERT, UPDATE or DELETE with ?
 * placeholders, keeping the bind list in the same order as those placeholders. The overloads
 * taking EventInfo split the work into single and multiple helpers and also write a history row
 * through addHistory, inside the transaction begun on the shared TxDataSourceManager.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.LogLevel;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.object.POSAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionByPolicyDefinition;
import kr.co.dormerex.greentrack.generic.object.POSConditionDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyAttributeDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyByConditionDefinition;
import kr.co.dormerex.greentrack.generic.object.POSPolicyDefinition;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.policy.PolicyServiceProxy;
import kr.co.dormerex.greentrack.policy.management.POSPolicyService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDefKey;
import kr.co.dormerex.greentrack.policy.management.data.PolicyData;
import kr.co.dormerex.greentrack.policy.management.data.PolicyDataList;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;
import kr.co.dormerex.greentrack.policy.management.info.PolicyInfo;
import kr.co.dormerex.greentrack.policy.management.info.PolicyInfoList;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;

/**
 * Holds no fields; every method reaches definitions, SQL templates and transactions through static
 * proxies, so the class keeps no state between calls.
 */
public class POSPolicyServiceImpl implements POSPolicyService {
	/**
	 * Returns the columns a SELECT over a condition and its chosen policies must list. Every
	 * condition attribute comes first, with type "C" and primary key flag "Y". The attributes of
	 * each policy that is both linked to the condition and present in policyNames follow, in the
	 * condition's own policy order rather than the caller's. Names in policyNames that are not
	 * linked to the condition are skipped silently. An unknown condition, or a condition missing
	 * from the condition-to-policy map, throws NotFoundSignal.
	 */
	@Override
	public List<POSAttributeDefinition> getAllAttributes(String conditionName, List<String> policyNames) {
		// check condition attribute define
		POSConditionDefinition posCondition = GenericServiceProxy.getPosPolicyMap().getConditionDefMap().get(conditionName);
		if (posCondition == null)
			throw new NotFoundSignal(("POSConditionAttributeDef : " + conditionName), "");

		List<POSAttributeDefinition> posAttributeDefList = new ArrayList<POSAttributeDefinition>();

		// add condition attribute info
		for (POSConditionAttributeDefinition conditionAttrDef : posCondition.getAttributeNames()) {
			POSAttributeDefinition posAttributeDef = new POSAttributeDefinition();

			posAttributeDef.setTypeName("C");
			posAttributeDef.setAttributeName(conditionAttrDef.getAttributeName());
			posAttributeDef.setDataType(conditionAttrDef.getDataType());
			posAttributeDef.setCaption(conditionAttrDef.getCaption());
			posAttributeDef.setPrimaryKeyFlag("Y");

			// Condition columns always live in the condition table, so for condition "Lot" and
			// attribute "Spec" the alias is "LotPolicy.Spec".
			String attributeAliasName = conditionName + "Policy" + "." + posAttributeDef.getAttributeName();
			posAttributeDef.setAttributeAliasName(attributeAliasName);

			posAttributeDefList.add(posAttributeDef);
		}

		// check exist condition policy define
		POSPolicyByConditionDefinition conditionPolicy = GenericServiceProxy.getPosPolicyMap().getConditionPolicyDefMap().get(conditionName);
		// This lookup is required even when policyNames is empty, and a miss throws after the
		// condition attributes were already built.
		if (conditionPolicy == null)
			throw new NotFoundSignal(("POSPolicyConditionDef : " + conditionName), "");

		// check exist attribute policy define
		for (int i = 0; i < conditionPolicy.getPolicyNames().size(); i++) {
			boolean findFlag = false;

			for (int j = 0; j < policyNames.size(); j++) {
				if (conditionPolicy.getPolicyNames().get(i).equals(policyNames.get(j))) {
					findFlag = true;
					break;
				}
			}

			if (findFlag == true) {
				// add policy attribute info
				POSPolicyDefinition posPolicy = GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().get(conditionPolicy.getPolicyNames().get(i));
				if (posPolicy == null)
					throw new NotFoundSignal(("POSPolicyAttributeDef : " + conditionPolicy.getPolicyNames().get(i)), "");

				for (POSPolicyAttributeDefinition policyAttr : posPolicy.getAttributeNames()) {
					POSAttributeDefinition posAttributeDef = new POSAttributeDefinition();

					posAttributeDef.setTypeName("P");
					posAttributeDef.setAttributeName(policyAttr.getAttributeName());

					// Multiplicity "Y" means the policy has its own table named by its policy
					// type, so the alias points there, e.g. type "RecipeTbl" with attribute
					// "Recipe" gives "RecipeTbl.Recipe". Any other value keeps the column in the
					// condition table.
					if (posPolicy.getPolicyMultiplicity().equals("Y"))
						posAttributeDef.setAttributeAliasName(posPolicy.getPolicyTypeName() + "." + policyAttr.getAttributeName());
					else
						posAttributeDef.setAttributeAliasName(conditionName + "Policy" + "." + policyAttr.getAttributeName());

					posAttributeDef.setDataType(policyAttr.getDataType());
					posAttributeDef.setCaption(policyAttr.getCaption());
					// Unlike condition attributes, the policy attribute keeps its own primary key
					// flag; allPoliciesByPolicy reads it to build ORDER BY.
					posAttributeDef.setPrimaryKeyFlag(policyAttr.getPrimaryKeyFlag());

					posAttributeDefList.add(posAttributeDef);
				}
			}
		}

		return posAttributeDefList;
	}

	/**
	 * Lists the keys of the condition definition map in that map's iteration order; an empty map
	 * gives an empty list.
	 */
	@Override
	public List<String> getAllConditions() {
		List<String> conditionList = new ArrayList<String>();

		for (Map.Entry<String, POSConditionDefinition> entry : GenericServiceProxy.getPosPolicyMap().getConditionDefMap().entrySet())
			conditionList.add(entry.getKey());

		return conditionList;
	}

	/**
	 * Same as getAllConditions, but over the policy definition map.
	 */
	@Override
	public List<String> getAllPolicies() {
		List<String> policyList = new ArrayList<String>();

		for (Map.Entry<String, POSPolicyDefinition> entry : GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().entrySet())
			policyList.add(entry.getKey());

		return policyList;
	}

	/**
	 * Returns the list held by the condition definition; checkConditionColumns validates caller
	 * column names against it. An unknown name raises NotFoundSignal.
	 */
	@Override
	public List<POSConditionAttributeDefinition> getConditionAttributes(String conditionName) {
		POSConditionDefinition conditionDef = GenericServiceProxy.getPosPolicyMap().getConditionDefMap().get(conditionName);
		if (conditionDef == null)
			throw new NotFoundSignal(("POSConditionAttributeDef : " + conditionName), "");

		return conditionDef.getAttributeNames();
	}

	/**
	 * Finds the conditions a policy is linked to. A miss is raised at LogLevel.Debug and
	 * propagates out of allConditionsByPolicy and allPoliciesByPolicy.
	 */
	@Override
	public List<String> getConditionsByPolicy(String policyName) {
		POSConditionByPolicyDefinition condition = GenericServiceProxy.getPosPolicyMap().getPolicyConditionDefMap().get(policyName);
		if (condition == null)
			throw new NotFoundSignal(LogLevel.Debug, ("POSPolicyConditionDef : " + policyName), "");

		return condition.getConditionNames();
	}

	/**
	 * Reverse of getConditionsByPolicy; a condition with no link definition raises NotFoundSignal.
	 */
	@Override
	public List<String> getPoliciesByCondition(String conditionName) {
		POSPolicyByConditionDefinition policy = GenericServiceProxy.getPosPolicyMap().getConditionPolicyDefMap().get(conditionName);
		if (policy == null)
			throw new NotFoundSignal(("POSPolicyConditionDef : " + conditionName), "");

		return policy.getPolicyNames();
	}

	/**
	 * Used by checkPolicyColumns; an unknown policy raises NotFoundSignal.
	 */
	@Override
	public List<POSPolicyAttributeDefinition> getPolicyAttributes(String policyName) {
		POSPolicyDefinition policyDef = GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().get(policyName);
		if (policyDef == null)
			throw new NotFoundSignal(("POSPolicyAttributeDef : " + policyName), "");

		return policyDef.getAttributeNames();
	}

	/**
	 * Returns the multiplicity flag shared by the listed policies that are linked to the
	 * condition; unlinked names are skipped. If none match, the result stays the empty string,
	 * which callers comparing against "N" route to the multiple path. If two matched policies
	 * disagree, e.g. A is "N" and B is "Y", NotFoundSignal names both, since the callers pick one
	 * storage path for the whole request.
	 */
	@Override
	public String getPolicyMultiplicity(String conditionName, List<String> policyNames) {
		POSPolicyByConditionDefinition policy = GenericServiceProxy.getPosPolicyMap().getConditionPolicyDefMap().get(conditionName);
		if (policy == null)
			throw new NotFoundSignal(("POSPolicyConditionDef : " + conditionName), "");

		// policyName remembers the previously matched policy and is used only in the mismatch
		// message.
		String policyName = "";
		String multiplicity = "";

		for (int i = 0; i < policyNames.size(); i++) {
			// check condition the policyName exists
			boolean findFlag = false;
			for (int j = 0; j < policy.getPolicyNames().size(); j++) {
				if (policyNames.get(i).equals(policy.getPolicyNames().get(j))) {
					findFlag = true;
					break;
				}
			}

			if (findFlag == true) {
				// check definition policy
				POSPolicyDefinition policyDef = GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().get(policyNames.get(i));
				if (policyDef == null)
					throw new NotFoundSignal(("POSPolicyDef : " + policyNames.get(i)), "");

				// The first match sets the expected flag, and every later match must equal it.
				if (StringUtils.isNotEmpty(multiplicity)) {
					if (!policyDef.getPolicyMultiplicity().equals(multiplicity))
						throw new NotFoundSignal(("POSPolicyDef multiplicity : " + policyName + ", " + policyDef.getPolicyName()), "");
				}

				policyName = policyDef.getPolicyName();
				multiplicity = policyDef.getPolicyMultiplicity();
			}
		}

		return multiplicity;
	}

	/**
	 * Maps policy names to their type table names, keeping only multiplicity "Y" policies, in
	 * input order. For ["A" (Y, type ATbl), "B" (N)] the result is ["ATbl"]. An all-"N" input
	 * gives an empty list, which callers read as having no separate table. Unknown names throw
	 * NotFoundSignal.
	 */
	@Override
	public List<String> getPolicyTableNames(List<String> policyNames) {
		List<String> policyTypeNameList = new ArrayList<String>();

		// check policy define 
		for (String policyName : policyNames) {
			POSPolicyDefinition policy = GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().get(policyName);
			if (policy == null)
				throw new NotFoundSignal(("POSPolicyDef : " + policyName), "");

			if (policy.getPolicyMultiplicity().equals("Y"))
				policyTypeNameList.add(policy.getPolicyTypeName());
		}

		return policyTypeNameList;
	}

	/**
	 * Collects the policy's primary key attribute names as a map from each name to itself, so
	 * callers test membership with isNotEmpty(map.get(name)). That lookup is an exact,
	 * case-sensitive key match.
	 */
	@Override
	public Map<String, String> getPrimaryKeyValue(String policyName) {
		Map<String, String> primaryKeyValueMap = new HashMap<String, String>();

		POSPolicyDefinition policy = GenericServiceProxy.getPosPolicyMap().getPolicyDefMap().get(policyName);
		if (policy == null)
			throw new NotFoundSignal(("POSPolicyDef : " + policyName), "");

		for (POSPolicyAttributeDefinition attrDef : policy.getAttributeNames())
			if (attrDef.getPrimaryKeyFlag().equals("Y"))
				primaryKeyValueMap.put(attrDef.getAttributeName(), attrDef.getAttributeName());

		return primaryKeyValueMap;
	}

	/**
	 * Inserts a policy entry inside a transaction begun here. Any Throwable rolls the transaction
	 * back and is passed to ExceptionNotify.notifyException. Columns are checked before
	 * getPolicyMultiplicity chooses the storage path.
	 */
	@Override
	public void addPolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws DuplicateNameSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			checkConditionColumns(conditionName, conditionInfoList);
			checkPolicyColumns(policyInfoListSeq);
			String conditionTableName = conditionName + "Policy";
			List<String> policyNames = new ArrayList<String>();

			// Every policy name is collected so that the multiplicity check covers the whole
			// request.
			for (int i = 0; i < policyInfoListSeq.size(); i++)
				policyNames.add(policyInfoListSeq.get(i).getPolicyName());

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			List<Object> bindObjList = new ArrayList<Object>();

			StringBuilder names = new StringBuilder();
			StringBuilder values = new StringBuilder();
			StringBuilder wheres = new StringBuilder();

			// Single-valued path: one condition-table row holds the condition columns, every
			// policy column of every PolicyInfoList and a new ConditionId. For example, condition
			// Factory plus policy Recipe gives "(Factory, Recipe, ConditionId ) VALUES( ?, ?, <id>
			// )", bound as [factory, recipe].
			if (multiplicity.equals("N")) {
				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0) {
						names.append(", ");
						values.append(", ");
					}

					names.append(conditionInfoList.get(i).getName());
					values.append("?");
					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				// Each policy column is prefixed with a comma, relying on the condition columns
				// written just before.
				for (int i = 0; i < policyInfoListSeq.size(); i++) {
					for (int j = 0; j < policyInfoListSeq.get(i).getPolicyInfoS().size(); j++) {
						names.append(", ");
						names.append(policyInfoListSeq.get(i).getPolicyInfo(j).getName());
						values.append(", ?");
						bindObjList.add(policyInfoListSeq.get(i).getPolicyInfo(j).getValue());
					}
				}

				StringBuilder sqlBuilder = new StringBuilder();
				sqlBuilder.append("INSERT INTO ").append(conditionTableName);
				sqlBuilder.append("(").append(names).append(", ConditionId ) ");

				// MSSQL 일 때, CONDITIONID 시퀀스 사용 안됨
				if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType())) {
					// On SQL Server the next id is read from the NEXTVAL out parameter of the
					// POSCONDITIONID_NEXTVAL procedure and written into the SQL text through %d.
					// Other databases take it from the POSConditionId sequence inside the
					// statement.
					Map row = GenericServiceProxy.getSqlMesTemplate().executeProcedure("POSCONDITIONID_NEXTVAL", new HashMap(), new SqlParameter[] { new SqlOutParameter("NEXTVAL", Types.INTEGER) });
					sqlBuilder.append("VALUES( ").append(values).append(String.format(", %d )", row.get("NEXTVAL")));
				} else {
					sqlBuilder.append("VALUES( ").append(values).append(", POSConditionId.NEXTVAL )");
				}

				GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
			} else {
				// Multiple-valued path: the condition row is shared by many policy rows. It is
				// looked up by all condition columns and inserted only when absent. Then one row
				// is added to the policy's own table, pointing at that ConditionId.
				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0) {
						names.append(", ");
						values.append(", ");
						wheres.append(" AND ");
					}
					names.append(conditionInfoList.get(i).getName());
					values.append("?");
					wheres.append(conditionInfoList.get(i).getName());
					wheres.append("=?");
					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				// make query conditionId
				StringBuilder sqlBuilder = new StringBuilder();
				sqlBuilder.append("SELECT ConditionId ");
				sqlBuilder.append("FROM ").append(conditionTableName).append(" ");
				sqlBuilder.append("WHERE ").append(wheres);

				// The SELECT text is kept so the later INSERT can embed it as a subquery. Its ?
				// placeholders reuse the condition values already at the front of bindObjList.
				String selectConditionId = sqlBuilder.toString();
				List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjList.toArray());

				// A null or empty result means there is no condition row yet; the insert reuses
				// the names, values and bind list built above.
				if (conditionIdList == null || conditionIdList.size() == 0) {
					// make table - add conditionId
					sqlBuilder = new StringBuilder();
					sqlBuilder.append("INSERT INTO ").append(conditionTableName);
					sqlBuilder.append("( ").append(names).append(", ConditionId ) ");

					// MSSQL 일 때, CONDITIONID 시퀀스 사용 안됨
					if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType())) {
						Map row = GenericServiceProxy.getSqlMesTemplate().executeProcedure("POSCONDITIONID_NEXTVAL", new HashMap(), new SqlParameter[] { new SqlOutParameter("NEXTVAL", Types.INTEGER) });
						sqlBuilder.append("VALUES( ").append(values).append(String.format(", %d )", row.get("NEXTVAL")));
					} else {
						sqlBuilder.append("VALUES( ").append(values).append(", POSConditionId.NEXTVAL )");
					}

					GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
				}

				// attribute info
				names = new StringBuilder();
				values = new StringBuilder();

				// Only the first PolicyInfoList is written here. Its values are appended after the
				// condition values, so the bind order matches the subquery placeholders followed
				// by the VALUES placeholders.
				for (int i = 0; i < policyInfoListSeq.get(0).getPolicyInfoS().size(); i++) {
					if (i != 0) {
						names.append(", ");
						values.append(", ");
					}
					names.append(policyInfoListSeq.get(0).getPolicyInfo(i).getName());
					values.append("?");
					bindObjList.add(policyInfoListSeq.get(0).getPolicyInfo(i).getValue());
				}

				// find table information - get table information - get table name
				policyNames = new ArrayList<String>();
				policyNames.add(policyInfoListSeq.get(0).getPolicyName());

				// An empty result means the first policy is not multiple-valued, so there is no
				// separate table to insert into.
				List<String> policyTableNames = getPolicyTableNames(policyNames);
				if (policyTableNames.size() == 0)
					throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

				// insert policy row linked to conditionId
				sqlBuilder = new StringBuilder();
				sqlBuilder.append("INSERT INTO ").append(policyTableNames.get(0));
				sqlBuilder.append("( conditionId, ").append(names).append(") ");
				// Resulting shape: "INSERT INTO RecipeTbl( conditionId, Recipe) VALUES((SELECT
				// ConditionId FROM LotPolicy WHERE Factory=?), ?)", bound as [factory, recipe].
				sqlBuilder.append("VALUES((").append(selectConditionId).append(")");
				sqlBuilder.append(", ").append(values).append(")");

				GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
			}

			// The commit is reached only when every statement succeeded; any earlier exception
			// skips it and goes to the rollback below.
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}

	}

	/**
	 * For one policy, queries every condition the policy is linked to and returns one PolicyData
	 * per condition that has at least one matching row. If no condition has rows, NotFoundSignal
	 * is raised. Filters come from conditionInfoList by exact attribute name; attributes the
	 * caller does not mention are not filtered.
	 */
	@Override
	public PolicyDataList allConditionsByPolicy(String policyName, List<ConditionInfo> conditionInfoList) throws NotFoundSignal, FrameworkErrorSignal {
		PolicyDataList policyDataList = new PolicyDataList();

		policyDataList.setPolicyName(policyName);
		List<String> conditionList = getConditionsByPolicy(policyName);

		// make table info
		List<String> policyNames = new ArrayList<String>();
		policyNames.add(policyName);
		List<String> policyTableNames = getPolicyTableNames(policyNames);

		List<PolicyData> dataList = new ArrayList<PolicyData>();

		for (int i = 0; i < conditionList.size(); i++) {
			String conditionTableName = conditionList.get(i) + "Policy";

			StringBuilder names = new StringBuilder(); //구성 column
			StringBuilder wheres = new StringBuilder(); //where절 
			StringBuilder froms = new StringBuilder(); //from절

			froms.append(conditionTableName);

			PolicyData policyData = new PolicyData();
			policyData.setConditionName(conditionList.get(i));

			// make a where clause - join 조건
			if (policyTableNames.size() > 0) {
				froms.append(", ");
				froms.append(policyTableNames.get(0));

				wheres.append(conditionTableName);
				wheres.append(".conditionId = ");
				wheres.append(policyTableNames.get(0));
				wheres.append(".conditionId ");
			}

			// The attribute list comes in condition-then-policy order. nameSeq keeps the bare
			// names in the same positions as the selected aliases.
			List<POSAttributeDefinition> posAttrDefList = getAllAttributes(conditionList.get(i), policyNames);

			List<Object> bindObjList = new ArrayList<Object>();
			String[] nameSeq = new String[posAttrDefList.size()];

			for (int j = 0; j < posAttrDefList.size(); j++) {
				if (names.length() > 0)
					names.append(", ");
				names.append(posAttrDefList.get(j).getAttributeAliasName());
				nameSeq[j] = posAttrDefList.get(j).getAttributeName();

				//filter 생성을 위한 where clause 구성
				if (posAttrDefList.get(j).getTypeName().equals("C")) {
					for (int k = 0; k < conditionInfoList.size(); k++) {
						if (posAttrDefList.get(j).getAttributeName().equals(conditionInfoList.get(k).getName())) {
							// AND is added whenever something precedes the filter, including the
							// join clause.
							if (wheres.length() > 0)
								wheres.append("AND ");

							wheres.append(conditionTableName);
							wheres.append(".");
							wheres.append(posAttrDefList.get(j).getAttributeName());

							Object bindObj = conditionInfoList.get(k).getValue();

							// A null value, an empty string or an instance of exactly Object
							// filters with "is null" and binds nothing, so placeholders and binds
							// stay equal in number. For example, Factory="F1" and Spec="" yield
							// "LotPolicy.Factory=? AND LotPolicy.Spec is null " with one bind.
							if (bindObj != null && !bindObj.toString().equals("") && !bindObj.getClass().equals(Object.class)) {
								wheres.append("=? ");
								bindObjList.add(bindObj);
							} else
								wheres.append(" is null ");

							// Only the first ConditionInfo with a matching name is used; later
							// duplicates are ignored.
							break;
						}
					}
				} else {
					for (int k = 0; k < conditionInfoList.size(); k++) {
						if (posAttrDefList.get(j).getAttributeName().equals(conditionInfoList.get(k).getName())) {
							if (wheres.length() > 0)
								wheres.append("AND ");

							if (policyTableNames.size() > 0)
								wheres.append(policyTableNames.get(0));
							else
								wheres.append(conditionTableName);
							wheres.append(".");
							wheres.append(posAttrDefList.get(j).getAttributeName());

							Object bindObj = conditionInfoList.get(k).getValue();
							if (bindObj != null && !bindObj.toString().equals("") && !bindObj.getClass().equals(Object.class)) {
								wheres.append("=? ");
								bindObjList.add(bindObj);
							} else
								wheres.append(" is null ");

							break;
						}
					}
				}
			}

			policyData.setNames(nameSeq);
			StringBuilder sqlBuilder = new StringBuilder();

			sqlBuilder.append("SELECT ").append(names).append(" ");
			sqlBuilder.append("FROM ").append(froms).append(" ");

			if (wheres.length() > 0)
				sqlBuilder.append("WHERE ").append(wheres);

			List result = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjList.toArray());

			policyData.setValues(result);
			// Conditions without rows are left out rather than returned empty.
			if (policyData.getValues().size() > 0)
				dataList.add(policyData);
		}

		policyDataList.setPolicyD(dataList);

		if (policyDataList.getPolicyD().size() == 0)
			throw new NotFoundSignal("POSPolicy : " + policyName, "");

		return policyDataList;
	}

	/**
	 * Converts the DataInfo into ConditionInfo entries through the policy util, then delegates to
	 * the list overload.
	 */
	@Override
	public PolicyDataList allPoliciesByPolicy(String policyName, DataInfo data) throws NotFoundSignal, FrameworkErrorSignal {
		List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(data);
		return allPoliciesByPolicy(policyName, conditionInfoList);
	}

	/**
	 * Works like allConditionsByPolicy, but when conditionInfoList is non-empty, every condition
	 * attribute absent from it must be NULL, so only rows defined at exactly the supplied
	 * condition granularity match. Results are sorted by the primary key aliases. Supplied values
	 * are bound as given, without the null or empty-string handling of allConditionsByPolicy.
	 * Example: condition attributes (Factory, Spec) with only Factory="F1" give
	 * "LotPolicy.Factory=? AND LotPolicy.Spec IS NULL ", bound as ["F1"].
	 */
	@Override
	public PolicyDataList allPoliciesByPolicy(String policyName, List<ConditionInfo> conditionInfoList) throws NotFoundSignal, FrameworkErrorSignal {
		PolicyDataList policyDataList = new PolicyDataList();

		policyDataList.setPolicyName(policyName);
		List<String> conditionList = getConditionsByPolicy(policyName);

		// make table info 
		List<String> policyNames = new ArrayList<String>();
		policyNames.add(policyName);
		List<String> policyTableNames = getPolicyTableNames(policyNames);

		List<PolicyData> dataList = new ArrayList<PolicyData>();

		for (int i = 0; i < conditionList.size(); i++) {
			String conditionTableName = conditionList.get(i) + "Policy";

			StringBuilder names = new StringBuilder(); //구성 column
			StringBuilder where = new StringBuilder(); //where절 
			StringBuilder order = new StringBuilder(); //order절			
			StringBuilder froms = new StringBuilder(conditionTableName); //from절

			PolicyData PolicyData = new PolicyData();
			PolicyData.setConditionName(conditionList.get(i));

			// make a where clause - join 조건
			if (policyTableNames.size() > 0) {
				froms.append(", ");
				froms.append(policyTableNames.get(0));

				where.append(conditionTableName);
				where.append(".conditionId = ");
				where.append(policyTableNames.get(0));
				where.append(".conditionId ");
			}

			List<POSAttributeDefinition> posAttrDefList = getAllAttributes(conditionList.get(i), policyNames);
			int nIndex = 0;
			List<Object> bindObjList = new ArrayList<Object>();
			String[] nameSeq = new String[posAttrDefList.size()];

			for (int j = 0; j < posAttrDefList.size(); j++) {
				if (names.length() > 0)
					names.append(", ");
				names.append(posAttrDefList.get(j).getAttributeAliasName());
				nameSeq[j] = posAttrDefList.get(j).getAttributeName();

				// Primary key attributes, including every condition attribute, form the ORDER BY
				// in attribute order, e.g. "LotPolicy.Factory, LotPolicy.Spec, RecipeTbl.Seq".
				if (posAttrDefList.get(j).getPrimaryKeyFlag().equals("Y")) {
					if (order.length() > 0)
						order.append(", ");
					order.append(posAttrDefList.get(j).getAttributeAliasName());
				}

				//filter 생성을 위한 where clause 구성
				if (posAttrDefList.get(j).getTypeName().equals("C")) {
					boolean findFlag = false;
					for (int k = 0; k < conditionInfoList.size(); k++) {
						if (posAttrDefList.get(j).getAttributeName().equals(conditionInfoList.get(k).getName())) {

							if (where.length() > 0)
								where.append("AND ");
							where.append(conditionTableName);
							where.append(".");
							where.append(posAttrDefList.get(j).getAttributeName());
							where.append("=? ");

							bindObjList.add(conditionInfoList.get(k).getValue());
							nIndex++;

							findFlag = true;
							break;
						}
					}

					// With an empty conditionInfoList no IS NULL filters are added, so every row
					// of the condition is returned.
					if (findFlag == false && conditionInfoList.size() > 0) {
						if (where.length() > 0)
							where.append("AND ");
						where.append(conditionTableName);
						where.append(".");
						where.append(posAttrDefList.get(j).getAttributeName());
						where.append(" IS NULL ");
					}
				} else {
					// Policy attributes are filtered only when supplied; attributes that are not
					// supplied stay unconstrained.
					for (int k = 0; k < conditionInfoList.size(); k++) {
						if (posAttrDefList.get(j).getAttributeName().equals(conditionInfoList.get(k).getName())) {
							if (where.length() > 0)
								where.append("AND ");

							if (policyTableNames.size() > 0)
								where.append(policyTableNames.get(0));
							else
								where.append(conditionTableName);
							where.append(".");
							where.append(posAttrDefList.get(j).getAttributeName());
							where.append("=? ");

							bindObjList.add(conditionInfoList.get(k).getValue());
							nIndex++;

							break;
						}
					}
				}
			}

			PolicyData.setNames(nameSeq);

			StringBuilder sqlBuilder = new StringBuilder();

			sqlBuilder.append("SELECT ").append(names).append(" ");
			sqlBuilder.append("FROM ").append(froms);

			if (where.length() > 0) {
				sqlBuilder.append(" WHERE ");
				sqlBuilder.append(where);
			}

			if (order.length() > 0) {
				sqlBuilder.append(" ORDER BY ");
				sqlBuilder.append(order);
			}

			List result = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjList.toArray());
			PolicyData.setValues(result);

			if (PolicyData.getValues().size() > 0)
				dataList.add(PolicyData);
		}

		policyDataList.setPolicyD(dataList);

		// An empty overall result raises NotFoundSignal at Debug level.
		if (policyDataList.getPolicyD().size() == 0)
			throw new NotFoundSignal(LogLevel.Debug, "POSPolicy : " + policyName, "");

		return policyDataList;
	}

	/**
	 * Deletes a policy entry in a transaction begun here. A zero row count throws NotFoundSignal
	 * inside the try, so it is rolled back and passed to ExceptionNotify like any other failure.
	 */
	@Override
	public void removePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			checkConditionColumns(conditionName, conditionInfoList);
			checkPolicyColumns(policyInfoListSeq);
			String conditionTableName = conditionName + "Policy";
			List<String> policyNames = new ArrayList<String>();

			for (int i = 0; i < policyInfoListSeq.size(); i++)
				policyNames.add(policyInfoListSeq.get(i).getPolicyName());

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			List<Object> bindObjList = new ArrayList<Object>();

			StringBuilder wheres = new StringBuilder();

			// Single-valued: the whole condition row, policy columns included, is deleted by
			// matching every supplied condition column with =?.
			if (multiplicity.equals("N")) {
				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0)
						wheres.append(" AND ");

					wheres.append(conditionInfoList.get(i).getName());
					wheres.append("=?");

					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				StringBuilder sqlBuilder = new StringBuilder();
				sqlBuilder.append("DELETE FROM ").append(conditionTableName).append(" ");
				sqlBuilder.append("WHERE ").append(wheres);

				int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
				if (rowCount == 0)
					throw new NotFoundSignal("POSPolicy", "");
			} else {
				// Multiple-valued: the condition row stays, and only matching rows of the policy's
				// own table are deleted.
				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0)
						wheres.append(" AND ");
					wheres.append(conditionInfoList.get(i).getName());
					wheres.append("=?");

					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				// make query conditionId
				StringBuilder sqlBuilder = new StringBuilder();
				sqlBuilder.append("SELECT ConditionId ");
				sqlBuilder.append("FROM ").append(conditionTableName).append(" ");
				sqlBuilder.append("WHERE ").append(wheres);

				String selectConditionId = sqlBuilder.toString();
				List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjList.toArray());

				// With no condition row there can be no policy rows under it, so the method fails
				// before building the delete.
				if (conditionIdList == null || conditionIdList.size() == 0)
					throw new NotFoundSignal("POSPolicy", "");

				// primary key 
				Map<String, String> pkFields = getPrimaryKeyValue(policyInfoListSeq.get(0).getPolicyName());

				// filter by primary key attributes
				wheres = new StringBuilder();

				// Only primary key attributes of the first policy narrow the delete; other
				// supplied values are ignored. If no key values are given, every row of the policy
				// table under this ConditionId is deleted.
				for (int i = 0; i < policyInfoListSeq.get(0).getPolicyInfoS().size(); i++) {
					String key = pkFields.get(policyInfoListSeq.get(0).getPolicyInfo(i).getName());

					if (StringUtils.isNotEmpty(key)) {
						if (wheres.length() > 0)
							wheres.append(" AND ");
						wheres.append(policyInfoListSeq.get(0).getPolicyInfo(i).getName());
						wheres.append("=?");

						bindObjList.add(policyInfoListSeq.get(0).getPolicyInfo(i).getValue());
					}
				}

				// find table information - get table information - get table name
				policyNames = new ArrayList<String>();
				policyNames.add(policyInfoListSeq.get(0).getPolicyName());

				List<String> policyTableNames = getPolicyTableNames(policyNames);
				if (policyTableNames.size() == 0)
					throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

				sqlBuilder = new StringBuilder();
				sqlBuilder.append("DELETE FROM ").append(policyTableNames.get(0)).append(" ");

				if (wheres.length() > 0) {
					// Bind order is the condition values for the subquery, then the key values,
					// matching "WHERE ConditionId = (SELECT ... Factory=?) AND Seq=?".
					sqlBuilder.append("WHERE ConditionId = (").append(selectConditionId).append(")");
					sqlBuilder.append(" AND ").append(wheres).append(" ");
				} else
					sqlBuilder.append("WHERE ConditionId = (").append(selectConditionId).append(")");

				// delete the selected condition
				int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
				if (rowCount == 0)
					throw new NotFoundSignal("POSPolicy", "");
			}

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Updates a policy entry in a transaction begun here, along the same two paths as addPolicy
	 * and removePolicy.
	 */
	@Override
	public void setPolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			checkConditionColumns(conditionName, conditionInfoList);
			checkPolicyColumns(policyInfoListSeq);
			String conditionTableName = conditionName + "Policy";
			List<String> policyNames = new ArrayList<String>();
			StringBuilder sqlBuilder;

			for (int i = 0; i < policyInfoListSeq.size(); i++)
				policyNames.add(policyInfoListSeq.get(i).getPolicyName());

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			List<Object> bindObjList = new ArrayList<Object>();

			StringBuilder names = new StringBuilder();
			StringBuilder wheres = new StringBuilder();

			// Single-valued: every policy column of every list becomes a SET item in the condition
			// row. SET values are bound before condition values, e.g. "UPDATE LotPolicy SET
			// Recipe=? WHERE Factory=?" is bound as [recipe, factory].
			if (multiplicity.equals("N")) {
				for (int i = 0; i < policyInfoListSeq.size(); i++) {
					for (int j = 0; j < policyInfoListSeq.get(i).getPolicyInfoS().size(); j++) {
						// A comma goes before every item except the very first across all lists.
						if (i != 0 || j != 0)
							names.append(", ");

						names.append(policyInfoListSeq.get(i).getPolicyInfo(j).getName());
						names.append("=?");
						bindObjList.add(policyInfoListSeq.get(i).getPolicyInfo(j).getValue());
					}
				}

				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0)
						wheres.append(" AND ");

					wheres.append(conditionInfoList.get(i).getName());
					wheres.append("=?");

					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				sqlBuilder = new StringBuilder();
				sqlBuilder.append("UPDATE ").append(conditionTableName).append(" ");
				sqlBuilder.append("SET ").append(names).append(" ");
				sqlBuilder.append("WHERE ").append(wheres);

				int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
				if (rowCount == 0)
					throw new NotFoundSignal("POSPolicy", "");
			} else {
				for (int i = 0; i < conditionInfoList.size(); i++) {
					if (i != 0)
						wheres.append(" AND ");

					wheres.append(conditionInfoList.get(i).getName());
					wheres.append("=?");

					bindObjList.add(conditionInfoList.get(i).getValue());
				}

				// make query conditionId
				sqlBuilder = new StringBuilder();
				sqlBuilder.append("SELECT ConditionId ");
				sqlBuilder.append("FROM ").append(conditionTableName).append(" ");
				sqlBuilder.append("WHERE ").append(wheres);

				List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjList.toArray());

				if (conditionIdList == null || conditionIdList.size() == 0)
					throw new NotFoundSignal("POSPolicy", "");

				// This is the same text as the SELECT just run, reused as the subquery in the
				// UPDATE.
				String selectConditionId = sqlBuilder.toString();
				Map<String, String> pkFields = getPrimaryKeyValue(policyInfoListSeq.get(0).getPolicyName());

				// split attributes into SET columns and primary key filters
				names = new StringBuilder();
				wheres = new StringBuilder();

				List<Object> setBindList = new ArrayList<Object>();

				// Primary key attributes of the first policy locate the row; all other supplied
				// attributes become the new values.
				for (int i = 0; i < policyInfoListSeq.get(0).getPolicyInfoS().size(); i++) {
					String key = pkFields.get(policyInfoListSeq.get(0).getPolicyInfo(i).getName());

					if (StringUtils.isNotEmpty(key)) {
						if (wheres.length() > 0)
							wheres.append(" AND ");

						wheres.append(policyInfoListSeq.get(0).getPolicyInfo(i).getName());
						wheres.append("=?");

						bindObjList.add(policyInfoListSeq.get(0).getPolicyInfo(i).getValue());
					} else {
						if (names.length() > 0)
							names.append(", ");
						names.append(policyInfoListSeq.get(0).getPolicyInfo(i).getName());
						names.append("=?");
						setBindList.add(policyInfoListSeq.get(0).getPolicyInfo(i).getValue());
					}
				}

				// SET placeholders come first in the SQL text, so their values are moved to the
				// front. bindObjList was [condition..., key...] and becomes [set..., condition...,
				// key...]. This matches "UPDATE RecipeTbl SET Recipe=? WHERE ConditionId = (SELECT
				// ... Factory=?) AND Seq=?", bound as [recipe, factory, seq].
				bindObjList.addAll(0, setBindList);

				policyNames = new ArrayList<String>();
				policyNames.add(policyInfoListSeq.get(0).getPolicyName());

				// find table information - get table information - get table name
				List<String> policyTableNames = getPolicyTableNames(policyNames);
				if (policyTableNames.size() == 0)
					throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

				sqlBuilder = new StringBuilder();
				sqlBuilder.append("UPDATE ").append(policyTableNames.get(0)).append(" ");
				sqlBuilder.append("SET ").append(names).append(" ");

				// Without key values, every policy row under the ConditionId receives the SET
				// values.
				if (wheres.length() > 0) {
					sqlBuilder.append("WHERE ConditionId = (").append(selectConditionId).append(") ");
					sqlBuilder.append("AND ").append(wheres);
				} else
					sqlBuilder.append("WHERE ConditionId = (").append(selectConditionId).append(")");

				int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sqlBuilder.toString(), bindObjList.toArray());
				if (rowCount == 0)
					throw new NotFoundSignal("POSPolicy", "");
			}

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Returns one PolicyData holding every row of a condition joined to the tables of the given
	 * multiple-valued policies; single-valued policies add columns but no join. Unlike the
	 * by-policy queries, it returns an empty value list instead of throwing when nothing matches.
	 */
	@Override
	public PolicyData allPoliciesByCondition(String conditionName, List<ConditionInfo> conditionInfoList, List<String> policyNameList) throws NotFoundSignal, FrameworkErrorSignal {
		String conditionTableName = conditionName + "Policy";
		List<String> policyNames = new ArrayList<String>();

		for (int i = 0; i < policyNameList.size(); i++)
			policyNames.add(policyNameList.get(i));

		// One condition may join policies of both multiplicities, so each is checked on its own.
		for (String policyName : policyNames)
			getPolicyMultiplicity(conditionName, Collections.singletonList(policyName));

		PolicyData policyData = new PolicyData();
		policyData.setConditionName(conditionName);

		StringBuilder names = new StringBuilder(); //구성 column
		StringBuilder froms = new StringBuilder(conditionTableName); //from절
		StringBuilder where = new StringBuilder(); //where절 

		// insert def table information for join clause
		List<String> policyTableNames = getPolicyTableNames(policyNames);
		// Each multiple-valued policy table is added to FROM and joined on conditionId, chained
		// with AND. Two such policies give "FROM LotPolicy, ATbl, BTbl WHERE LotPolicy.conditionId
		// = ATbl.conditionId AND LotPolicy.conditionId = BTbl.conditionId ".
		for (int i = 0; i < policyTableNames.size(); i++) {
			froms.append(", ");
			froms.append(policyTableNames.get(i));

			// make a where clause - join 조건
			if (where.length() > 0)
				where.append("AND ");

			where.append(conditionTableName);
			where.append(".conditionId = ");
			where.append(policyTableNames.get(i));
			where.append(".conditionId ");
		}

		// policy rule
		List<POSAttributeDefinition> posAttrDefList = getAllAttributes(conditionName, policyNames);

		int nIndex = 0;
		List<Object> bindObjectList = new ArrayList<Object>();
		String[] nameList = new String[posAttrDefList.size()];

		for (int i = 0; i < posAttrDefList.size(); i++) {
			if (names.length() > 0)
				names.append(", ");
			names.append(posAttrDefList.get(i).getAttributeAliasName());
			nameList[i] = posAttrDefList.get(i).getAttributeName();

			//filter 생성을 위한 where clause 구성
			for (int k = 0; k < conditionInfoList.size(); k++) {
				if (posAttrDefList.get(i).getAttributeName().equals(conditionInfoList.get(k).getName())) {
					if (where.length() > 0)
						where.append("AND ");

					where.append(conditionTableName);
					where.append(".");
					where.append(posAttrDefList.get(i).getAttributeName());
					where.append("= ? ");

					bindObjectList.add(conditionInfoList.get(k).getValue());
					nIndex++;

					break;
				}
			}
		}
		policyData.setNames(nameList);

		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append("SELECT ").append(names).append(" ");
		sqlBuilder.append("FROM ").append(froms).append(" ");

		if (where.length() > 0)
			sqlBuilder.append("WHERE ").append(where);

		List result = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlBuilder.toString(), bindObjectList.toArray());
		policyData.setValues(result);

		return policyData;
	}

	/**
	 * Event-recording variant of addPolicy: it picks the single or multiple helper from the
	 * multiplicity, with "N" compared case-insensitively, then writes history. History follows the
	 * insert because addHistory looks up the ConditionId, which must exist by then. Only Exception
	 * subclasses reach the rollback here.
	 */
	@Override
	public void addPolicy(EventInfo eventInfo, String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws DuplicateNameSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			List<String> policyNames = new ArrayList<String>();

			for (PolicyInfoList policyInfoList : policyInfoListSeq)
				policyNames.add(policyInfoList.getPolicyName());

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			if (StringUtils.equalsIgnoreCase(multiplicity, "N"))
				addSinglePolicy(conditionName, conditionInfoList, policyInfoListSeq);
			else
				addMultiplePolicy(conditionName, conditionInfoList, policyInfoListSeq);

			addHistory(eventInfo, conditionName, conditionInfoList, policyInfoListSeq);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Exception e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Inserts one condition-table row with all condition and policy columns and a new ConditionId;
	 * callers run it inside their own transaction. Items are written with a trailing ", " that is
	 * trimmed afterwards, e.g. "Factory, Recipe, " becomes "Factory, Recipe".
	 */
	protected void addSinglePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		String conditionTableName = conditionName + "Policy";

		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		List<Object> bindObjList = new ArrayList<Object>();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			names.append(conditionInfo.getName());
			names.append(", ");

			values.append("?");
			values.append(", ");

			bindObjList.add(conditionInfo.getValue());
		}

		for (PolicyInfoList policyInfoList : policyInfoListSeq) {
			for (PolicyInfo policyInfo : policyInfoList.getPolicyInfoS()) {
				names.append(policyInfo.getName());
				names.append(", ");

				values.append("?");
				values.append(", ");

				bindObjList.add(policyInfo.getValue());
			}
		}
		// Precondition: at least one column was appended, otherwise the start index of the delete
		// would be negative.
		names.delete(names.length() - 2, names.length());
		values.delete(values.length() - 2, values.length());

		String sql = null;
		// The ConditionId comes from the same source as in addPolicy: the procedure's out value on
		// SQL Server, the sequence elsewhere.
		if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType())) {
			Map row = GenericServiceProxy.getSqlMesTemplate().executeProcedure("POSCONDITIONID_NEXTVAL", new HashMap(), new SqlParameter[] { new SqlOutParameter("NEXTVAL", Types.INTEGER) });

			sql = String.format("INSERT INTO %s ( %s, ConditionID ) VALUES ( %s, %d ) ", conditionTableName, names, values, row.get("NEXTVAL"));
		} else
			sql = String.format("INSERT INTO %s ( %s, ConditionID ) VALUES ( %s, POSConditionId.NEXTVAL ) ", conditionTableName, names, values);

		GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
	}

	/**
	 * Ensures the condition row exists, then inserts one row into the first policy's own table,
	 * tied to it by a ConditionId subquery. Policy columns from every PolicyInfoList are
	 * concatenated into this one insert, so they must all belong to the first policy's table.
	 */
	protected void addMultiplePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		List<String> policyNames = new ArrayList<String>();
		policyNames.add(policyInfoListSeq.get(0).getPolicyName());

		List<String> policyTableNames = getPolicyTableNames(policyNames);
		if (policyTableNames.size() == 0)
			throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

		String conditionTableName = conditionName + "Policy";

		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		StringBuilder wheres = new StringBuilder();
		List<Object> bindObjList = new ArrayList<Object>();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			names.append(conditionInfo.getName());
			names.append(", ");

			values.append("?");
			values.append(", ");

			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		names.delete(names.length() - 2, names.length());
		values.delete(values.length() - 2, values.length());
		// Deleting four characters turns "Factory=? AND Spec=? AND " into "Factory=? AND Spec=? ";
		// the remaining trailing space does not change the SQL.
		wheres.delete(wheres.length() - 4, wheres.length());

		String sqlConditionID = String.format("SELECT ConditionId FROM %s WHERE %s", conditionTableName, wheres.toString());
		List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlConditionID, bindObjList.toArray());

		// The condition row is inserted only when no row matches; at this point bindObjList still
		// holds only the condition values.
		if (conditionIdList == null || conditionIdList.size() == 0) {
			String sql = null;
			if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType())) {
				Map row = GenericServiceProxy.getSqlMesTemplate().executeProcedure("POSCONDITIONID_NEXTVAL", new HashMap(), new SqlParameter[] { new SqlOutParameter("NEXTVAL", Types.INTEGER) });

				sql = String.format("INSERT INTO %s ( %s, ConditionID ) VALUES ( %s, %d ) ", conditionTableName, names, values, row.get("NEXTVAL"));
			} else
				sql = String.format("INSERT INTO %s ( %s, ConditionID ) VALUES ( %s, POSConditionId.NEXTVAL ) ", conditionTableName, names, values);

			GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
		}

		names = new StringBuilder();
		values = new StringBuilder();

		for (PolicyInfoList policyInfoList : policyInfoListSeq) {
			for (PolicyInfo policyInfo : policyInfoList.getPolicyInfoS()) {
				names.append(policyInfo.getName());
				names.append(", ");

				values.append("?");
				values.append(", ");

				// Policy values are appended after the condition values, the order in which the
				// subquery placeholders and then the VALUES placeholders appear.
				bindObjList.add(policyInfo.getValue());
			}
		}
		names.delete(names.length() - 2, names.length());
		values.delete(values.length() - 2, values.length());

		// Resulting shape: "INSERT INTO RecipeTbl ( ConditionId, Recipe ) VALUES ( (SELECT
		// ConditionId FROM LotPolicy WHERE Factory=? ), ? )".
		String sql = String.format("INSERT INTO %s ( ConditionId, %s ) VALUES ( (%s), %s )", policyTableNames.get(0), names, sqlConditionID, values);
		GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
	}

	/**
	 * History is written before the delete, while the condition row still exists for addHistory's
	 * ConditionId lookup; after a single-valued delete that row is gone.
	 */
	@Override
	public void removePolicy(EventInfo eventInfo, String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			List<String> policyNames = new ArrayList<String>();

			for (PolicyInfoList policyInfoList : policyInfoListSeq)
				policyNames.add(policyInfoList.getPolicyName());

			addHistory(eventInfo, conditionName, conditionInfoList, policyInfoListSeq);

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			if (StringUtils.equalsIgnoreCase(multiplicity, "N"))
				removeSinglePolicy(conditionName, conditionInfoList, policyInfoListSeq);
			else
				removeMultiplePolicy(conditionName, conditionInfoList, policyInfoListSeq);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Exception e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Deletes the condition-table rows matching every supplied condition column; policyInfoListSeq
	 * plays no part in the filter. Zero deleted rows raises NotFoundSignal.
	 */
	protected void removeSinglePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		String conditionTableName = conditionName + "Policy";

		List<Object> bindObjList = new ArrayList<Object>();
		StringBuilder wheres = new StringBuilder();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		wheres.delete(wheres.length() - 4, wheres.length());

		String sql = String.format("DELETE FROM %s WHERE %s", conditionTableName, wheres);

		int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
		if (rowCount == 0)
			throw new NotFoundSignal("POSPolicy", "");
	}

	/**
	 * Follows the multiple branch of the older removePolicy, with separators trimmed afterwards. A
	 * missing condition row raises NotFoundSignal carrying the condition values.
	 */
	protected void removeMultiplePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		String conditionTableName = conditionName + "Policy";

		List<Object> bindObjList = new ArrayList<Object>();
		StringBuilder wheres = new StringBuilder();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		wheres.delete(wheres.length() - 4, wheres.length());

		String sqlConditionID = String.format("SELECT ConditionId FROM %s WHERE %s", conditionTableName, wheres.toString());
		List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlConditionID, bindObjList.toArray());

		if (conditionIdList == null || conditionIdList.size() == 0)
			throw new NotFoundSignal("ConditionID : " + conditionName, conditionInfoList.toString());

		// primary key 
		Map<String, String> pkFields = getPrimaryKeyValue(policyInfoListSeq.get(0).getPolicyName());

		// filter by primary key attributes
		wheres = new StringBuilder();

		List<PolicyInfo> policyInfoS = policyInfoListSeq.get(0).getPolicyInfoS();
		// Each key attribute of the first policy appends "name=? AND " and adds its value after
		// the condition values.
		for (PolicyInfo policyInfo : policyInfoS) {
			String key = pkFields.get(policyInfo.getName());

			if (StringUtils.isNotEmpty(key)) {
				wheres.append(policyInfo.getName());
				wheres.append("=? AND ");

				bindObjList.add(policyInfo.getValue());
			}
		}

		// find table information - get table information - get table name
		List<String> policyNames = new ArrayList<String>();
		policyNames.add(policyInfoListSeq.get(0).getPolicyName());

		List<String> policyTableNames = getPolicyTableNames(policyNames);
		if (policyTableNames.size() == 0)
			throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

		String sql = null;
		// The trailing "AND " is trimmed only when a key filter was built; otherwise every row
		// under the ConditionId is deleted.
		if (wheres.length() > 0) {
			wheres.delete(wheres.length() - 4, wheres.length());
			sql = String.format("DELETE FROM %s WHERE ConditionID = (%s) AND %s", policyTableNames.get(0), sqlConditionID, wheres);
		} else {
			sql = String.format("DELETE FROM %s WHERE ConditionID = (%s)", policyTableNames.get(0), sqlConditionID);
		}

		// delete the selected condition
		int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
		if (rowCount == 0)
			throw new NotFoundSignal("POSPolicy", "");
	}

	/**
	 * Event variant of setPolicy; history is written after the update and records the values the
	 * caller supplied.
	 */
	@Override
	public void setPolicy(EventInfo eventInfo, String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			List<String> policyNames = new ArrayList<String>();

			for (PolicyInfoList policyInfoList : policyInfoListSeq)
				policyNames.add(policyInfoList.getPolicyName());

			String multiplicity = getPolicyMultiplicity(conditionName, policyNames);

			if (StringUtils.equalsIgnoreCase(multiplicity, "N"))
				setSinglePolicy(conditionName, conditionInfoList, policyInfoListSeq);
			else
				setMultiplePolicy(conditionName, conditionInfoList, policyInfoListSeq);

			addHistory(eventInfo, conditionName, conditionInfoList, policyInfoListSeq);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		} catch (Exception e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Builds "UPDATE LotPolicy SET Recipe=?, Qty=? WHERE Factory=? ", binding SET values before
	 * condition values; zero updated rows raises NotFoundSignal.
	 */
	protected void setSinglePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		String conditionTableName = conditionName + "Policy";

		List<Object> bindObjList = new ArrayList<Object>();

		StringBuilder names = new StringBuilder();
		for (PolicyInfoList policyInfoList : policyInfoListSeq) {
			for (PolicyInfo policyInfo : policyInfoList.getPolicyInfoS()) {
				names.append(policyInfo.getName());
				names.append("=?, ");
				bindObjList.add(policyInfo.getValue());
			}
		}
		names.delete(names.length() - 2, names.length());

		StringBuilder wheres = new StringBuilder();
		for (ConditionInfo conditionInfo : conditionInfoList) {
			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		wheres.delete(wheres.length() - 4, wheres.length());

		String sql = String.format("UPDATE %s SET %s WHERE %s", conditionTableName, names, wheres);

		int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
		if (rowCount == 0)
			throw new NotFoundSignal("POSPolicy", "");
	}

	/**
	 * Uses the same split as the multiple branch of the older setPolicy: key attributes of the
	 * first policy go to WHERE, the rest go to SET, and SET values move to the front of the bind
	 * list.
	 */
	protected void setMultiplePolicy(String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		String conditionTableName = conditionName + "Policy";

		List<Object> bindObjList = new ArrayList<Object>();
		StringBuilder names = new StringBuilder();
		StringBuilder wheres = new StringBuilder();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		wheres.delete(wheres.length() - 4, wheres.length());

		String sqlConditionID = String.format("SELECT ConditionId FROM %s WHERE %s", conditionTableName, wheres.toString());
		List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlConditionID, bindObjList.toArray());

		if (conditionIdList == null || conditionIdList.size() == 0)
			throw new NotFoundSignal("ConditionID : " + conditionName, conditionInfoList.toString());

		// primary key 
		Map<String, String> pkFields = getPrimaryKeyValue(policyInfoListSeq.get(0).getPolicyName());

		// split attributes into SET columns and primary key filters
		wheres = new StringBuilder();

		List<Object> setBindList = new ArrayList<Object>();

		List<PolicyInfo> policyInfoS = policyInfoListSeq.get(0).getPolicyInfoS();
		for (PolicyInfo policyInfo : policyInfoS) {
			String key = pkFields.get(policyInfo.getName());

			if (StringUtils.isNotEmpty(key)) {
				wheres.append(policyInfo.getName());
				wheres.append("=? AND ");

				bindObjList.add(policyInfo.getValue());
			} else {
				names.append(policyInfo.getName());
				names.append("=?, ");

				setBindList.add(policyInfo.getValue());
			}
		}
		// Precondition: at least one non-key attribute is supplied, otherwise the SET list is
		// empty and there is nothing to trim.
		names.delete(names.length() - 2, names.length());

		// The bind list becomes [set..., condition..., key...], the order of the placeholders in
		// the UPDATE text.
		bindObjList.addAll(0, setBindList);

		List<String> policyNames = new ArrayList<String>();
		policyNames.add(policyInfoListSeq.get(0).getPolicyName());

		// find table information - get table information - get table name
		List<String> policyTableNames = getPolicyTableNames(policyNames);
		if (policyTableNames.size() == 0)
			throw new NotFoundSignal("POSPolicyDef : " + policyInfoListSeq.get(0).getPolicyName(), "");

		String sql = null;
		if (wheres.length() > 0) {
			wheres.delete(wheres.length() - 4, wheres.length());
			sql = String.format("UPDATE %s SET %s WHERE CONDITIONID = (%s) AND %s", policyTableNames.get(0), names, sqlConditionID, wheres);
		} else {
			sql = String.format("UPDATE %s SET %s WHERE CONDITIONID = (%s)", policyTableNames.get(0), names, sqlConditionID);
		}

		int rowCount = GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
		if (rowCount == 0)
			throw new NotFoundSignal("POSPolicy", "");
	}

	/**
	 * Writes one history row holding the condition values, the event data, the ConditionId and
	 * every supplied policy value. The table name is taken from the definition keyed by the
	 * condition and the first policy. If that definition is not found, the method returns without
	 * writing or raising.
	 */
	protected void addHistory(EventInfo eventInfo, String conditionName, List<ConditionInfo> conditionInfoList, List<PolicyInfoList> policyInfoListSeq) {
		checkConditionColumns(conditionName, conditionInfoList);
		checkPolicyColumns(policyInfoListSeq);
		String historyTableName = null;
		// definition key
		POSPolicyConditionDefKey key = new POSPolicyConditionDefKey();
		key.setConditionName(conditionName);
		key.setPolicyName(policyInfoListSeq.get(0).getPolicyName());

		// find condition definition
		POSPolicyConditionDef conditionDef;
		try {
			conditionDef = PolicyServiceProxy.getPOSPolicyConditionDefService().selectByKey(key);
			// The exact key is tried first, then a case-insensitive scan of the UDF names, so a
			// differently cased "HistoryTypeName" is accepted as well.
			historyTableName = conditionDef.getUdfs().get("HISTORYTYPENAME");
			if (StringUtils.isEmpty(historyTableName)) {
				for (Iterator<String> iterator = conditionDef.getUdfs().keySet().iterator(); iterator.hasNext();) {
					String udfName = iterator.next();
					if (StringUtils.equalsIgnoreCase(udfName, "HISTORYTYPENAME")) {
						historyTableName = conditionDef.getUdfs().get(udfName);
						break;
					}
				}
				// PolicyType에 HISTORYTYPENAME없으면 POSPolicy History남기지 않음
				if (StringUtils.isEmpty(historyTableName))
					return;
			}
		} catch (NotFoundSignal e) {
			return;
		}
		// Throws NotFoundSignal when the condition row is absent, which is why callers run this
		// after an insert and before a delete.
		Object conditionId = queryConditionID(conditionName, conditionInfoList);

		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		List<Object> bindObjList = new ArrayList<Object>();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			names.append(conditionInfo.getName());
			names.append(", ");

			values.append("?");
			values.append(", ");

			bindObjList.add(conditionInfo.getValue());
		}

		names.append("TIMEKEY, ");
		values.append("?, ");
		// An empty event time key is replaced by the current one from TimeUtils.
		bindObjList.add(StringUtils.isEmpty(eventInfo.getEventTimeKey()) ? TimeUtils.getCurrentEventTimeKey() : eventInfo.getEventTimeKey());

		names.append("EVENTTIME, ");
		values.append("?, ");
		bindObjList.add(eventInfo.getEventTime());

		names.append("EVENTNAME, ");
		values.append("?, ");
		bindObjList.add(eventInfo.getEventName());

		names.append("EVENTUSER, ");
		values.append("?, ");
		bindObjList.add(eventInfo.getEventUser());

		names.append("CONDITIONID, ");
		values.append("?, ");
		bindObjList.add(conditionId);

		// Policy columns of all lists follow; names and binds are appended together, so each value
		// lands in its own column.
		for (PolicyInfoList policyInfoList : policyInfoListSeq) {
			for (PolicyInfo policyInfo : policyInfoList.getPolicyInfoS()) {
				names.append(policyInfo.getName());
				names.append(", ");

				values.append("?");
				values.append(", ");

				bindObjList.add(policyInfo.getValue());
			}
		}
		names.delete(names.length() - 2, names.length());
		values.delete(values.length() - 2, values.length());

		String sql = String.format("INSERT INTO %s ( %s ) VALUES ( %s )", historyTableName, names, values);
		GenericServiceProxy.getSqlMesTemplate().update(sql, bindObjList.toArray());
	}

	/**
	 * Returns the CONDITIONID value of the first condition-table row matching all supplied
	 * condition columns; further matching rows are ignored. No match raises NotFoundSignal.
	 */
	protected Object queryConditionID(String conditionName, List<ConditionInfo> conditionInfoList) {
		checkConditionColumns(conditionName, conditionInfoList);
		String conditionTableName = conditionName + "Policy";

		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		StringBuilder wheres = new StringBuilder();
		List<Object> bindObjList = new ArrayList<Object>();

		for (ConditionInfo conditionInfo : conditionInfoList) {
			names.append(conditionInfo.getName());
			names.append(", ");

			values.append("?");
			values.append(", ");

			wheres.append(conditionInfo.getName());
			wheres.append("=? AND ");

			bindObjList.add(conditionInfo.getValue());
		}
		wheres.delete(wheres.length() - 4, wheres.length());

		String sqlConditionID = String.format("SELECT ConditionId FROM %s WHERE %s", conditionTableName, wheres.toString());
		List conditionIdList = GenericServiceProxy.getSqlMesTemplate().queryForList(sqlConditionID, bindObjList.toArray());
		if (conditionIdList.size() == 0)
			throw new NotFoundSignal("ConditionID : " + conditionName, conditionInfoList.toString());

		Map row = (Map) conditionIdList.get(0);

		return row.get("CONDITIONID");
	}

	/**
	 * Rejects any supplied condition column that is not defined for the condition, comparing names
	 * case-insensitively. An empty list passes, and an unknown condition fails inside
	 * getConditionAttributes.
	 */
	private void checkConditionColumns(String conditionName, List<ConditionInfo> conditionInfoList) {
		List<POSConditionAttributeDefinition> attrDefs = getConditionAttributes(conditionName);
		for (ConditionInfo conditionInfo : conditionInfoList) {
			boolean found = false;
			for (POSConditionAttributeDefinition attrDef : attrDefs) {
				if (StringUtils.equalsIgnoreCase(attrDef.getAttributeName(), conditionInfo.getName())) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new NotFoundSignal(("POSConditionAttributeDef : " + conditionName + "." + conditionInfo.getName()), "");
		}
	}

	/**
	 * Applies the same check to each PolicyInfoList against its own policy's attributes; an
	 * undefined policy raises NotFoundSignal from getPolicyAttributes.
	 */
	private void checkPolicyColumns(List<PolicyInfoList> policyInfoListSeq) {
		for (PolicyInfoList policyInfoList : policyInfoListSeq) {
			List<POSPolicyAttributeDefinition> attrDefs = getPolicyAttributes(policyInfoList.getPolicyName());
			for (PolicyInfo policyInfo : policyInfoList.getPolicyInfoS()) {
				boolean found = false;
				for (POSPolicyAttributeDefinition attrDef : attrDefs) {
					if (StringUtils.equalsIgnoreCase(attrDef.getAttributeName(), policyInfo.getName())) {
						found = true;
						break;
					}
				}
				if (!found)
					throw new NotFoundSignal(("POSPolicyAttributeDef : " + policyInfoList.getPolicyName() + "." + policyInfo.getName()), "");
			}
		}
	}

}
