/*
 * Oracle-syntax existence checks, where ROWNUM = 1 stops at the first matching durable.
 */
package kr.co.dormerex.greentrack.durable.management.sql;

public class SqlStatement
{	
	public static final String SELECT_DURABLE_ACTIVE = "SELECT 1 FROM durable" +
			" WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion IN (?,?) AND ROWNUM = 1"; 
	
	/**
	 * Takes three parameters, bound in order: factory, spec name and exact spec version.
	 */
	public static final String SELECT_DURABLE = "SELECT 1 FROM durable" +
			" WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion =? AND ROWNUM = 1";
}
