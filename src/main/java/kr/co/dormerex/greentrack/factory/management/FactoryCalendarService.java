/*
 * Declares the factory calendar-day service on top of the generic keyed contract, adding
 * management of the shifts assigned to one calendar day. Each shift method takes the day's key
 * (factory name plus date) and, where needed, a shift name; remove clears the day together with
 * its shifts.
 */
package kr.co.dormerex.greentrack.factory.management;

import java.util.List;

import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendar;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarKey;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;

import org.apache.commons.collections.map.ListOrderedMap;

public interface FactoryCalendarService extends CommonService<FactoryCalendarKey,  FactoryCalendar>
{
	/**
	 * An empty result is reported as NotFoundSignal rather than as an empty list.
	 */
	public List<ListOrderedMap> allFactoryCalendarShifts(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal;
	
	public void addFactoryCalendarShift(FactoryCalendarKey key, String aShiftName) throws DuplicateNameSignal, FrameworkErrorSignal;
	
	public void removeFactoryCalendarShift(FactoryCalendarKey key, String aShiftName) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * Signals NotFoundSignal when the day had no shifts to delete, so a caller that wants a silent
	 * clear must catch it.
	 */
	public void removeAllFactoryCalendarShifts(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal; 
	
    /**
     * Removes the calendar day and its shifts together.
     */
    public void remove(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal;
}
