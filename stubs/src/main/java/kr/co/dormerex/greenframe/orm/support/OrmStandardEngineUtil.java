/*
 * Stand-in for the greenframe framework: the naming rules and SQL generation of the mapping
 * between data classes and tables. A data class x.y.management.data.Lot maps to table Lot, its
 * key's fields are the key columns, its other fields are columns of the same name, and any other
 * column of the table is carried in its udfs. Its policies live in x.y.management.policy, its
 * history data adaptor in x.y.management.policy.util and its history service is
 * x.y.management.LotHistoryService.
 */
package kr.co.dormerex.greenframe.orm.support;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;

import org.apache.commons.lang.StringUtils;

public class OrmStandardEngineUtil {

	/**
	 * Column names of each table, upper-cased, read once from the database.
	 */
	private static Map<String, Set<String>> tableColumns = new ConcurrentHashMap<String, Set<String>>();

	public static void clearTableColumns() {
		tableColumns.clear();
	}

	/**
	 * "makeInUse" gives "MakeInUse".
	 */
	public static String getMethodName(String operationName) {
		return StringUtils.capitalize(operationName);
	}

	public static String getPolicyPackageName(DataInfo data, String beanName) {
		return getManagementPackage(data.getClass()) + ".policy." + beanName;
	}

	public static String getPolicyPackageNameForBatch(DataInfo data, String beanName) {
		return getManagementPackage(data.getClass()) + ".policy.batch." + beanName;
	}

	public static String getHistoryAdaptorPackageName(DataInfo data) {
		return getManagementPackage(data.getClass()) + ".policy.util." + data.getClass().getSimpleName() + "HistoryDataAdaptor";
	}

	public static String getHistoryPackageName(DataInfo data) {
		return getManagementPackage(data.getClass()) + "." + data.getClass().getSimpleName() + "HistoryService";
	}

	private static String getManagementPackage(Class<?> dataClass) {
		String packageName = dataClass.getPackage().getName();
		return packageName.endsWith(".data") ? packageName.substring(0, packageName.length() - 5) : packageName;
	}

	/**
	 * The table of a data or key class: its simple name, less "Key" for a key.
	 */
	public static String getTableNameByClassName(Class<?> clazz) {
		String name = clazz.getSimpleName();
		if (KeyInfo.class.isAssignableFrom(clazz) && name.endsWith("Key"))
			name = name.substring(0, name.length() - 3);
		return name;
	}

	public static String getTableName(Object dataOrKey) {
		return getTableNameByClassName(dataOrKey.getClass());
	}

	public static KeyInfo getKeyInfo(Object dataOrKey) {
		if (dataOrKey instanceof KeyInfo)
			return (KeyInfo) dataOrKey;
		return ((DataInfo<?>) dataOrKey).getKey();
	}

	/**
	 * The key field whose name ends in "version", or null.
	 */
	public static String getVersionAttributeName(KeyInfo keyInfo) {
		for (Field field : ObjectUtil.getFields(keyInfo.getClass())) {
			if (StringUtils.endsWithIgnoreCase(field.getName(), "version"))
				return field.getName();
		}
		return null;
	}

	/**
	 * "k1=? and k2=?" over the key's fields, leaving out the named ones, with their values.
	 */
	public static OrmSqlStatement getSqlPrimaryWithoutColumns(KeyInfo keyInfo, Map<String, String> withoutColumns) {
		StringBuilder query = new StringBuilder();
		List<Object> bindSet = new ArrayList<Object>();
		for (Field field : ObjectUtil.getFields(keyInfo.getClass())) {
			if (withoutColumns != null && withoutColumns.containsKey(field.getName()))
				continue;
			if (query.length() > 0)
				query.append(" and ");
			query.append(field.getName()).append("=?");
			bindSet.add(ObjectUtil.getFieldValue(keyInfo, field.getName()));
		}
		return new OrmSqlStatement(query.toString(), bindSet.toArray());
	}

	public static Object[] getPrimaryWithoutColumns(KeyInfo keyInfo, Map<String, String> withoutColumns) {
		return getSqlPrimaryWithoutColumns(keyInfo, withoutColumns).getBindSet();
	}

	/**
	 * "select" gives "select * from T where k1=? and k2=?", "delete" gives "delete from T where
	 * ...", both over every key field in declaration order.
	 */
	public static String generateSqlStatement(String kind, KeyInfo keyInfo) {
		String where = getSqlPrimaryWithoutColumns(keyInfo, null).getQuery();
		String table = getTableName(keyInfo);
		if ("delete".equalsIgnoreCase(kind))
			return "delete from " + table + " where " + where;
		return "select * from " + table + " where " + where;
	}

	/**
	 * A new instance of the data class: the class itself, or for a service class the DATA type
	 * argument of its generic superclass.
	 */
	public static DataInfo createDataInfo(Class<?> clazz) {
		Class<?> dataClass = DataInfo.class.isAssignableFrom(clazz) ? clazz : resolveTypeArgument(clazz, DataInfo.class);
		return (DataInfo) ObjectUtil.newInstanceByClassName(dataClass.getName());
	}

