/*
 * Gathers quantity and state helpers for lots, products and machines on top of the MES SQL
 * template and the grade map held by GenericServiceProxy. Lot totals are summed from the product
 * table, and product sub-quantities are counted from grade strings against grade definitions.
 * Machine resource and E10 states are read from the state model tables by initial state, by event
 * or by state. Generic existence checks build SQL for the configured database type. The
 * calculateQuantity* methods write their results back into DataInfo objects by field name through
 * ObjectUtil.
 */
package kr.co.dormerex.greentrack.generic.policy;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.master.GradeMap;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

public class CommonPolicyUtil {

	/**
	 * LOT의 Product 정보를 기반으로 ProductQuantity, SubProductQuantity, SubProductQuantity1, SubProductQuantity2를 구한다.
	 * LOT의 SCRAPPED, SHIPPED, CONSUMED 인 Product는 제외한다.
	 * @param lotName
	 * @return
	 * @throws FrameworkErrorSignal 
	 * @throws NotFoundSignal
	 */
	public double[] calculateLotAllQuantity(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The column order is part of the contract: index 0 is the product count and indexes 1 to
		// 3 are the three sub-quantity sums. calculateQuantity maps these positions to
		// productQuantity, subProductQuantity, subProductQuantity1 and subProductQuantity2.
		String sql = "SELECT count(*) AS CNT, SUM(subProductQuantity) AS SUBPRODUCTQTY, SUM(subProductQuantity1) AS SUBPRODUCTQTY1, SUM(subProductQuantity2) AS SUBPRODUCTQTY2"
				+ " FROM product WHERE lotName = ? AND productState NOT IN (?, ?, ?)";

		// The three excluded product states are bound from the constant map, so scrapped, shipped
		// and consumed products never add to the totals.
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();
		
		List<?> resultList = (List<?>)GenericServiceProxy.getSqlMesTemplate().queryForList(sql
						, lotName
						, constantMap.Prod_Scrapped
						, constantMap.Prod_Shipped
						, constantMap.Prod_Consumed);

		if (resultList.size() == 0) 
		{
			// The key string lists the lot and the three excluded states, so the signal shows
			// exactly what was searched for.
			String keyString = new StringBuilder().append("lotName:")
					.append(lotName).append(",Scrapped:").append(constantMap.Prod_Scrapped)
					.append(",Shipped:").append(constantMap.Prod_Shipped)
					.append(",Consumed:").append(constantMap.Prod_Consumed).toString();

			throw new NotFoundSignal(keyString, sql);
		}

		// Only the first row is read; the values are taken by column position, not by name.
		ListOrderedMap orderMap = (ListOrderedMap) resultList.get(0);

		double[] quantityResult = new double[4];
		for (int i = 0; i < 4; i++) {
			
			// When no product matches, SUM returns null while count is 0. The null check turns
			// those sums into 0, so a lot with no live products yields {0, 0, 0, 0}.
			quantityResult[i] = orderMap.getValue(i) != null ?
					((Number) orderMap.getValue(i)).doubleValue() : 0;
		}

		return quantityResult;
	}
	
	/**
	 * 제품 등급에 따른 계산방법 정의를 기반으로 실제 물량을 계산함.
	 * @param subProductGrades
	 * @param factoryName
	 * @return
	 * @throws FrameworkErrorSignal 
	 */
	public double calculateProductSubQuantity(String subProductGrades, String factoryName) throws FrameworkErrorSignal
	{
		// A null or empty grade string counts as zero, and the grade map is never consulted.
		if(StringUtils.isEmpty(subProductGrades))
			return 0;
		
		double productQuantity = 0;
		
		GradeMap gradeMap = GenericServiceProxy.getGradeMap();
		
		// Each character is one grade code looked up for this factory under the "SubProduct" type.
		// For example, with "AAB", where A has the quantity flag and B does not, the result is 2.
		for(int i=0; i<subProductGrades.length(); i++)
		{
			String grade = subProductGrades.substring(i,i+1);
			GradeDef gradeDef = gradeMap.getGradeDef(factoryName, "SubProduct", grade);
			if(gradeDef == null)
			{
				// This is an unchecked inner exception, so it passes through the declared
				// signature. Both calculateQuantityG overloads catch it and rethrow a
				// FrameworkErrorSignal that carries the product key and the grade.
				throw new UndefinedGradeException(grade);
			}
			else if(gradeDef.isQuantityFlag())
			{
				productQuantity += 1;
			}
		}
		
		return productQuantity;
	}
	
	
	/**
	 * Entries from the source overwrite target entries with the same key; other target entries are
	 * kept.
	 */
	public void setUdfs(Map<String, String> targetUdfs, Map<String, String> sourceUdfs)
	{
		targetUdfs.putAll(sourceUdfs);
	}
	
