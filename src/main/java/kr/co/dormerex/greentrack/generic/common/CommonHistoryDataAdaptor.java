package kr.co.dormerex.greentrack.generic.common;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CRData;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;

/**
 * Builds the history row of an object's event, and undoes an object's last event from its history.
 * A history row holds the object's values after the event, the event's name, time, user and
 * comment, and a cancel flag that an undo sets to "C".
 */
public abstract class CommonHistoryDataAdaptor<DATA extends DataInfo, HKEY extends KeyInfo, HDATA extends DataInfo> {

	public static final String CANCELED = "C";

	/**
	 * The history key of the object, all but the time key.
	 */
	protected abstract HKEY getHistoryKey(DATA dataInfo);

	/**
	 * Fills the history row from the object after the event; its time key is the object's
	 * lastEventTimeKey.
	 */
	@SuppressWarnings("unchecked")
	public HDATA setHV(DATA oldData, DATA newData, HDATA historyData) {
		ObjectUtil.copyFieldNotEqual(newData, historyData);
		HKEY historyKey = getHistoryKey(newData);
		ObjectUtil.setFieldValue(historyKey, "timeKey", ObjectUtil.getFieldValue(newData, "lastEventTimeKey"));
		((DataInfo<HKEY>) historyData).setKey(historyKey);
		copyIfPresent(newData, "lastEventName", historyData, "eventName");
		copyIfPresent(newData, "lastEventTime", historyData, "eventTime");
		copyIfPresent(newData, "lastEventUser", historyData, "eventUser");
		copyIfPresent(newData, "lastEventComment", historyData, "eventComment");
		copyIfPresent(newData, "lastEventFlag", historyData, "eventFlag");
		return historyData;
	}

	private static void copyIfPresent(Object source, String sourceName, Object target, String targetName) {
		if (ObjectUtil.hasFiled(source, sourceName) && ObjectUtil.hasFiled(target, targetName))
			ObjectUtil.setFieldValue(target, targetName, ObjectUtil.getFieldValue(source, sourceName));
	}

	/**
	 * Cancels the object's last history row that is not canceled yet and gives the object the
	 * values of the row before it; when that row recorded the object's creation, the object is
	 * removed. Returns the time key of the canceled row.
	 */
	@SuppressWarnings("unchecked")
	public String undo(DATA data, String eventTimeKey, Timestamp eventTime, String eventName, String eventUser) throws FrameworkErrorSignal {
		CommonHistoryService<KeyInfo, HDATA> historyService = (CommonHistoryService<KeyInfo, HDATA>) BundleUtil
				.getBundleServiceClass(OrmStandardEngineUtil.getHistoryPackageName(data));
		HKEY historyKey = getHistoryKey(data);
		StringBuilder condition = new StringBuilder();
		List<Object> bindSet = new ArrayList<Object>();
		for (String fieldName : ObjectUtil.getFieldNames(historyKey)) {
			Object value = ObjectUtil.getFieldValue(historyKey, fieldName);
			if ("timeKey".equals(fieldName) || value == null)
				continue;
			condition.append(fieldName).append("=? and ");
			bindSet.add(value);
		}
		condition.append("(cancelFlag is null or cancelFlag<>?) order by timeKey desc");
		bindSet.add(CANCELED);
		List<HDATA> histories;
		try {
			histories = historyService.select(condition.toString(), bindSet.toArray());
		}
		catch (NotFoundSignal e) {
			throw new FrameworkErrorSignal("NoEventToUndoException", e, ObjectUtil.getString(data.getKey()));
		}

		HDATA canceled = histories.get(0);
		ObjectUtil.setFieldValue(canceled, "cancelFlag", CANCELED);
		ObjectUtil.setFieldValue(canceled, "cancelTimeKey", eventTimeKey);
		historyService.update(canceled);

		// Undoing the event that created the object removes the object.
		if (histories.size() == 1) {
			KeyInfo key = data.getKey();
			GenericServiceProxy.getSqlMesTemplate().update(OrmStandardEngineUtil.generateSqlStatement("delete", key),
					OrmStandardEngineUtil.getPrimaryWithoutColumns(key, null));
		}
		else
			replace(data, new CRData<HDATA>(canceled, histories.get(1)));
		return (String) ObjectUtil.getFieldValue(canceled.getKey(), "timeKey");
	}

	/**
	 * Gives the object the values of the recovered row, its event fields included.
	 */
	public DATA replace(DATA data, CRData<HDATA> crData) throws FrameworkErrorSignal {
		HDATA recovered = crData.getRecoveredData();
		KeyInfo key = data.getKey();
		ObjectUtil.copyFieldNotEqual(recovered, data);
		copyIfPresent(recovered, "eventName", data, "lastEventName");
		copyIfPresent(recovered, "eventTime", data, "lastEventTime");
		copyIfPresent(recovered, "eventUser", data, "lastEventUser");
		copyIfPresent(recovered, "eventComment", data, "lastEventComment");
		copyIfPresent(recovered, "eventFlag", data, "lastEventFlag");
		if (ObjectUtil.hasFiled(data, "lastEventTimeKey"))
			ObjectUtil.setFieldValue(data, "lastEventTimeKey", ObjectUtil.getFieldValue(recovered.getKey(), "timeKey"));
		data.setKey(key);
		return data;
	}
}
