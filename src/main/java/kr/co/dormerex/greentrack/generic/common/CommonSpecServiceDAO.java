/*
 * Manages versioned specification records that move between checked-in and checked-out states and
 * between active and inactive states. checkIn, checkOut, activate, deActivate and changeSpec each
 * open a transaction, load the row with selectByKey, check state fields read by name through
 * ObjectUtil, update the row, and record an event through addHistory. addHistory hands off to
 * executeAddHistory, which builds a companion history object and inserts it through a history
 * service loaded from the bundle. selectLatestVersion and selectOne are read-only queries whose
 * SQL is assembled from the key's table and version metadata.
 */
package kr.co.dormerex.greentrack.generic.common;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmSqlStatement;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.generic.info.CommonSpecService;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;

/**
 * DATA must expose fields named checkState, checkOutUser, checkOutTime and activeState, and KEY
 * must carry a version attribute, because every method reaches them by name through reflection.
 */
public class CommonSpecServiceDAO<KEY extends KeyInfo, DATA extends DataInfo>
		extends CommonServiceDAO<KEY, DATA> implements CommonSpecService<KEY, DATA>
{
    @Override
	public void checkIn(KEY keyInfo, String user, String comment) throws NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
        // The transaction begins before the try, so any Throwable inside the try rolls back all
        // work, including history inserts, before being passed to ExceptionNotify.
        GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try {
            //  check-in can be performed only in checked-out state
            DATA data = selectByKey(keyInfo);
            String checkState = (String) ObjectUtil.getFieldValue(data, "checkState");
            // State values are compared case-insensitively against the constant map.
            if (!checkState.equalsIgnoreCase(GenericServiceProxy.getConstantMap().Spec_CheckedOut))
                throw new FrameworkErrorSignal("NotCheckedOutException", ObjectUtil.getString(keyInfo));

            // check-out user and check-in user should be the same
            String checkOutUser = (String) ObjectUtil.getFieldValue(data, "checkOutUser");
            // The user match is exact and case-sensitive, unlike the state comparison above.
            if (!checkOutUser.equals(user))
                throw new FrameworkErrorSignal("DifferentCheckOutInUserException", ObjectUtil.getString(keyInfo), checkOutUser, user);

            // check-in
            ObjectUtil.setFieldValue(data, "checkState", GenericServiceProxy.getConstantMap().Spec_CheckedIn);
            // The check-out time is cleared to null but the user to an empty string.
            ObjectUtil.setFieldValue(data, "checkOutTime", null);
            ObjectUtil.setFieldValue(data, "checkOutUser", "");
            // The row is updated before the history call so the history copy carries the
            // checked-in state.
            this.update(data);

            // insert history
            addHistory(data, TimeUtils.getCurrentTimestamp(), "CheckIn", user, comment);

            GenericServiceProxy.getTxDataSourceManager().commitTransaction();
        }
        catch (Throwable e)
        {
            GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
            ExceptionNotify.notifyException(e);
        }
	}

    @Override
    public void checkOut(KEY keyInfo, String user, String comment) throws NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
    {
        GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try {
            // check-out can be performed only in checked-in state
            DATA data = selectByKey(keyInfo);
            String checkState = (String) ObjectUtil.getFieldValue(data, "checkState");
            // Any state other than checked-in is treated as checked out: the same user falls
            // through to commit with no update and no history entry, while a different user gets
            // AlreadyCheckedOutException.
            if (!checkState.equalsIgnoreCase(GenericServiceProxy.getConstantMap().Spec_CheckedIn))
            {
                // if checkoutUser and checkoutIn user are match, keep on check-out state
                String checkOutUser = (String) ObjectUtil.getFieldValue(data, "checkOutUser");
                if (!checkOutUser.equals(user))
                    throw new FrameworkErrorSignal("AlreadyCheckedOutException", ObjectUtil.getString(keyInfo), checkOutUser);
            }
            else
            {
                // do check-out
                ObjectUtil.setFieldValue(data, "checkState", GenericServiceProxy.getConstantMap().Spec_CheckedOut);
                // The check-out time and the history event time come from separate clock reads and
                // may differ slightly.
                ObjectUtil.setFieldValue(data, "checkOutTime", TimeUtils.getCurrentTimestamp());
                ObjectUtil.setFieldValue(data, "checkOutUser", user);
                update(data);

                // insert history
                addHistory(data, TimeUtils.getCurrentTimestamp(), "CheckOut", user, comment);
            }

            GenericServiceProxy.getTxDataSourceManager().commitTransaction();
        }
        catch (Throwable e)
        {
            GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
            ExceptionNotify.notifyException(e);
        }
    }

    @Override
    public void activate(KEY keyInfo, String user, String comment) throws NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
        GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try
        {
            // activate can be performed only in checked-in state
            DATA data = selectByKey(keyInfo);
            String checkState = (String)ObjectUtil.getFieldValue(data, "checkState");
            // StringUtils.equalsIgnoreCase accepts null, so a null checkState is simply rejected
            // as not checked in.
            if (!StringUtils.equalsIgnoreCase(checkState, GenericServiceProxy.getConstantMap().Spec_CheckedIn))
            {
                throw new FrameworkErrorSignal("NotCheckedInException", ObjectUtil.getString(keyInfo));
            }

            // activate is available only in inactive state
            String activeState = (String) ObjectUtil.getFieldValue(data,"activeState");
            // Only an exact Spec_NotActive value passes; null or any other value is rejected as
            // already active.
            if (!StringUtils.equalsIgnoreCase(activeState, GenericServiceProxy.getConstantMap().Spec_NotActive))
            {
                throw new FrameworkErrorSignal("AlreadyActiveException", ObjectUtil.getString(keyInfo));
            }

            // activate
            ObjectUtil.setFieldValue(data, "activeState", GenericServiceProxy.getConstantMap().Spec_Active);

            //  deactivate the currently active versions with the same key
            try
            {
                // Builds a where clause from the key's declared fields, skipping any field whose
                // name ends in "version" in any case; a key with fields specName and specVersion
                // yields "specName=? and activeState=?" with binds [specName value, Spec_Active].
                StringBuilder sqlBuilder = new StringBuilder();
                List<Object> bindArgs = new ArrayList<Object>();
                // getDeclaredFields returns only fields declared on the key's own class, so
                // inherited key fields are not part of the condition.
                Field[] fields = keyInfo.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (!StringUtils.endsWithIgnoreCase(field.getName(), "version"))
                    {
                        sqlBuilder.append(field.getName()).append("=? and ");
                        bindArgs.add(ObjectUtil.getFieldValue(keyInfo, field.getName()));
                    }
                }
                sqlBuilder.append("activeState=?");
                bindArgs.add(GenericServiceProxy.getConstantMap().Spec_Active);

                List<DATA> resultData = this.select(sqlBuilder.toString(), bindArgs.toArray());

                // Every previously active sibling version is set inactive, saved, and given a
                // Deactivate history entry with the caller's user and comment.
                for (int i=0;i<resultData.size();i++){
                    ObjectUtil.setFieldValue(resultData.get(i), "activeState", GenericServiceProxy.getConstantMap().Spec_NotActive);
                    update(resultData.get(i));
                    addHistory(resultData.get(i), TimeUtils.getCurrentTimestamp(), "Deactivate", user, comment);
                }
            }
            catch (NotFoundSignal ne)
            {
                // there may not be an active version
            }

            // The activated row is saved last, after its siblings have been turned off.
            update(data);

            // insert history
            addHistory(data, TimeUtils.getCurrentTimestamp(), "Activate", user, comment);

            GenericServiceProxy.getTxDataSourceManager().commitTransaction();
        }
        catch (Throwable e)
        {
            GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
            ExceptionNotify.notifyException(e);
        }
    }

    @Override
    public void deActivate(KEY keyInfo, String user, String comment) throws NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal {
        GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try
        {
            DATA data = selectByKey(keyInfo);
            String activeState = (String) ObjectUtil.getFieldValue(data, "activeState");
            // Deactivation checks only activeState; the check-in state is not consulted.
            if (!activeState.equalsIgnoreCase(GenericServiceProxy.getConstantMap().Spec_Active))
                throw new FrameworkErrorSignal("NotActiveException", ObjectUtil.getString(keyInfo));

            // deactivate
            ObjectUtil.setFieldValue(data, "activeState", GenericServiceProxy.getConstantMap().Spec_NotActive);

            update(data);

            // insert history
            addHistory(data, TimeUtils.getCurrentTimestamp(), "Deactivate", user, comment);

            GenericServiceProxy.getTxDataSourceManager().commitTransaction();
        }
        catch (Throwable e)
        {
            GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
            ExceptionNotify.notifyException(e);
        }
    }

    @Override
    public void changeSpec(KEY keyInfo, TransitionInfo changeSpecInfo, String user, String comment)
        throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
    {
        GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try {
            // in checked-out state
            DATA data = selectByKey(keyInfo);
            String checkState = (String) ObjectUtil.getFieldValue(data, "checkState");
            // Spec changes are allowed only while the row is checked out by the same user who
            // requests the change.
            if (! checkState.equalsIgnoreCase(GenericServiceProxy.getConstantMap().Spec_CheckedOut))
                throw new FrameworkErrorSignal("NotCheckedOutException", ObjectUtil.getString(keyInfo));

            // check-out and change-spec user should be the same
            String checkOutUser = (String) ObjectUtil.getFieldValue(data, "checkOutUser");
            if (!checkOutUser.equals(user))
                throw new FrameworkErrorSignal("AlreadyCheckedOutException", ObjectUtil.getString(keyInfo), checkOutUser);

            // change spec
            data = setChangeSpecInfo(keyInfo, changeSpecInfo);
            update(data);

            // insert history
            addHistory(data, TimeUtils.getCurrentTimestamp(), "changeSpec", user, comment);

            GenericServiceProxy.getTxDataSourceManager().commitTransaction();
        }
        catch (Throwable e)
        {
            GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
            ExceptionNotify.notifyException(e);
        }
    }

	@Override
	public String selectLatestVersion(KEY keyInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		try {
			StringBuilder strBuilder = new StringBuilder();
			// Table and version column names come from the key's ORM metadata and are concatenated
			// directly into the SQL text.
			String tableName = OrmStandardEngineUtil.getTableName(keyInfo);
			String versionAttributeName = OrmStandardEngineUtil.getVersionAttributeName(keyInfo);

			strBuilder.append("select ");

			// read the primary key index in descending order so the latest version comes first
			if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
				strBuilder.append(" top 1 ");
			else
				strBuilder.append("/*+ index_desc(" + tableName + ", " + tableName.toUpperCase() + "_PK) */ ");

			// Only the version column is selected, so each result row has a single value.
			strBuilder.append(versionAttributeName);

			strBuilder.append(" from ").append(tableName);

			// SQL Server index hint on the primary key
			if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
				strBuilder.append(" with(index(").append(tableName.toUpperCase()).append("_PK))");

			strBuilder.append(" where ");

			Map<String, String> withoutColumns = new HashMap<String, String>();
			withoutColumns.put(versionAttributeName, versionAttributeName);
			// The where condition covers all key columns except the version; the returned
			// statement supplies both the fragment and its bind values.
			OrmSqlStatement sqlStatement = OrmStandardEngineUtil.getSqlPrimaryWithoutColumns(keyInfo, withoutColumns);
			strBuilder.append(" ").append(sqlStatement.getQuery());

			// Oracle takes the first row read through the hinted index, SQL Server sorts by
			// version descending under top 1, and other types apply no limit and rely on taking
			// the first row below.
			if ("ORACLE".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
				strBuilder.append(" and rownum = 1");
			else if ("SQLSERVER".equals(greenFrameServiceProxy.getSqlTemplate().getRDBType()))
				strBuilder.append(" order by ").append(versionAttributeName).append(" desc");

			List<Map<String, Object>> resultList = (List<Map<String, Object>>) GenericServiceProxy.getSqlMesTemplate().queryForList(strBuilder.toString(), sqlStatement.getBindSet());

			// An empty result means no version exists for the non-version key values.
			if (resultList.size() == 0)
				throw new NotFoundSignal(this.getClass(), "selectLatestVersion", ObjectUtil.getString(keyInfo), strBuilder.toString());

			// The first row's first column holds the version value, read as a String.
			ListOrderedMap orderMap = (ListOrderedMap)resultList.get(0);
			String result = (String)orderMap.getValue(0);
			return result;
		}
		catch (Exception e) {
			// Every exception, including the NotFoundSignal above, is converted by ExceptionNotify
			// and thrown from here.
			throw ExceptionNotify.getNotifyException(e);	
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public DATA selectOne(KEY keyInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// Active 이면 activeState 로 select / 아니면 입력 version 으로 select
		try {
			DATA result = null;

			String versionAttributeName = OrmStandardEngineUtil.getVersionAttributeName(keyInfo);
			Object version = ObjectUtil.getFieldValue(keyInfo, versionAttributeName);

			// A missing version is rejected, because the version decides which query runs.
			if (version == null)
				throw new FrameworkErrorSignal("InvalidArgumentsException","not version","must have version");

			String versionNumber = (String)version;

			// A version equal to Spec_Active is a request for whichever version is currently
			// active, not a literal version number.
			if(versionNumber.equalsIgnoreCase(GenericServiceProxy.getConstantMap().Spec_Active))
			{
				// drop the trailing version condition and select by activeState instead
				String sql = OrmStandardEngineUtil.generateSqlStatement("select", keyInfo);

				// Cuts the version column name plus two characters off the end of the generated
				// statement, e.g. 13 characters for "specVersion=?", which requires the generated
				// SQL to end with that condition.
				sql =  sql.substring(0, sql.length() - (versionAttributeName.length()+2));
				// The active constant is written into the SQL as a quoted literal rather than a
				// bind value.
				sql = sql + " activeState = " + "'" + GenericServiceProxy.getConstantMap().Spec_Active + "'";
				Map<String, String> withoutColumns = new HashMap<String, String>();
				withoutColumns.put(versionAttributeName, versionAttributeName);

				// The binds leave out the version, since its placeholder was cut from the SQL.
				List<Map<String, Object>> resultList = (List<Map<String, Object>>) GenericServiceProxy.getSqlMesTemplate().queryForList(sql, OrmStandardEngineUtil.getPrimaryWithoutColumns(keyInfo, withoutColumns));

				if (resultList.size() == 0)
					throw new NotFoundSignal(this.getClass(), "selectOne", ObjectUtil.getString(keyInfo), sql);

				// The raw rows are mapped onto a new data object created for this DAO class.
				result = (DATA) OrmStandardEngineUtil.ormExecute(OrmStandardEngineUtil.createDataInfo(this.getClass()), resultList);
			}
			else
			{
				String sql = OrmStandardEngineUtil.generateSqlStatement("select", keyInfo);

				// With no excluded columns, every key column including the version is bound.
				List<Map<String, Object>> resultList = (List<Map<String, Object>>) GenericServiceProxy.getSqlMesTemplate().queryForList(sql, OrmStandardEngineUtil.getPrimaryWithoutColumns(keyInfo, null));

				if (resultList.size() == 0)
					throw new NotFoundSignal(this.getClass(), "selectOne", ObjectUtil.getString(keyInfo), sql);

				result = (DATA) OrmStandardEngineUtil.ormExecute(OrmStandardEngineUtil.createDataInfo(this.getClass()), resultList);
			}

			return result;
		}
		catch (Throwable e)
		{
			throw ExceptionNotify.getNotifyException(e);
		}
	}
    
    // add History - overloading
    protected void addHistory(DATA data, Timestamp eventTime, String eventName, String user, String comment) throws FrameworkErrorSignal, DuplicateNameSignal
    {
    	 // Both overloads end in executeAddHistory; this one records the given object as it stands
    	 // in memory.
    	 executeAddHistory(data, eventTime, eventName, user, comment);
    }

    protected void addHistory(KEY keyInfo, Timestamp eventTime, String eventName, String user, String comment) throws FrameworkErrorSignal, DuplicateNameSignal
    {
    	// Loads the stored row first so the history entry reflects the persisted state.
    	DATA data = selectByKey(keyInfo);
    	executeAddHistory(data, eventTime, eventName, user, comment);
    }

    protected DATA setChangeSpecInfo(KEY keyInfo, TransitionInfo changeSpecInfo) throws FrameworkErrorSignal
    {
        try {
            DATA data = selectByKey(keyInfo);
            // Fields of the transition info are copied onto the freshly loaded row.
            ObjectUtil.copyField(changeSpecInfo, data);

            return data;
        } catch (NotFoundSignal e){
            // A missing row gives null instead of an exception.
            return null;
        }
    }
    
    private void executeAddHistory(Object dataOrKey, Timestamp eventTime, String eventName, String user, String comment) throws FrameworkErrorSignal, DuplicateNameSignal {
    	// Opens its own transaction inside the callers' transactions; a failure is rolled back and
    	// passed to ExceptionNotify.
    	GenericServiceProxy.getTxDataSourceManager().beginTransaction();

        try
		{
			// get HistoryService from bundle
			String historyServiceClass = OrmStandardEngineUtil.getHistoryPackageName((DataInfo)dataOrKey);
			
			// The history type is found by appending "History" to the data class name, so a data
			// class Spec needs a class SpecHistory.
			DataInfo historyData = (DataInfo) ObjectUtil.newInstanceByClassName(dataOrKey.getClass().getName() + "History");

			CommonHistoryService historyService = (CommonHistoryService) BundleUtil.getBundleServiceClass(historyServiceClass);

			// get History object data merging data and key info
			ObjectUtil.copyFieldNotEqual(OrmStandardEngineUtil.getKeyInfo(dataOrKey), historyData.getKey());
			ObjectUtil.copyFieldNotEqual(dataOrKey, historyData);

			// set event info
			ObjectUtil.setFieldValue(historyData.getKey(), "timeKey", TimeUtils.getEventTimeKeyFromTimestamp(eventTime));
			ObjectUtil.setFieldValue(historyData, "eventTime", eventTime);
			ObjectUtil.setFieldValue(historyData, "eventName", eventName);
			ObjectUtil.setFieldValue(historyData, "eventUser", user);
			ObjectUtil.setFieldValue(historyData, "eventComment", comment);

			// The insert runs through the bundle-loaded history service.
			historyService.insert(historyData);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
    }
}
