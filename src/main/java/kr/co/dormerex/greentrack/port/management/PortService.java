package kr.co.dormerex.greentrack.port.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.port.management.data.Port;
import kr.co.dormerex.greentrack.port.management.data.PortKey;

/**
 * Port rows; a port is created and removed together with its port spec.
 */
public interface PortService extends CommonService<PortKey, Port> {

	void remove(PortKey portKey) throws NotFoundSignal, FrameworkErrorSignal;
}
