package kr.co.dormerex.greentrack.generic.common;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonAttributeService;
import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ClassUtils;

/**
 * A service whose updates record each changed user-defined attribute as a row of the type's
 * attribute history (Lot gives LotAttributeHistory, through LotAttributeHistoryService): the
 * object's key, the attribute name and a time key, the old and the new value, and the event.
 */
public class CommonAttributeServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonServiceDAO<KEY, DATA>
		implements CommonAttributeService<KEY, DATA> {

	@SuppressWarnings("unchecked")
	@Override
	protected int updateRow(DataInfo data) {
		DataInfo stored;
		try {
			stored = selectByKey((KEY) data.getKey());
		}
		catch (NotFoundSignal e) {
			return 0;
		}
		int count = super.updateRow(data);
		addAttributeHistory(stored, data);
		return count;
	}

	/**
	 * Clears every user-defined attribute of the object, recording each in the attribute history;
	 * NotFoundSignal when the object has none set.
	 */
	public void removeAllAttributes(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal {
		DATA data = selectByKey(keyInfo);
		clearAttributes(data);
		updateRow(data);
	}

	/**
	 * Sets every user-defined attribute of the object to null; NotFoundSignal when none was set.
	 */
	static void clearAttributes(DataInfo data) {
		boolean found = false;
		for (Map.Entry<String, String> udf : ObjectUtil.getUdfsValue(data).entrySet()) {
			found |= udf.getValue() != null;
			udf.setValue(null);
		}
		if (!found)
			throw new NotFoundSignal(CommonAttributeServiceDAO.class, "removeAllAttributes", ObjectUtil.getString(data.getKey()), "");
	}

	/**
	 * One attribute history row for each user-defined column whose value differs, for types
	 * that keep an attribute history.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void addAttributeHistory(DataInfo stored, DataInfo data) {
		Map<String, String> oldValues = ObjectUtil.getUdfsValue(stored);
		Map<String, String> newValues = new HashMap<String, String>(ObjectUtil.getUdfsValue(data));
		Map<String, String> changed = new HashMap<String, String>();
		Set<String> columns = OrmStandardEngineUtil.getTableColumns(OrmStandardEngineUtil.getTableName(data));
		for (Map.Entry<String, String> value : newValues.entrySet()) {
			// only the user-defined columns the row stores
			if (!columns.contains(value.getKey().toUpperCase()) || ObjectUtil.hasFiled(data, value.getKey()))
				continue;
			if (!StringUtils.equals(value.getValue(), ObjectUtil.getUdfFieldValue(stored, value.getKey())))
				changed.put(value.getKey(), value.getValue());
		}
		String historyClassName = data.getClass().getName() + "AttributeHistory";
		if (changed.isEmpty() || !ClassUtils.isPresent(historyClassName, data.getClass().getClassLoader()))
			return;
		String serviceName = OrmStandardEngineUtil.getHistoryPackageName(data).replaceAll("HistoryService$", "AttributeHistoryService");
		CommonHistoryService historyService = (CommonHistoryService) BundleUtil.getBundleServiceClass(serviceName);
		String timeKey = TimeUtils.getCurrentEventTimeKey();
		Timestamp eventTime = TimeUtils.getTimestampFromEventTimeKey(timeKey);
		for (Map.Entry<String, String> value : changed.entrySet()) {
			DataInfo history = (DataInfo) ObjectUtil.newInstanceByClassName(historyClassName);
			KeyInfo historyKey = (KeyInfo) ObjectUtil.newInstanceByClassName(historyClassName + "Key");
			ObjectUtil.copyFieldNotEqual(data.getKey(), historyKey);
			ObjectUtil.setFieldValue(historyKey, "attributeName", value.getKey());
			ObjectUtil.setFieldValue(historyKey, "timeKey", timeKey);
			history.setKey(historyKey);
			ObjectUtil.setFieldValue(history, "oldAttributeValue", oldValues.get(value.getKey()));
			ObjectUtil.setFieldValue(history, "newAttributeValue", value.getValue());
			ObjectUtil.setFieldValue(history, "eventName", ObjectUtil.hasFiled(data, "lastEventName") ? ObjectUtil.getFieldValue(data, "lastEventName") : "ChangeAttribute");
			ObjectUtil.setFieldValue(history, "eventTime", eventTime);
			if (ObjectUtil.hasFiled(data, "lastEventUser"))
				ObjectUtil.setFieldValue(history, "eventUser", ObjectUtil.getFieldValue(data, "lastEventUser"));
			if (ObjectUtil.hasFiled(data, "lastEventComment"))
				ObjectUtil.setFieldValue(history, "eventComment", ObjectUtil.getFieldValue(data, "lastEventComment"));
			historyService.insert(history);
		}
	}
}
