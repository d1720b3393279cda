package kr.co.dormerex.greentrack.generic.common;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonSpecAttributeService;

/**
 * A specification service whose updates also record changed user-defined attributes.
 */
public class CommonSpecAttributeServiceDAO<KEY extends KeyInfo, DATA extends DataInfo> extends CommonSpecServiceDAO<KEY, DATA>
		implements CommonSpecAttributeService<KEY, DATA> {

	/**
	 * Clears every user-defined attribute of the specification, recording each in the attribute
	 * history; NotFoundSignal when it has none set.
	 */
	public void removeAllAttributes(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal {
		DATA data = selectByKey(keyInfo);
		CommonAttributeServiceDAO.clearAttributes(data);
		updateRow(data);
	}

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
		CommonAttributeServiceDAO.addAttributeHistory(stored, data);
		return count;
	}
}
