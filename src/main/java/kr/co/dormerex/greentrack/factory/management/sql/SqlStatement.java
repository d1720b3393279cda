/*
 * Holds positional-parameter SQL strings for reading and deleting factory calendar shift rows.
 */
package kr.co.dormerex.greentrack.factory.management.sql;

public class SqlStatement {
	public static final String SELECT_BY_FACTORY_CALENDAR_SHIFT = "SELECT shiftName FROM FactoryCalendarShift WHERE factoryName=?";
	/**
	 * Binds factory name first, then date, to the two placeholders.
	 */
	public static final String DELETE_BY_FACTORY_CALENDAR_SHIFT = "DELETE FROM FactoryCalendarShift WHERE factoryName=? and factoryDate=?";
}
