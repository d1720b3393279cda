/*
 * Declares the history service for transport-group attributes, keyed by group name, attribute name
 * and time key. Every operation is inherited from the generic CommonHistoryService.
 */
package kr.co.dormerex.greentrack.transportgroup.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupAttributeHistory;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupAttributeHistoryKey;

public interface TransportGroupAttributeHistoryService extends CommonHistoryService<TransportGroupAttributeHistoryKey, TransportGroupAttributeHistory>
{
}
