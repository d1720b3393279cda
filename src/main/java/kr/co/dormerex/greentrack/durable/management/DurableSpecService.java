/*
 * Declares creation, new versions, cloning, a usage check and removal for durable specs, on top of
 * the attribute handling inherited from CommonSpecAttributeService.
 */
package kr.co.dormerex.greentrack.durable.management;

import kr.co.dormerex.greentrack.durable.management.data.DurableSpec;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecKey;
import kr.co.dormerex.greentrack.durableSpec.management.info.CreateInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonSpecAttributeService;

public interface DurableSpecService extends
		CommonSpecAttributeService<DurableSpecKey, DurableSpec> {

	/**
	 * This CreateInfo is the durableSpec package's type, not the durable CreateInfo used by
	 * DurableService.create, even though both share the same simple name.
	 */
	DurableSpec create(CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * A new version is requested from an existing spec key plus a new version string; the overload
	 * below also accepts a description.
	 */
	DurableSpec createNewVersion(DurableSpecKey durableSpecKey,
			String newDurableVersion) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	DurableSpec createNewVersion(DurableSpecKey durableSpecKey,
			String newDurableVersion, String description) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Clone takes both a new spec name and a new version, and an overload adds a description.
	 */
	DurableSpec clone(DurableSpecKey durableSpecKey, String newDurableSpecName,
			String newDurableVersion) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	DurableSpec clone(DurableSpecKey durableSpecKey, String newDurableSpecName,
			String newDurableVersion, String description) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	boolean hasDurable(DurableSpecKey durableSpecKey) throws FrameworkErrorSignal, NotFoundSignal;

	/**
	 * Like DurableService.remove, this remove declares no checked signals, unlike the other
	 * operations here.
	 */
	void remove(DurableSpecKey durableSpecKey);

}
