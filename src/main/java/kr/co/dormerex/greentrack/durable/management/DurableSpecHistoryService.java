/*
 * Declares the durable spec history service; unlike the other history services, it extends the
 * plain CommonService and adds nothing.
 */
package kr.co.dormerex.greentrack.durable.management;

import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistoryKey;
import kr.co.dormerex.greentrack.generic.info.CommonService;

public interface DurableSpecHistoryService extends
		CommonService<DurableSpecHistoryKey, DurableSpecHistory> {

}
