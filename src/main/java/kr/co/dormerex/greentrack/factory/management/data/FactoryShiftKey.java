/*
 * Composite key for a shift definition, made of factory name and shift name; unlike
 * FactoryCalendarShiftKey it has no date, so it names the shift apart from any calendar day.
 */
package kr.co.dormerex.greentrack.factory.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class FactoryShiftKey extends FieldAccessor implements KeyInfo {
	private String factoryName;
	private String shiftName;
	
	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}
	

}