	/**
	 * The first type argument of the class's generic superclasses that is a subtype of the bound.
	 */
	public static Class<?> resolveTypeArgument(Class<?> clazz, Class<?> bound) {
		Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (!(superType instanceof ParameterizedType))
				continue;
			ParameterizedType parameterized = (ParameterizedType) superType;
			TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
			Type[] arguments = parameterized.getActualTypeArguments();
			for (int i = 0; i < arguments.length; i++) {
				Type argument = arguments[i];
				while (argument instanceof TypeVariable && bindings.containsKey(argument))
					argument = bindings.get(argument);
				bindings.put(variables[i], argument);
				if (argument instanceof Class && bound.isAssignableFrom((Class<?>) argument) && argument != bound)
					return (Class<?>) argument;
			}
		}
		throw new IllegalArgumentException("No " + bound.getSimpleName() + " type argument in " + clazz.getName());
	}

	/**
	 * Maps rows to new instances of the template's class: one row gives one DataInfo, any other
	 * count a list.
	 */
	public static Object ormExecute(DataInfo template, List<?> rows) {
		List<DataInfo> result = new ArrayList<DataInfo>();
		for (Object row : rows)
			result.add(toDataInfo(template.getClass(), (Map<?, ?>) row));
		if (result.size() == 1)
			return result.get(0);
		return result;
	}

	/**
	 * One row as a data object: key columns into the key, other fields by name, the remaining
	 * columns into udfs.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DataInfo toDataInfo(Class<?> dataClass, Map<?, ?> row) {
		DataInfo data = (DataInfo) ObjectUtil.newInstanceByClassName(dataClass.getName());
		Field keyField = ObjectUtil.getField(dataClass, "key");
		KeyInfo key = (KeyInfo) ObjectUtil.newInstanceByClassName(keyField.getType().getName());
		Map<String, Field> keyFields = fieldMap(key.getClass());
		Map<String, Field> dataFields = fieldMap(dataClass);
		for (Map.Entry<?, ?> entry : row.entrySet()) {
			String column = String.valueOf(entry.getKey()).toUpperCase();
			Object value = entry.getValue();
			if (value instanceof java.sql.Clob) {
				try {
					java.sql.Clob clob = (java.sql.Clob) value;
					value = clob.getSubString(1, (int) clob.length());
				}
				catch (java.sql.SQLException e) {
					throw new IllegalStateException(e);
				}
			}
			if (keyFields.containsKey(column))
				ObjectUtil.copyFieldValue(keyFields.get(column), key, value);
			else if (dataFields.containsKey(column))
				ObjectUtil.copyFieldValue(dataFields.get(column), data, value);
			else if (data instanceof UdfAccessor && value != null)
				((UdfAccessor) data).getUdfs().put(String.valueOf(entry.getKey()), toText(value));
		}
		data.setKey(key);
		return data;
	}

	private static String toText(Object value) {
		if (value instanceof java.math.BigDecimal)
			return ((java.math.BigDecimal) value).stripTrailingZeros().toPlainString();
		return String.valueOf(value);
	}

	private static Map<String, Field> fieldMap(Class<?> clazz) {
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Field field : ObjectUtil.getFields(clazz)) {
			if (field.getName().equals("key") || field.getName().equals("udfs"))
				continue;
			if (!fields.containsKey(field.getName().toUpperCase()))
				fields.put(field.getName().toUpperCase(), field);
		}
		return fields;
	}

	/**
	 * The columns and values a data object writes: the key's fields, its own fields and its udfs,
	 * each only where the table has that column.
	 */
	public static Map<String, Object> getColumnValues(DataInfo data) {
		Set<String> columns = getTableColumns(getTableName(data));
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		KeyInfo key = data.getKey();
		for (Field field : ObjectUtil.getFields(key.getClass())) {
			if (columns.contains(field.getName().toUpperCase()))
				values.put(field.getName(), ObjectUtil.getFieldValue(key, field.getName()));
		}
		for (Field field : ObjectUtil.getFields(data.getClass())) {
			String name = field.getName();
			if (name.equals("key") || name.equals("udfs") || !columns.contains(name.toUpperCase()) || containsIgnoreCase(values, name))
				continue;
			Object value = ObjectUtil.getFieldValue(data, name);
			values.put(name, value instanceof Boolean ? (((Boolean) value) ? "Y" : "N") : value);
		}
		for (Map.Entry<String, String> udf : ObjectUtil.getUdfsValue(data).entrySet()) {
			if (columns.contains(udf.getKey().toUpperCase()) && !containsIgnoreCase(values, udf.getKey()))
				values.put(udf.getKey(), udf.getValue());
		}
		return values;
	}

	private static boolean containsIgnoreCase(Map<String, Object> values, String name) {
		for (String key : values.keySet()) {
			if (key.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	/**
	 * The table's column names, upper-cased; read from the database the first time.
	 */
	public static Set<String> getTableColumns(String tableName) {
		Set<String> columns = tableColumns.get(tableName.toUpperCase());
		if (columns == null) {
			columns = new TreeSet<String>();
			List<Map<String, Object>> rows = greenFrameServiceProxy.getSqlTemplate().queryForList(
					"SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE UPPER(TABLE_NAME)=?", tableName.toUpperCase());
			for (Map<String, Object> row : rows)
				columns.add(String.valueOf(row.get("COLUMN_NAME")).toUpperCase());
			if (columns.isEmpty())
				throw new IllegalArgumentException("No table " + tableName);
			tableColumns.put(tableName.toUpperCase(), columns);
		}
		return columns;
	}
}