	/**
	 * Returns {initialState, resourceState, E10State} for the model's initial state, with null
	 * columns returned as "". Only the first joined row is used.
	 */
	public String[] getMachineStateByInitState(String stateModelName) throws FrameworkErrorSignal, NotFoundSignal
	{
		String sql = "SELECT m.initialState, s.resourceState, s.E10State"
				+ " FROM StateModel m, StateModelState s WHERE m.stateModelName=s.stateModelName AND m.initialState=s.stateName"
				+ " AND m.stateModelName=?";

		List<?> resultList = (List<?>)GenericServiceProxy.getSqlMesTemplate().queryForList(sql, stateModelName);

		if (resultList.size() == 0) 
		{
			String keyString = new StringBuilder()
					.append("stateModelName:").append(stateModelName).toString();

			throw new NotFoundSignal(keyString, sql);
		}

		ListOrderedMap orderMap = (ListOrderedMap) resultList.get(0);

		String[] stateList = new String[3];
		for (int i = 0; i < 3; i++) {
			stateList[i] = orderMap.getValue(i) == null ?
					"" : (String) orderMap.getValue(i);
		}

		return stateList;
	}
	
	
	/**
	 * history의 oldState(p2state), newState(p3state), eventName(p4state)의 값에 따라 machine의 resourceState, E10State 값을 반환함.
	 * @param stateModelName
	 * @param oldStateName
	 * @param eventName
	 * @return
	 * @throws FrameworkErrorSignal 
	 * @throws NotFoundSignal
	 */
	public String[] getMachineStateByEvent(String stateModelName, String oldStateName, String eventName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The bind array is rebuilt below so that its length and order match the placeholders
		// added to the SQL.
		Object[] bindSet = new Object[]{};
		
		String sql = "SELECT s.stateName, s.resourceState, s.E10State"
					+ " FROM StateModelState s, StateModelEvent e WHERE s.stateModelName=e.stateModelName AND s.stateName=e.newStateName"
					+ " AND e.stateModelName=? AND e.eventName=?";
		
		// An empty old state selects events whose oldStateName is NULL. Otherwise the old state is
		// bound as the third parameter.
		if(StringUtils.isEmpty(oldStateName))
		{
			sql += " AND e.oldStateName IS NULL";
			bindSet = new Object[]{stateModelName, eventName};
		}
		else
		{
			sql += " AND e.oldStateName=?";
			bindSet = new Object[]{stateModelName, eventName, oldStateName};
		}
		
		List<?> resultList = (List<?>)GenericServiceProxy.getSqlMesTemplate().queryForList(sql, bindSet);

		if (resultList.size() == 0) 
		{
			String keyString = new StringBuilder().append("stateModelName:").append(stateModelName)
					.append(", oldStateName:").append(oldStateName).append(", eventName:")
					.append(eventName).toString();

			throw new NotFoundSignal(keyString, sql);
		}

		// Index 0 holds the new state name and indexes 1 and 2 hold its resourceState and
		// E10State; null columns become "".
		ListOrderedMap orderMap = (ListOrderedMap) resultList.get(0);

		String[] stateList = new String[3];
		for (int i = 0; i < 3; i++) {
			stateList[i] = orderMap.getValue(i) == null ?
					"" : (String) orderMap.getValue(i);
		}

		return stateList;
	}
	
	
	/**
	 * history의 oldState(p2state)과 newState(p3state)에 따라 machine의 resourceState, E10State 값을 반환
	 * @param stateModelName
	 * @param oldStateName
	 * @param newStateName
	 * @return
	 * @throws FrameworkErrorSignal 
	 * @throws NotFoundSignal
	 */
	public String[] getMachineStateByState(String stateModelName, String oldStateName, String newStateName) throws FrameworkErrorSignal, NotFoundSignal
	{
		Object[] bindSet = new Object[]{};
		
		// Like getMachineStateByEvent, but this query matches on the new state, so index 0 of the
		// result holds the event name instead of the state name.
		String sql = "SELECT e.eventName, s.resourceState, s.E10State"
				+ " FROM StateModelState s, StateModelEvent e WHERE s.stateModelName=e.stateModelName AND s.stateName=e.newStateName"
				+ " AND e.stateModelName=? AND e.newStateName=?";
	
		// An empty old state again means the event must have no old state, and the bind array
		// shrinks to two values.
		if(StringUtils.isEmpty(oldStateName))
		{
			sql += " AND e.oldStateName IS NULL";
			bindSet = new Object[]{stateModelName, newStateName};
		}
		else
		{
			sql += " AND e.oldStateName=?";
			bindSet = new Object[]{stateModelName, newStateName, oldStateName};
		}

		List<?> resultList = (List<?>)GenericServiceProxy.getSqlMesTemplate().queryForList(sql, bindSet);

		if (resultList.size() == 0) 
		{
			String keyString = new StringBuilder().append("stateModelName:").append(stateModelName)
					.append(", oldStateName:").append(oldStateName).append(", newStateName:")
					.append(newStateName).toString();

			throw new NotFoundSignal(keyString, sql);
		}

		ListOrderedMap orderMap = (ListOrderedMap) resultList.get(0);

		String[] stateList = new String[3];
		for (int i = 0; i < 3; i++) {
			stateList[i] = orderMap.getValue(i) == null ?
					"" : (String) orderMap.getValue(i);
		}

		return stateList;
	}
	
	
	/**
	 * history의 newState(p3state)에 따라 machine의 resourceState, E10State 값을 반환
	 * @param stateModelName
	 * @param newStateName
	 * @return
	 * @throws FrameworkErrorSignal 
	 * @throws NotFoundSignal
	 */
	public String[] getMachineStateByStateWithoutEvent(String stateModelName, String newStateName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// No event table is involved, so the result has two elements: {resourceState, E10State}.
		String sql = "SELECT resourceState, E10State FROM StateModelState WHERE stateModelName=? AND stateName=?";

		List<?> resultList = (List<?>)GenericServiceProxy.getSqlMesTemplate().queryForList(sql, stateModelName, newStateName);

		if (resultList.size() == 0) 
		{
			String keyString = new StringBuilder().append("stateModelName:").append(stateModelName)
					.append(", newStateName:").append(newStateName).toString();

			throw new NotFoundSignal(keyString, sql);
		}

		ListOrderedMap orderMap = (ListOrderedMap) resultList.get(0);

		String[] stateList = new String[2];
		for (int i = 0; i < 2; i++) {
			stateList[i] = orderMap.getValue(i) == null ?
					"" : (String) orderMap.getValue(i);
		}

		return stateList;
	}

