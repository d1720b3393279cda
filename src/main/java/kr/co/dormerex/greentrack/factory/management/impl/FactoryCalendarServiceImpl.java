/*
 * Implements the factory calendar service: the generic keyed operations come from
 * CommonServiceDAO, and the shift methods work on FactoryCalendarShift rows for one factory and
 * date. Adding or removing a single shift builds a FactoryCalendarShiftKey from the day's key plus
 * the shift name and goes through the calendar-shift service. Listing and clearing all shifts run
 * SQL directly through the shared MES SQL template. remove clears the day's shifts and deletes the
 * day inside one transaction, shifts first.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.factory.FactoryServiceProxy;
import kr.co.dormerex.greentrack.factory.management.FactoryCalendarService;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendar;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarKey;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShiftKey;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

import org.apache.commons.collections.map.ListOrderedMap;

public class FactoryCalendarServiceImpl extends CommonServiceDAO<FactoryCalendarKey, FactoryCalendar> implements FactoryCalendarService
{
	/**
	 * Throws NotFoundSignal carrying the factory name and the SQL text when the query yields null
	 * or no rows; otherwise each returned map holds only a shiftName column.
	 */
	public List<ListOrderedMap> allFactoryCalendarShifts(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal
	{
		// Both the factory name and the key's date are bound, so only that day's shifts are returned.
		Object[] bindSet = new Object[]{key.getFactoryName(), key.getFactoryDate()};
		List<ListOrderedMap> result = GenericServiceProxy.getSqlMesTemplate().queryForList("SELECT shiftName FROM FactoryCalendarShift WHERE factoryName=? and factoryDate=?", bindSet);
		if ((result == null)||(result.size() == 0))
			throw new NotFoundSignal(key.getFactoryName(), "SELECT shiftName FROM FactoryCalendarShift WHERE factoryName=? and factoryDate=?");
		else
			return result;
	}
	
	/**
	 * Builds the full three-part key from the day's factory name and date plus aShiftName and
	 * inserts a record with no other fields; it does not check here that the calendar day itself
	 * exists.
	 */
	public void addFactoryCalendarShift(FactoryCalendarKey key, String aShiftName) throws DuplicateNameSignal, FrameworkErrorSignal
	{
		FactoryCalendarShiftKey shiftKey = new FactoryCalendarShiftKey();
		shiftKey.setFactoryName(key.getFactoryName());
		shiftKey.setFactoryDate(key.getFactoryDate());
		shiftKey.setShiftName(aShiftName);
		FactoryCalendarShift shift = new FactoryCalendarShift();
		shift.setKey(shiftKey);
		FactoryServiceProxy.getFactoryCalendarShiftService().insert(shift);
	}
	
	/**
	 * Deletes exactly one shift by its full key; this method adds no check of its own, so any
	 * NotFoundSignal can only come from the shift service's delete.
	 */
	public void removeFactoryCalendarShift(FactoryCalendarKey key, String aShiftName) throws NotFoundSignal, FrameworkErrorSignal
	{
		FactoryCalendarShiftKey shiftKey = new FactoryCalendarShiftKey();
		shiftKey.setFactoryName(key.getFactoryName());
		shiftKey.setFactoryDate(key.getFactoryDate());
		shiftKey.setShiftName(aShiftName);
		
		FactoryServiceProxy.getFactoryCalendarShiftService().delete(shiftKey);
	}
	
	/**
	 * Deletes every shift of the day in one statement and relies on the affected-row count rather
	 * than a prior select.
	 */
	public void removeAllFactoryCalendarShifts(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal
	{
		Object[] bindSet = new Object[]{key.getFactoryName(), key.getFactoryDate()};
		int result = GenericServiceProxy.getSqlMesTemplate().update("DELETE FROM FactoryCalendarShift WHERE factoryName=? and factoryDate=?", bindSet);
		// Zero rows deleted means nothing matched the factory and date, which is reported as
		// NotFoundSignal.
		if (result == 0)
		{
			// This key carries no shift name; it exists only so ObjectUtil.getString can render
			// the factory and date into the signal's message.
			FactoryCalendarShiftKey shiftKey = new FactoryCalendarShiftKey();
			shiftKey.setFactoryName(key.getFactoryName());
			shiftKey.setFactoryDate(key.getFactoryDate());
						
			String keyStr = ObjectUtil.getString(shiftKey);
			throw new NotFoundSignal(keyStr, "DELETE FROM FactoryCalendarShift WHERE factoryName=? and factoryDate=?");
		}
	}
	
    /**
     * Runs on the shared transaction manager: the shifts are deleted first, then the calendar row,
     * then the commit.
     */
    public void remove(FactoryCalendarKey key) throws NotFoundSignal, FrameworkErrorSignal
    {    	
    	GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			try
			{
				// A day with no shifts makes removeAllFactoryCalendarShifts throw NotFoundSignal;
				// catching it here lets an empty day still be deleted.
				removeAllFactoryCalendarShifts(key);
			}
			catch (NotFoundSignal e)
			{
				//ignore this case
			}
				
			// delete is inherited from CommonServiceDAO and removes the calendar row itself; a
			// failure here skips the commit and reaches the rollback below.
			delete(key);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Any Throwable, including a NotFoundSignal from delete, rolls back the shift
			// deletions as well, so the day and its shifts go or stay together.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();

			// The caught error is passed to ExceptionNotify.notifyException instead of being
			// thrown directly by this method.
			ExceptionNotify.notifyException(e);
		}
    }
}
