/*
 * Default policy that stamps event metadata onto data records, writes history records, copies
 * user-defined field values onto declared fields, and forwards quantity calculations to the shared
 * policy utility obtained from GenericServiceProxy. History writing resolves an adaptor and a
 * history service by names derived from the new record, builds a "<ClassName>History" instance per
 * record, lets the adaptor fill it from old and new values, then inserts it. Event stamping checks
 * the caller's expected last event time key against the record, assigns a new key, and copies
 * name, time, user, comment and reason values onto the record. Batch variants pair arrays by index
 * and take class names, event names and time keys from the first element.
 */
package kr.co.dormerex.greentrack.generic.policy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonHistoryDataAdaptor;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.PolicyInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.master.GradeMap;
import kr.co.dormerex.greentrack.generic.util.ReflectionUtil;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.generic.validation.CommonValidateExecutor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.framework.BundleContext;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.osgi.context.BundleContextAware;

/**
 * Subclasses reach the shared validation executor, policy utility and constant maps through the
 * protected helpers at the end, each fetched from GenericServiceProxy on every call rather than
 * cached.
 */
public class CommonPolicy implements PolicyInfo, BundleContextAware, ApplicationContextAware   
{
	/**
	 * Built from getClass(), so a subclass logs under its own runtime class name.
	 */
	protected Log log = LogFactory.getLog(getClass());
	
	/**
	 * Both contexts are null until the container calls the setters below, and only executePolicy
	 * reads them.
	 */
	private BundleContext bc;
	private ApplicationContext ac;	
	
	@Override
	public void setBundleContext(BundleContext bundleContext) {
		this.bc = bundleContext;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)throws BeansException
	{
		this.ac = applicationContext;
	}
	
	@Override
	public void calculateQuantity(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Only newData reaches the utility; the old record, event and transition arguments are
		// ignored here and in the other quantity overloads.
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantity(newData);
	}
	
	@Override
	public void calculateQuantity(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantity(newDataList);
	}
	
	@Override
	public void calculateQuantityG(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantityG(newData);
	}
	