	/**
	 * Machine의 기본 레시피 NameSpace에 해당 recipe가 있는지 확인
	 * @param machineName
	 * @param machineRecipeName
	 * @return
	 * @throws FrameworkErrorSignal 
	 */
	public boolean isMachineRecipeFound(String machineName, String machineRecipeName) throws FrameworkErrorSignal
	{
		// The recipe counts as found only if it exists in the recipe name space set as the machine
		// spec's default.
		String sql = "SELECT count(*) AS CNT FROM machineSpec m, recipe r"
					+" WHERE m.defaultRecipeNameSpaceName=r.recipeNameSpaceName"
					+" AND m.machineName=? AND r.recipeName=?";

		int result = GenericServiceProxy.getSqlMesTemplate().queryForInt(sql, machineName, machineRecipeName);
		
		// Any positive count, including duplicates, gives true.
		if(result > 0)
			return true;
		else
			return false;
	}
	
	
	
	/**
	 * objectNameName에서 objectName 값을 가진 데이터가 존재하는지 유무를 확인
	 * @param objectType
	 * @param objectNameName
	 * @param objectName
	 * @return
	 * @throws FrameworkErrorSignal 
	 */
	public boolean hasObject(String objectType, String objectNameName, String objectName) throws FrameworkErrorSignal 
	{
		// The table and column names are placed into the SQL text by MessageFormat, and only the
		// value is a bind parameter.
		String sql;
		
		// An empty value returns false before any query is run.
		if(StringUtils.isEmpty(objectName))
		{
			return false;
		}
		else if("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
		{
			// A database type of "SQLSERVER" limits the result with TOP 1. Every other type uses
			// ROWNUM=1 in the WHERE clause. Either way at most one row is fetched, and one row
			// means true.
			sql = MessageFormat.format("SELECT TOP 1 1 FROM {0} WHERE {1}=?", objectType, objectNameName);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName).size() > 0)
				return true;
			else
				return false;	
		}
		else
		{
			sql = MessageFormat.format("SELECT 1 FROM {0} WHERE {1}=? AND ROWNUM=1", objectType, objectNameName);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName).size() > 0)
				return true;
			else
				return false;
		}
	}


	/**
	 * Two-key form of hasObject. Unlike the single-key form, empty values are not checked and are
	 * passed to the query as they are.
	 */
	public boolean hasObject(String objectType, String objectNameName1, String objectName1, String objectNameName2, String objectName2) throws FrameworkErrorSignal 
	{
		String sql;
		
		if("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
		{
			sql = MessageFormat.format("SELECT TOP 1 1 FROM {0} WHERE {1}=? AND {2}=?", objectType, objectNameName1, objectNameName2);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName1, objectName2).size() > 0)
				return true;
			else
				return false;	
		}
		else
		{
			sql = MessageFormat.format("SELECT 1 FROM {0} WHERE {1}=? AND {2}=? AND ROWNUM=1"
					, objectType, objectNameName1, objectNameName2);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName1, objectName2).size() > 0)
				return true;
			else
				return false;
		}
	}
	
	
	/**
	 * Three-key form of hasObject; it uses the same database-type switch and likewise has no
	 * empty-value check.
	 */
	public boolean hasObject(String objectType, String objectNameName1, String objectName1, String objectNameName2, String objectName2
							, String objectNameName3, String objectName3) throws FrameworkErrorSignal 
	{
		String sql;
		
		if("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
		{
			sql = MessageFormat.format("SELECT TOP 1 1 FROM {0} WHERE {1}=? AND {2}=? AND {3}=?"
					, objectType, objectNameName1, objectNameName2, objectNameName3);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName1, objectName2, objectName3).size() > 0)
				return true;
			else
				return false;	
		}
		else
		{
			sql = MessageFormat.format("SELECT 1 FROM {0} WHERE {1}=? AND {2}=? AND {3}=? AND ROWNUM=1"
					, objectType, objectNameName1, objectNameName2, objectNameName3);
			
			if(GenericServiceProxy.getSqlMesTemplate().queryForList(sql, objectName1, objectName2, objectName3).size() > 0)
				return true;
			else
				return false;
		}
		
	}

	/**
	 * Kept only for callers: this method does nothing, and getNextPMJobOperPosition below always
	 * returns null.
	 */
	@Deprecated
	public void addPMJobHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo) { }
	@Deprecated
	public String getNextPMJobOperPosition(KeyInfo key, String pmOperationName) { return null; }
	
	/**
	 * The old data, event and transition arguments are ignored; only the new product data is
	 * updated.
	 */
	@Deprecated
	public void calculateQuantityQ(DataInfo oldProductData, DataInfo newProductData, EventInfo eventInfo, TransitionInfo transitionInfo)
	{
		calculateQuantityQ(newProductData);
	}
	
	/**
	 * The two sub-quantities are read as Object and unboxed to double, so each field must hold a
	 * Double. For example, 3.0 and 2.0 store 5.0 in subProductQuantity.
	 */
	public void calculateQuantityQ(DataInfo newData)
	{
		// VO 에 정의되어 있는 field 값을 이용해 정의된 Return VO 의 field 값을 set 한다.
		double subProductQuantity1 = (double)ObjectUtil.getFieldValue(newData, "subProductQuantity1");
		double subProductQuantity2 = (double)ObjectUtil.getFieldValue(newData, "subProductQuantity2");
		
		ObjectUtil.setFieldValue(newData, "subProductQuantity", subProductQuantity1 + subProductQuantity2);
	}

	/**
	 * Applies the same sum to each element in turn, with no shared state between them.
	 */
	public void calculateQuantityQ(DataInfo[] newProductDataArray)
	{
		for(DataInfo newData : newProductDataArray)
		{
			double subProductQuantity1 = (double)ObjectUtil.getFieldValue(newData, "subProductQuantity1");
			double subProductQuantity2 = (double)ObjectUtil.getFieldValue(newData, "subProductQuantity2");
			
			ObjectUtil.setFieldValue(newData, "subProductQuantity", subProductQuantity1 + subProductQuantity2);
		}
	}
	
	/**
	 * Products are processed in order. If a grade is undefined, the exception stops the loop:
	 * earlier products stay updated, and the failing product may already have subProductQuantity1
	 * set.
	 */
	public void calculateQuantityG(DataInfo[] newProductDataArray) throws FrameworkErrorSignal
	{
		for(DataInfo newProductData : newProductDataArray)
		{
			// factoryName is read outside the try so the error signal can report it.
			String factoryName = (String)ObjectUtil.getFieldValue(newProductData, "factoryName");
			try
			{
				String subProductGrades1 = (String)ObjectUtil.getFieldValue(newProductData, "subProductGrades1");
				double subProductQuantity1 = calculateProductSubQuantity(subProductGrades1, factoryName);
				ObjectUtil.setFieldValue(newProductData, "subProductQuantity1", subProductQuantity1);

				String subProductGrades2 = (String)ObjectUtil.getFieldValue(newProductData, "subProductGrades2");
				double subProductQuantity2 = calculateProductSubQuantity(subProductGrades2, factoryName);
				ObjectUtil.setFieldValue(newProductData, "subProductQuantity2", subProductQuantity2);

				ObjectUtil.setFieldValue(newProductData, "subProductQuantity", subProductQuantity1+subProductQuantity2);
			}
			catch(UndefinedGradeException e)
			{
				throw new FrameworkErrorSignal("UndefinedGradeException"
						, ObjectUtil.getString(newProductData.getKey())
						, "ProductGrade"
						, e.grade
						, factoryName);
			}
		}
	}
	
	/**
	 * This non-static inner class carries the offending grade; the outer methods read its private
	 * field directly when building the signal.
	 */
	class UndefinedGradeException extends RuntimeException
	{
		private String grade;
	
		public UndefinedGradeException(String grade)
		{
			this.grade = grade;
		}
	}
	
	@Deprecated
	public void calculateQuantityG(DataInfo oldProductData, DataInfo newProductData, EventInfo eventInfo, TransitionInfo createInfo) throws FrameworkErrorSignal 
	{
		// Delegates to the single-object calculateQuantityG; the old data, event and transition
		// arguments are unused.
		calculateQuantityG(newProductData);
	}
	
	public void calculateQuantity(DataInfo newData) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The lot name comes from the data's key, not its fields. The totals are fetched through
		// the CommonPolicyUtil instance held by GenericServiceProxy, not through this object.
		String lotName = (String)ObjectUtil.getFieldValue(newData.getKey(), "lotName");
		double[] result = GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity(lotName);
		
		ObjectUtil.setFieldValue(newData, "productQuantity", result[0]);
		ObjectUtil.setFieldValue(newData, "subProductQuantity", result[1]);
		ObjectUtil.setFieldValue(newData, "subProductQuantity1", result[2]);
		ObjectUtil.setFieldValue(newData, "subProductQuantity2", result[3]);
	}
	
	/**
	 * Runs one aggregate query per element, even when several elements share a lot. A
	 * NotFoundSignal for one element stops the loop after the earlier elements are written.
	 */
	public void calculateQuantity(DataInfo[] newDataList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		for(int i = 0; i < newDataList.length; i++)
		{
			DataInfo newData = newDataList[i];
			
			String lotName = (String)ObjectUtil.getFieldValue(newData.getKey(), "lotName");
			double[] result = GenericServiceProxy.getCommonPolicyUtil().calculateLotAllQuantity(lotName);
			
			ObjectUtil.setFieldValue(newData, "productQuantity", result[0]);
			ObjectUtil.setFieldValue(newData, "subProductQuantity", result[1]);
			ObjectUtil.setFieldValue(newData, "subProductQuantity1", result[2]);
			ObjectUtil.setFieldValue(newData, "subProductQuantity2", result[3]);
		}
	}
	
	/**
	 * Computes sub-quantity 1 and 2 from their grade strings, then stores their sum as
	 * subProductQuantity. For example, grades "AB" and "A" with only A flagged give 1, 1 and 2.
	 */
	public void calculateQuantityG(DataInfo newProductData) throws FrameworkErrorSignal
	{
		String factoryName = (String)ObjectUtil.getFieldValue(newProductData, "factoryName");
		try
		{
			String subProductGrades1 = (String)ObjectUtil.getFieldValue(newProductData, "subProductGrades1");
			double subProductQuantity1 = calculateProductSubQuantity(subProductGrades1, factoryName);
			ObjectUtil.setFieldValue(newProductData, "subProductQuantity1", subProductQuantity1);
	
			String subProductGrades2 = (String)ObjectUtil.getFieldValue(newProductData, "subProductGrades2");
			double subProductQuantity2 = calculateProductSubQuantity(subProductGrades2, factoryName);
			ObjectUtil.setFieldValue(newProductData, "subProductQuantity2", subProductQuantity2);
	
			ObjectUtil.setFieldValue(newProductData, "subProductQuantity", subProductQuantity1+subProductQuantity2);
		}
		catch(UndefinedGradeException e)
		{
			throw new FrameworkErrorSignal("UndefinedGradeException"
					, ObjectUtil.getString(newProductData.getKey())
					, "ProductGrade"
					, e.grade
					, factoryName);
		}
	}	
}
