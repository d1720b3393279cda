/*
 * Calendar-shift service built entirely on CommonServiceDAO's generic keyed operations;
 * FactoryCalendarServiceImpl reaches it through FactoryServiceProxy for its insert and delete
 * calls.
 */
package kr.co.dormerex.greentrack.factory.management.impl;

import kr.co.dormerex.greentrack.factory.management.FactoryCalendarShiftService;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShift;
import kr.co.dormerex.greentrack.factory.management.data.FactoryCalendarShiftKey;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;

public class FactoryCalendarShiftServiceImpl extends CommonServiceDAO<FactoryCalendarShiftKey, FactoryCalendarShift> implements FactoryCalendarShiftService
{
}
