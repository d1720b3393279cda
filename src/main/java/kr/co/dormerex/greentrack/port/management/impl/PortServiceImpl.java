package kr.co.dormerex.greentrack.port.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.port.management.PortService;
import kr.co.dormerex.greentrack.port.management.data.Port;
import kr.co.dormerex.greentrack.port.management.data.PortKey;

/**
 * Port rows through the common DAO.
 */
public class PortServiceImpl extends CommonServiceDAO<PortKey, Port> implements PortService {

	/**
	 * Deletes the port in the caller's transaction, if any; a missing port throws NotFoundSignal.
	 * No transaction of its own is opened, so a caller that ignores the failure (as
	 * PortSpecServiceImpl.remove does) keeps its own transaction usable.
	 */
	@Override
	public void remove(PortKey key) throws NotFoundSignal, FrameworkErrorSignal {
		delete(key);
	}
}
