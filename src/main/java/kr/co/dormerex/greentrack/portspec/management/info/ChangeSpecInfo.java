/*
 * Carries the editable attributes of a port spec as plain strings, with user-defined extras
 * handled by the UdfAccessor base. It has no machine or port name, so the spec being changed has
 * to be named to the service by some other argument.
 */
package kr.co.dormerex.greentrack.portspec.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * New values of a port spec; a changed factory or area is also given to its port.
 */
public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo {

	/**
	 * These fields match the non-key fields of CreateInfo one for one. A field left unset stays
	 * null, and this class cannot tell an unset value from a change to null.
	 */
	private String portType;
	private String description;
	private String factoryName;
	private String areaName;
	private String vendor;
	private String model;
	private String serialNo;
	/**
	 * Stored as given, with no check here that a state model of this name exists.
	 */
	private String portStateModelName;

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getPortStateModelName() {
		return portStateModelName;
	}

	public void setPortStateModelName(String portStateModelName) {
		this.portStateModelName = portStateModelName;
	}
}
