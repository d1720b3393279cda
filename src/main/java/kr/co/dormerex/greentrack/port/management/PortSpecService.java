package kr.co.dormerex.greentrack.port.management;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonSpecAttributeService;
import kr.co.dormerex.greentrack.port.management.data.PortSpec;
import kr.co.dormerex.greentrack.port.management.data.PortSpecKey;
import kr.co.dormerex.greentrack.portspec.management.info.CreateInfo;

/**
 * Port specs. Creating a spec also creates its port, and removing it removes the port.
 */
public interface PortSpecService extends CommonSpecAttributeService<PortSpecKey, PortSpec> {

	PortSpec create(CreateInfo createInfo, String user, String comment) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * The key's names are taken from createInfo; the other overload builds the key itself.
	 */
	PortSpec create(PortSpecKey portSpecKey, CreateInfo createInfo, String user, String comment) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	void remove(PortSpecKey portSpecKey) throws FrameworkErrorSignal, NotFoundSignal;
}
