/*
 * Builds SQL from the key and data classes through OrmStandardEngineUtil and runs it on the shared
 * template; the data class comes from the DATA type argument. Reads and deletes raise
 * NotFoundSignal when nothing matches, instead of returning null or zero. doWork, doWorkForBatch
 * and doUndo follow one pattern: begin a transaction, lock the rows with select for update, copy
 * them, let the behaviour change the copies, write them back through updateRow, then commit, or
 * roll back and convert the error. Since updateRow is the only write those operations use, a
 * subclass that overrides it, such as CommonAttributeServiceDAO, hooks into every state change.
 */
package kr.co.dormerex.greentrack.generic.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.behavior.BehaviorServiceProxy;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.PolicyInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.info.UndoInfoTK;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads and writes the rows of one data class, and runs its state changes: doWork reads the
 * object, lets the behaviour's policies change a copy of it and writes the copy back, all in one
 * transaction.
 */
public class CommonServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> implements CommonService<KEY, DATA> {

	/**
	 * Named after the runtime subclass, so each service logs under its own class.
	 */
	protected Log log = LogFactory.getLog(getClass());

	@Override
	public DATA selectByKey(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal {
		return selectByKey(keyInfo, "");
	}

	@Override
	public DATA selectByKeyForUpdate(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal {
		// The lock holds the row until the surrounding transaction commits or rolls back; doWork
		// and doUndo read this way.
		return selectByKey(keyInfo, " for update");
	}

	@SuppressWarnings("unchecked")
	private DATA selectByKey(KEY keyInfo, String lock) {
		String sql = OrmStandardEngineUtil.generateSqlStatement("select", keyInfo) + lock;
		List<Map<String, Object>> rows = GenericServiceProxy.getSqlMesTemplate().queryForList(sql, OrmStandardEngineUtil.getPrimaryWithoutColumns(keyInfo, null));
		// An empty result raises NotFoundSignal rather than returning null; readForWork relies on
		// this to tell that an object is missing. Only the first row is mapped.
		if (rows.isEmpty())
			throw new NotFoundSignal(getClass(), "selectByKey", ObjectUtil.getString(keyInfo), sql);
		// The key is passed on so that getDataClass can fall back to a class name derived from the
		// key.
		return (DATA) OrmStandardEngineUtil.toDataInfo(getDataClass(keyInfo), rows.get(0));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DATA> select(String condition, Object[] bindSet) throws NotFoundSignal, FrameworkErrorSignal {
		// With null there is no key-name fallback, so a service whose DATA cannot be resolved
		// fails here.
		Class<?> dataClass = getDataClass(null);
		String sql = "select * from " + OrmStandardEngineUtil.getTableNameByClassName(dataClass) + toWhere(condition);
		List<Map<String, Object>> rows = GenericServiceProxy.getSqlMesTemplate().queryForList(sql, bindSet == null ? new Object[0] : bindSet);
		// Never returns an empty list; CommonHistoryDataAdaptor.undo turns this signal into
		// NoEventToUndoException.
		if (rows.isEmpty())
			throw new NotFoundSignal(getClass(), "select", condition, sql);
		List<DATA> result = new ArrayList<DATA>();
		for (Map<String, Object> row : rows)
			result.add((DATA) OrmStandardEngineUtil.toDataInfo(dataClass, row));
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ListOrderedMap> queryForList(String sql, Object[] bindSet) throws FrameworkErrorSignal {
		// Unlike select, an empty result is returned as it is, and nothing is raised.
		return GenericServiceProxy.getSqlMesTemplate().queryForList(sql, bindSet == null ? new Object[0] : bindSet);
	}

	@Override
	public void insert(DATA data) throws DuplicateNameSignal, FrameworkErrorSignal {
		// Column names and values come from the same map, so they stay aligned; three columns a,
		// b, c give "(a, b, c) values (?, ?, ?)".
		Map<String, Object> values = OrmStandardEngineUtil.getColumnValues(data);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < values.size(); i++)
			marks.append(i == 0 ? "?" : ", ?");
		String sql = "insert into " + OrmStandardEngineUtil.getTableName(data) + " (" + StringUtils.join(values.keySet(), ", ")
				+ ") values (" + marks + ")";
		try {
			GenericServiceProxy.getSqlMesTemplate().update(sql, values.values().toArray());
		}
		catch (RuntimeException e) {
			// A runtime error from the template is rethrown as the signal ExceptionNotify picks
			// for it.
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	public void insert(List<DATA> dataList) throws DuplicateNameSignal, FrameworkErrorSignal {
		// No transaction is opened here; each row is inserted on its own, and a failure stops the
		// loop at that row.
		for (DATA data : dataList)
			insert(data);
	}

	@Override
	public void update(DATA data) throws NotFoundSignal, FrameworkErrorSignal {
		// A zero count from updateRow is the only way a missing row is detected here.
		if (updateRow(data) == 0)
			throw new NotFoundSignal(getClass(), "update", ObjectUtil.getString(data.getKey()), "");
	}

	@Override
	public void update(List<DATA> dataList) throws NotFoundSignal, FrameworkErrorSignal {
		for (DATA data : dataList)
			update(data);
	}

	/**
	 * Writes every column but the key's; returns the number of rows written.
	 */
	protected int updateRow(DataInfo data) {
		Map<String, Object> values = OrmStandardEngineUtil.getColumnValues(data);
		// Key field names are upper-cased so the match against column names ignores case; only the
		// map's keys are used, and its values stay null.
		Map<String, Object> keyValues = new java.util.HashMap<String, Object>();
		for (String keyName : ObjectUtil.getFieldNames(data.getKey()))
			keyValues.put(keyName.toUpperCase(), null);
		StringBuilder sets = new StringBuilder();
		List<Object> bindSet = new ArrayList<Object>();
		for (Map.Entry<String, Object> value : values.entrySet()) {
			// Key columns are left out of the set list, because they are what the where clause
			// matches on.
			if (keyValues.containsKey(value.getKey().toUpperCase()))
				continue;
			// Two non-key columns a and b give "a=?, b=?".
			sets.append(sets.length() == 0 ? "" : ", ").append(value.getKey()).append("=?");
			bindSet.add(value.getValue());
		}
		// A row made only of key columns has nothing to set; the number of matching rows stands in
		// for the update count, so update still reports a missing row.
		if (sets.length() == 0)
			return selectCount(data.getKey());
		String where = OrmStandardEngineUtil.getSqlPrimaryWithoutColumns(data.getKey(), null).getQuery();
		// Key values are bound after the set values, matching the placeholder order: first the set
		// list, then the where clause.
		for (Object keyValue : OrmStandardEngineUtil.getPrimaryWithoutColumns(data.getKey(), null))
			bindSet.add(keyValue);
		return GenericServiceProxy.getSqlMesTemplate().update("update " + OrmStandardEngineUtil.getTableName(data) + " set " + sets + " where " + where, bindSet.toArray());
	}

	private int selectCount(KeyInfo keyInfo) {
		return GenericServiceProxy.getSqlMesTemplate().queryForInt("select count(*) from " + OrmStandardEngineUtil.getTableName(keyInfo) + " where "
				+ OrmStandardEngineUtil.getSqlPrimaryWithoutColumns(keyInfo, null).getQuery(), OrmStandardEngineUtil.getPrimaryWithoutColumns(keyInfo, null));
	}

	@Override
	public int delete(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal {
		String sql = OrmStandardEngineUtil.generateSqlStatement("delete", keyInfo);
		int count = GenericServiceProxy.getSqlMesTemplate().update(sql, OrmStandardEngineUtil.getPrimaryWithoutColumns(keyInfo, null));
		// A delete that removes nothing raises NotFoundSignal.
		if (count == 0)
			throw new NotFoundSignal(getClass(), "delete", ObjectUtil.getString(keyInfo), sql);
		return count;
	}

	@Override
	public int delete(List<KEY> keyList) throws NotFoundSignal, FrameworkErrorSignal {
		int count = 0;
		// A missing key throws at that point, after the earlier keys have already been deleted.
		for (KEY keyInfo : keyList)
			count += delete(keyInfo);
		return count;
	}

	@Override
	public int delete(String condition, Object[] bindSet) throws NotFoundSignal, FrameworkErrorSignal {
		// An empty condition adds no where clause, so every row of the table is deleted.
		String sql = "delete from " + OrmStandardEngineUtil.getTableNameByClassName(getDataClass(null)) + toWhere(condition);
		int count = GenericServiceProxy.getSqlMesTemplate().update(sql, bindSet == null ? new Object[0] : bindSet);
		if (count == 0)
			throw new NotFoundSignal(getClass(), "delete", condition, sql);
		return count;
	}

	/**
	 * " where ..." for a condition given with or without its where, or nothing for an empty one.
	 */
	private static String toWhere(String condition) {
		String text = StringUtils.trimToEmpty(condition);
		if (text.length() == 0)
			return "";
		String lower = text.toLowerCase();
		// Text that already starts with where, order or group is kept as it is, so "order by
		// timeKey" sorts without filtering.
		if (lower.startsWith("where ") || lower.startsWith("order ") || lower.startsWith("group "))
			return " " + text;
		return " where " + text;
	}

	/**
	 * The data class of this service (its DATA type argument), or for a service over DataInfo
	 * itself the class named like the key without "Key".
	 */
	protected Class<?> getDataClass(KeyInfo keyInfo) {
		try {
			return OrmStandardEngineUtil.resolveTypeArgument(getClass(), DataInfo.class);
		}
		catch (IllegalArgumentException e) {
			// With no key to go by, the resolution error is rethrown unchanged.
			if (keyInfo == null)
				throw e;
			try {
				// For a key class ending in Key, the data class is the same name without it:
				// MESFactoryKey gives MESFactory in the same package.
				return Class.forName(StringUtils.removeEnd(keyInfo.getClass().getName(), "Key"));
			}
			catch (ClassNotFoundException notFound) {
				throw new FrameworkErrorSignal("UnexpectedException", notFound, keyInfo.getClass().getName());
			}
		}
	}

	/**
	 * Runs one state change of the object with the given key: in one transaction it reads the
	 * object (an operation that creates it starts from an empty one), sets the event fields and
	 * the request's user-defined values, runs the behaviour's policies on a copy and writes the
	 * copy back unless the policies inserted or removed the object themselves. Returns the
	 * changed object.
	 */
	@SuppressWarnings("unchecked")
	public DATA doWork(KEY keyInfo, EventInfo eventInfo, TransitionInfo transitionInfo, String operationName)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal {
		// The transaction starts before the read, so the row lock taken by select for update lasts
		// through the whole change.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			// Null only for an operation whose name starts with create; any other operation on a
			// missing object throws here and rolls back.
			DATA oldData = readForWork(keyInfo, operationName);
			boolean existed = oldData != null;
			if (!existed)
				oldData = newData(keyInfo);
			// The policies change the copy, while oldData keeps the stored values, so the
			// behaviour sees the object both before and after.
			DATA newData = ObjectUtil.copyTo(oldData);
			PolicyInfo policy = getPolicy(newData, operationName, false);
			policy.setEventInfo(newData, eventInfo, transitionInfo);
			policy.setUdfs(newData, transitionInfo);
			// The caller's lastEventTimekey guards the object it named, not the others the policies
			// change with the same event.
			eventInfo.setLastEventTimekey("");
			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, newData, eventInfo, transitionInfo,
					newData.getClass().getSimpleName(), operationName);
			// A created object is not written here, so its policies must insert it. updateRow is
			// used rather than update, so a zero count raises nothing and an object the policies
			// deleted passes.
			if (existed)
				updateRow(newData);
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
			return newData;
		}
		catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	/**
	 * doWork for many objects at once: the behaviour's batch policies take all of them together.
	 * No objects, no work.
	 */
	@SuppressWarnings("unchecked")
	public DataInfo[] doWorkForBatch(KEY[] keyInfos, EventInfo eventInfo, TransitionInfo[] transitionInfos, String operationName)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal {
		// Returns before any transaction is opened.
		if (keyInfos.length == 0)
			return new DataInfo[0];
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			DataInfo[] oldDataList = new DataInfo[keyInfos.length];
			DataInfo[] newDataList = new DataInfo[keyInfos.length];
			boolean[] existed = new boolean[keyInfos.length];
			// The rows are read and locked in the order the keys are given.
			for (int i = 0; i < keyInfos.length; i++) {
				DATA oldData = readForWork(keyInfos[i], operationName);
				existed[i] = oldData != null;
				oldDataList[i] = existed[i] ? oldData : newData(keyInfos[i]);
				newDataList[i] = ObjectUtil.copyTo(oldDataList[i]);
			}
			// The first object's class picks the batch policy and the behaviour for all of them.
			// transitionInfos must be at least as long as keyInfos, and each entry pairs with the
			// key at the same index.
			PolicyInfo policy = getPolicy(newDataList[0], operationName, true);
			policy.setEventInfoForBatch(java.util.Arrays.asList(newDataList), eventInfo, transitionInfos);
			for (int i = 0; i < keyInfos.length; i++)
				policy.setUdfs(newDataList[i], transitionInfos[i]);
			eventInfo.setLastEventTimekey("");
			BehaviorServiceProxy.getBehaviorExecutor().executeBehaviorForBatch(oldDataList, newDataList, eventInfo, transitionInfos,
					newDataList[0].getClass().getSimpleName(), operationName);
			for (int i = 0; i < keyInfos.length; i++) {
				if (existed[i])
					updateRow(newDataList[i]);
			}
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
			return newDataList;
		}
		catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	/**
	 * Undoes the object's last event: the behaviour's undo policy gives the object back the
	 * values of the event before it and marks the last one canceled. Returns the canceled and the
	 * undo time keys.
	 */
	@SuppressWarnings("unchecked")
	public UndoTimeKeys doUndo(KEY keyInfo, EventInfo eventInfo, TransitionInfo undoInfo)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try {
			// Undo needs a stored object: there is no create exception here, so a missing key
			// raises NotFoundSignal and rolls back.
			DATA oldData = selectByKeyForUpdate(keyInfo);
			DATA newData = ObjectUtil.copyTo(oldData);
			getPolicy(newData, "undo", false).setUndoInfo(newData, eventInfo, undoInfo);
			// The undo policy works on this wrapper, and its getSecond becomes the first time key
			// returned.
			UndoInfoTK<TransitionInfo> undoInfoTK = new UndoInfoTK<TransitionInfo>(undoInfo);
			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, newData, eventInfo, undoInfoTK,
					newData.getClass().getSimpleName(), "undo");
			// Written even when the undo removed the object; updateRow then finds no row, and no
			// error is raised.
			updateRow(newData);
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
			// eventTimeKey is read by field name, so the undo request must have that field.
			return new UndoTimeKeys(undoInfoTK.getSecond(), (String) ObjectUtil.getFieldValue(undoInfo, "eventTimeKey"));
		}
		catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	/**
	 * The stored object, locked; null when an operation that creates the object finds none.
	 */
	private DATA readForWork(KEY keyInfo, String operationName) {
		try {
			return selectByKeyForUpdate(keyInfo);
		}
		catch (NotFoundSignal e) {
			// The prefix check ignores case, so "createLot" and "CreateLot" both start from an
			// empty object.
			if (StringUtils.startsWithIgnoreCase(operationName, "create"))
				return null;
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	private DATA newData(KEY keyInfo) {
		DATA data = (DATA) OrmStandardEngineUtil.createDataInfo(getDataClass(keyInfo));
		data.setKey(ObjectUtil.copyTo(keyInfo));
		return data;
	}

	/**
	 * The policy bean of the operation, as the behaviour executor finds it.
	 */
	private PolicyInfo getPolicy(DataInfo data, String operationName, boolean batch) {
		// The bean name is getMethodName's result plus "Policy"; a batch run looks it up through a
		// separate package lookup.
		String beanName = OrmStandardEngineUtil.getMethodName(operationName) + "Policy";
		String className = batch ? OrmStandardEngineUtil.getPolicyPackageNameForBatch(data, beanName) : OrmStandardEngineUtil.getPolicyPackageName(data, beanName);
		return (PolicyInfo) BundleUtil.getBundleServiceClass(className);
	}
}
