/*
 * SQL Server existence checks that return at most one row, via TOP 1, for a matching durable.
 */
package kr.co.dormerex.greentrack.durable.management.sql;

public class MSSqlStatement
{
	/**
	 * Takes four parameters; the last two are alternative spec versions matched through IN.
	 */
	public static final String SELECT_DURABLE_ACTIVE = "SELECT TOP 1 1 AS HASONE FROM durable WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion IN (?,?)"; 
	public static final String SELECT_DURABLE = "SELECT TOP 1 1 AS HASONE FROM durable WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion =?";
}
