package kr.co.dormerex.greentrack.generic.info;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Reads and writes the rows of one data class. A select or delete that finds no row throws
 * NotFoundSignal; an insert over an existing key throws DuplicateNameSignal.
 */
public interface CommonService<KEY extends KeyInfo, DATA extends DataInfo> {

	DATA selectByKey(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal;

	DATA selectByKeyForUpdate(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * The condition is empty, a where clause ("WHERE a=?") or the text after where ("a=?").
	 */
	List<DATA> select(String condition, Object[] bindSet) throws NotFoundSignal, FrameworkErrorSignal;

	List<ListOrderedMap> queryForList(String sql, Object[] bindSet) throws FrameworkErrorSignal;

	void insert(DATA data) throws DuplicateNameSignal, FrameworkErrorSignal;

	void insert(List<DATA> dataList) throws DuplicateNameSignal, FrameworkErrorSignal;

	void update(DATA data) throws NotFoundSignal, FrameworkErrorSignal;

	void update(List<DATA> dataList) throws NotFoundSignal, FrameworkErrorSignal;

	int delete(KEY keyInfo) throws NotFoundSignal, FrameworkErrorSignal;

	int delete(List<KEY> keyList) throws NotFoundSignal, FrameworkErrorSignal;

	int delete(String condition, Object[] bindSet) throws NotFoundSignal, FrameworkErrorSignal;
}