	@Override
	public void calculateQuantityG(DataInfo[] oldDataArray, DataInfo[] newDataArray, EventInfo eventInfo, TransitionInfo[] transitionInfoArray)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantityG(newDataArray);
	}
	
	@Override
	public void calculateQuantityQ(DataInfo[] oldDataArray, DataInfo[] newDataArray, EventInfo eventInfo, TransitionInfo[] transitionInfoArray)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantityQ(newDataArray);
	}
	
	@Override
	public void calculateQuantityQ(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		GenericServiceProxy.getCommonPolicyUtil().calculateQuantityQ(newData);
	}
	
	@Override
	public DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Unlike addHistoryN, the adaptor receives the record's prior state as oldData, so history
		// can reflect before and after values.
		return executeAddHistory(oldData, newData, eventInfo, transitionInfo);
	}
	
	@Override
	public DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return executeAddHistoryForBatch(oldDataList, newDataList, eventInfo, transitionInfoList);
	}
	

	@Override
	public DataInfo addHistoryN(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		// Passes newData as both old and new, so the adaptor sees identical before and after
		// values and the oldData argument is never used.
		return executeAddHistory(newData, newData, eventInfo, transitionInfo);
		
	}

	@Override
	public DataInfo[] addHistoryN(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return executeAddHistoryForBatch(newDataList, newDataList, eventInfo, transitionInfoList);	
	}

	/**
	 * The adaptor and history service names come from newData, but the history type comes from
	 * oldData's class, for example a com.x.Lot record yields com.x.LotHistory. Any Throwable,
	 * including lookup, cast or reflection failures, is passed to
	 * ExceptionNotify.getNotifyException and the result is rethrown.
	 */
	private DataInfo executeAddHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal,
	DuplicateNameSignal, FrameworkErrorSignal
	{
		try
		{
			
			//determine class Name
			String adaptorClassName = OrmStandardEngineUtil.getHistoryAdaptorPackageName(newData);
			//get HistoryAdaptor instance
			CommonHistoryDataAdaptor historyDataAdaptor = (CommonHistoryDataAdaptor)BundleUtil.getBundleServiceClass(adaptorClassName);
			DataInfo historyData = (DataInfo) ObjectUtil.newInstanceByClassName(oldData.getClass().getName()+"History");
			
			//execute add history
			historyDataAdaptor.setHV(oldData, newData, historyData);

			//determine class Name
			String historyClassName = OrmStandardEngineUtil.getHistoryPackageName(newData);
			//get bundle service instance
			CommonHistoryService historyService = (CommonHistoryService)BundleUtil.getBundleServiceClass(historyClassName);
			// The object returned is the same instance handed to insert.
			historyService.insert(historyData);
			
			return historyData;
		}
		catch(Throwable e)
		{
			throw ExceptionNotify.getNotifyException(e);
		}
		
	}
	
	/**
	 * Old and new records are paired by index, so newDataList needs at least as many entries as
	 * oldDataList; an empty newDataList fails at element zero and is routed through
	 * ExceptionNotify like any other failure. Adaptor and service are resolved once from the first
	 * new record, which assumes every element shares its type.
	 */
	private DataInfo[] executeAddHistoryForBatch(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		try
		{
			//determine class Name
			String adaptorClassName = OrmStandardEngineUtil.getHistoryAdaptorPackageName(newDataList[0]);
			//get HistoryAdaptor instance
			CommonHistoryDataAdaptor historyDataAdaptor = (CommonHistoryDataAdaptor)BundleUtil.getBundleServiceClass(adaptorClassName);
			
			
			// Tracks the position in newDataList matching the current oldDataList element.
			int nOrderOldDataInfo=0;
			List<DataInfo> historyList = new ArrayList<DataInfo>();
			for (DataInfo oldDataInfo : oldDataList)
			{
				DataInfo historyData = (DataInfo) ObjectUtil.newInstanceByClassName(oldDataInfo.getClass().getName()+"History");
				
				//execute add history
				historyDataAdaptor.setHV(oldDataInfo, newDataList[nOrderOldDataInfo], historyData);
				historyList.add(historyData);
				
				nOrderOldDataInfo++;
			}
			
			//determine class Name
			String historyClassName = OrmStandardEngineUtil.getHistoryPackageName(newDataList[0]);
			//get bundle service instance
			CommonHistoryService historyService = (CommonHistoryService)BundleUtil.getBundleServiceClass(historyClassName);
			// Insert happens once after the whole list is built, so if setHV fails on any element
			// nothing is inserted.
			historyService.insert(historyList);
			
			
			// A zero-length template only supplies the element type; toArray allocates a correctly
			// sized DataInfo array.
			DataInfo[] returnData = new DataInfo[0];
			return historyList.toArray(returnData);
		}
		catch(Throwable e)
		{
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	/**
	 * Looks up the bean by class name through both injected contexts, then requires a public
	 * method on the bean's runtime class whose parameters are exactly DataInfo, DataInfo,
	 * EventInfo and TransitionInfo. Any Exception, including a missing method or one thrown inside
	 * the invoked method, goes to ExceptionNotify.notifyException.
	 */
	public void executePolicy(Class bundleServiceClass, String methodName, DataInfo oldData, DataInfo newData, EventInfo eventInfo,TransitionInfo transitionInfo) 
			throws FrameworkErrorSignal
	{
		try
		{
			Object beanInstance = BundleUtil.getBundleServiceClass(bc, ac, bundleServiceClass.getName());
		
			Class beanClass = beanInstance.getClass();
			Method method = beanClass.getMethod(methodName, DataInfo.class, DataInfo.class, EventInfo.class, TransitionInfo.class);
			method.invoke(beanInstance, oldData, newData, eventInfo, transitionInfo);
		}
		catch(Exception e)
		{
			ExceptionNotify.notifyException(e);
		}
	}
	
	@Override
	public void setUdfs(DataInfo dataInfo, TransitionInfo transitionInfo)
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal 
	{
		// Hands the utility the UDF value maps of the record and of the transition.
		GenericServiceProxy.getCommonPolicyUtil().setUdfs(ObjectUtil.getUdfsValue(dataInfo), ObjectUtil.getUdfsValue(transitionInfo));
	}
	
	@Override
	public void setEventInfo(DataInfo dataInfo, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// With no explicit event name, it is taken from the transition class's simple name minus a
		// trailing "Info", for example ChangeStateInfo becomes ChangeState.
		if( StringUtils.isEmpty(eventInfo.getEventName()))
		{
			String eventName = transitionInfo.getClass().getSimpleName();
			if( eventName.endsWith("Info"))
				eventInfo.setEventName(eventName.substring(0,eventName.length() -4));
			else
				eventInfo.setEventName(eventName);
		}
		
		//check eventTimeKey
		String datalastEventtimeKey = (String)ObjectUtil.getFieldValue(dataInfo, "lastEventTimeKey");
		// If the caller supplies an expected last event time key, it must equal the record's
		// current key exactly or InvalidTransactionException is thrown; otherwise the key is
		// normalised to an empty string, so a null becomes "".
		if(StringUtils.isNotEmpty(eventInfo.getLastEventTimekey()))
		{
			if( !eventInfo.getLastEventTimekey().equals(datalastEventtimeKey))
				throw new FrameworkErrorSignal("InvalidTransactionException", ObjectUtil.getString(dataInfo.getKey()),
						datalastEventtimeKey, "EventInfo", eventInfo.getLastEventTimekey());
		}
		else
		{
			eventInfo.setLastEventTimekey("");
		}
		
		//set eventtimeKey and lastEventtimeKey
		TimeUtils.setTime4EventInfo(datalastEventtimeKey, eventInfo);
		// The ordering check runs only when the record already has a last event time key; a record
		// with none accepts whatever key TimeUtils assigned.
		if(StringUtils.isNotEmpty(datalastEventtimeKey))
		{
			// Keys are compared as strings, lexicographically; a result of zero or more means the
			// new key is equal to or earlier than the record's last key.
			int timeKeyDiff = datalastEventtimeKey.compareTo(eventInfo.getEventTimeKey());
			
			if( timeKeyDiff >= 0)
			{
				log.warn(String.format("Check Timekey validation: %s (LastEventTimekey:%s, NewEventTimekey:%s)", eventInfo.isCheckTimekeyValidation(), datalastEventtimeKey, eventInfo.getEventTimeKey()));
				
				// A warning is logged either way; in strict mode the call fails with
				// InvalidEventTimeException carrying the record key, event name, new key and the
				// record's last event name and key. Otherwise the key is replaced with the current
				// one, which is not compared again.
				if(eventInfo.isCheckTimekeyValidation())
				{
					throw new FrameworkErrorSignal("InvalidEventTimeException", 
							ObjectUtil.getString(dataInfo.getKey()), eventInfo.getEventName(), eventInfo.getEventTimeKey(),
							 (String)ObjectUtil.getFieldValue(dataInfo, "lastEventName"), datalastEventtimeKey);
				}				
				else
				{
					eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
				}
			}
		}

		// set  eventInfo
		ObjectUtil.setFieldValue(dataInfo, "lastEventName", eventInfo.getEventName());
		// These five fields are set unconditionally, while the optional ones below are written
		// only when hasFiled finds them on the record.
		ObjectUtil.setFieldValue(dataInfo, "lastEventTimeKey", eventInfo.getEventTimeKey());
		ObjectUtil.setFieldValue(dataInfo, "lastEventTime", eventInfo.getEventTime());
		ObjectUtil.setFieldValue(dataInfo, "lastEventUser", eventInfo.getEventUser());
		ObjectUtil.setFieldValue(dataInfo, "lastEventComment", eventInfo.getEventComment());
		// The flag is reset to "N" on every event stamped here.
		if(ObjectUtil.hasFiled(dataInfo, "lastEventFlag"))
			ObjectUtil.setFieldValue(dataInfo, "lastEventFlag", "N");
		if(ObjectUtil.hasFiled(dataInfo, "reasonCodeType"))
			ObjectUtil.setFieldValue(dataInfo, "reasonCodeType", eventInfo.getReasonCodeType());
		if(ObjectUtil.hasFiled(dataInfo, "reasonCode"))
			ObjectUtil.setFieldValue(dataInfo, "reasonCode", eventInfo.getReasonCode());
			
		
		// Lot and Product are matched by simple class name, ignoring case; their source and
		// destination names are cleared to empty strings on each event.
		if("Lot".equalsIgnoreCase(dataInfo.getClass().getSimpleName()))
		{
			ObjectUtil.setFieldValue(dataInfo, "sourceLotName", "");
			ObjectUtil.setFieldValue(dataInfo, "destinationLotName", "");
		}
		else if("Product".equalsIgnoreCase(dataInfo.getClass().getSimpleName()))
		{
			ObjectUtil.setFieldValue(dataInfo, "sourceProductName", "");
			ObjectUtil.setFieldValue(dataInfo, "destinationProductName", "");
		}
	}
	
	/**
	 * Only the first record's last event time key and the first transition's class name are
	 * consulted, and every record then receives identical event values. An empty dataInfoList
	 * fails at get(0) before anything is stamped, and transitionInfoList is read only when the
	 * event name is empty.
	 */
	@Override
	public void setEventInfoForBatch(List<DataInfo> dataInfoList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		if( StringUtils.isEmpty(eventInfo.getEventName()))
		{
			String eventName = transitionInfoList[0].getClass().getSimpleName();
			if( eventName.endsWith("Info"))
				eventInfo.setEventName(eventName.substring(0,eventName.length() -4));
			else
				eventInfo.setEventName(eventName);
		}
		
		//check eventTimeKey
		String datalastEventtimeKey = (String)ObjectUtil.getFieldValue(dataInfoList.get(0), "lastEventTimeKey");
		if(StringUtils.isNotEmpty(eventInfo.getLastEventTimekey()))
		{
			if( !eventInfo.getLastEventTimekey().equals(datalastEventtimeKey))
				throw new FrameworkErrorSignal("InvalidTransactionException", ObjectUtil.getString(dataInfoList.get(0).getKey()),
						datalastEventtimeKey, "EventInfo", eventInfo.getLastEventTimekey());
		}
		else
		{
			eventInfo.setLastEventTimekey("");
		}
		
		TimeUtils.setTime4EventInfo(datalastEventtimeKey, eventInfo);
		if(StringUtils.isNotEmpty(datalastEventtimeKey))
		{
			int timeKeyDiff = datalastEventtimeKey.compareTo(eventInfo.getEventTimeKey());
			// As in the single version, a key that is not later is replaced with the current time
			// key when strict checking is off.
			if( timeKeyDiff >= 0)
			{
				log.warn(String.format("Check Timekey validation: %s (LastEventTimekey:%s, NewEventTimekey:%s)", eventInfo.isCheckTimekeyValidation(), datalastEventtimeKey, eventInfo.getEventTimeKey()));
				
				if(eventInfo.isCheckTimekeyValidation())
				{
					throw new FrameworkErrorSignal("InvalidEventTimeException", 
							ObjectUtil.getString(dataInfoList.get(0).getKey()), eventInfo.getEventName(), eventInfo.getEventTimeKey(),
							 (String)ObjectUtil.getFieldValue(dataInfoList.get(0), "lastEventName"), datalastEventtimeKey);
				}
				else
				{
					eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
				}
			}
		}

		// Stamping happens only after the time key checks pass, so a failed check leaves every
		// record in the list unchanged.
		for(DataInfo dataInfo : dataInfoList)
		{
			// set  eventInfo
			ObjectUtil.setFieldValue(dataInfo, "lastEventName", eventInfo.getEventName());
			ObjectUtil.setFieldValue(dataInfo, "lastEventTimeKey", eventInfo.getEventTimeKey());
			ObjectUtil.setFieldValue(dataInfo, "lastEventTime", eventInfo.getEventTime());
			ObjectUtil.setFieldValue(dataInfo, "lastEventUser", eventInfo.getEventUser());
			ObjectUtil.setFieldValue(dataInfo, "lastEventComment", eventInfo.getEventComment());
			if(ObjectUtil.hasFiled(dataInfo, "lastEventFlag"))
				ObjectUtil.setFieldValue(dataInfo, "lastEventFlag", "N");
			if(ObjectUtil.hasFiled(dataInfo, "reasonCodeType"))
				ObjectUtil.setFieldValue(dataInfo, "reasonCodeType", eventInfo.getReasonCodeType());
			if(ObjectUtil.hasFiled(dataInfo, "reasonCode"))
				ObjectUtil.setFieldValue(dataInfo, "reasonCode", eventInfo.getReasonCode());
			
			
			if("Lot".equalsIgnoreCase(dataInfo.getClass().getSimpleName()))
			{
				ObjectUtil.setFieldValue(dataInfo, "sourceLotName", "");
				ObjectUtil.setFieldValue(dataInfo, "destinationLotName", "");
			}
			else if("Product".equalsIgnoreCase(dataInfo.getClass().getSimpleName()))
			{
				ObjectUtil.setFieldValue(dataInfo, "sourceProductName", "");
				ObjectUtil.setFieldValue(dataInfo, "destinationProductName", "");
			}
		}
	}
	

	@Override
	public void setUndoInfo(DataInfo dataInfo,EventInfo eventInfo, TransitionInfo undoInfo)
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Here the expected key is read from the undo transition itself rather than from
		// EventInfo, and a mismatch raises InvalidTransactionException.
		String infoLastEventTimeKey = (String)ObjectUtil.getFieldValue(undoInfo, "lastEventTimeKey");
		String dataLastEventTimeKey = (String)ObjectUtil.getFieldValue(dataInfo, "lastEventTimeKey");
		
		//set & check timeKey
		if( StringUtils.isNotEmpty(infoLastEventTimeKey)
		 && !StringUtils.equals(infoLastEventTimeKey, dataLastEventTimeKey))
		{
			throw new FrameworkErrorSignal("InvalidTransactionException", ObjectUtil.getString(dataInfo.getKey()),
					"UndoInfo", dataLastEventTimeKey, infoLastEventTimeKey);
		}
		// Cleared after the check whether or not a key was supplied.
		ObjectUtil.setFieldValue(undoInfo, "lastEventTimeKey", "");
		
		// One timestamp feeds both the missing event time key and the missing event time, so when
		// both are filled they describe the same instant.
		Timestamp currentTimeStamp = TimeUtils.getCurrentTimestamp();
		String infoEventTimeKey = (String)ObjectUtil.getFieldValue(undoInfo, "eventTimeKey");
		if(StringUtils.isEmpty(infoEventTimeKey))
		{
			ObjectUtil.setFieldValue(undoInfo, "eventTimeKey", TimeUtils.getEventTimeKeyFromTimestamp(currentTimeStamp));
		}
		
		//set eventTime
		Timestamp infoEventTime = (Timestamp)ObjectUtil.getFieldValue(undoInfo, "eventTime");
		if(infoEventTime == null)
		{
			ObjectUtil.setFieldValue(undoInfo, "eventTime", currentTimeStamp);
		}
	}
	
	/**
	 * For each UDF name matching a field declared directly on newData's class (getDeclaredField
	 * skips inherited fields), the string value is copied into that field; other names are
	 * skipped. For example, udfs {priority=3, note=x} on a class declaring only priority sets
	 * priority and ignores note.
	 */
	@Override
	public void updateStandardField(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		UdfAccessor udfs = (UdfAccessor) transitionInfo;
		Map<String, String> udfValues = udfs.getUdfs();
		for ( String fieldName : udfValues.keySet() ){
			try{
				Field standardField = newData.getClass().getDeclaredField(fieldName);
				// The field name equals fieldName, so this fetches the same map entry.
				String value = udfValues.get(standardField.getName());
				// Lets the copy reach private fields.
				standardField.setAccessible(true);
				ObjectUtil.copyFieldValue(standardField, newData, value);
			}catch (SecurityException e) {
				continue;
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
	}
	
	@Override
	public void updateStandardField(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The loop length comes from oldDataList while elements are read from newDataList and
		// transitionInfoList, so both must be at least that long. Each copy uses
		// ReflectionUtil.copyFieldValue, not the ObjectUtil call used by the single-record
		// version.
		for(int i=0; i<oldDataList.length; i++){
			DataInfo newData = newDataList[i];
			TransitionInfo transitionInfo = transitionInfoList[i];
			// Each transition must implement UdfAccessor, otherwise the cast throws
			// ClassCastException, which neither catch clause handles.
			UdfAccessor udfs = (UdfAccessor) transitionInfo;
			Map<String, String> udfValues = udfs.getUdfs();
			for ( String fieldName : udfValues.keySet() ){
				try{
					Field standardField = newData.getClass().getDeclaredField(fieldName);
					String value = udfValues.get(standardField.getName());
					standardField.setAccessible(true);
					ReflectionUtil.copyFieldValue(standardField, newData, value);
				}catch (SecurityException e) {
					continue;
				} catch (NoSuchFieldException e) {
					continue;
				}
			}
		}
	}
	
	protected void executeValidation(final String behaviorName, final String fullPolicyBeanName, final String validationName,
			final KeyInfo keyInfo, final Object ... args) throws FrameworkErrorSignal
	{		
		GenericServiceProxy.getCommonValidateExecutor().executeValidation(behaviorName, fullPolicyBeanName, validationName, keyInfo, args);
	}
	
	/**
	 * Uses this object's runtime class name as the policy bean name, so a call from a subclass is
	 * reported under the subclass.
	 */
	protected void executeValidation(final String behaviorName, final String validationName,
			final KeyInfo keyInfo, final Object ... args) throws FrameworkErrorSignal
	{
		GenericServiceProxy.getCommonValidateExecutor().executeValidation(behaviorName, this.getClass().getName(), validationName, keyInfo, args);
	}
	
	protected CommonValidateExecutor getCommonValidateExecutor()
	{
		return GenericServiceProxy.getCommonValidateExecutor();
	}
	
	protected CommonPolicyUtil getCommonPolicyUtil(){
		return GenericServiceProxy.getCommonPolicyUtil();
	}
	
	protected AbstractConstantMap getConstantMap() {
		return GenericServiceProxy.getConstantMap();
	}
	
	protected GradeMap getGradeMap() {
		return GenericServiceProxy.getGradeMap();
	}

	
}
