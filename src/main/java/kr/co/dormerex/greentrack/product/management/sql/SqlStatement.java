/*
 * Holds the same constants as the SQL Server set, written for a dialect that caps rows with ROWNUM
 * instead of TOP, and returns an unnamed constant column.
 */
package kr.co.dormerex.greentrack.product.management.sql;

public class SqlStatement {
	public static final String SELECT_PRODUCTSPEC = " WHERE factoryName = ? AND productSpecName = ?";
	public static final String SELECT_PRODUCTSPEC_VERSION = " WHERE factoryName = ? AND productSpecName = ? AND productSpecVersion = ?";

	/**
	 * ROWNUM = 1 stops after the first matching row, so the query only tests existence; callers
	 * cannot read a HASONE column here.
	 */
	public static final String SELECT_LOT_ACTIVE = "SELECT 1 FROM Lot WHERE factoryName = ? AND productSpecName = ?"
												 + " AND productSpecVersion IN (?, ?) AND ROWNUM = 1";
	public static final String SELECT_LOT = "SELECT 1 FROM Lot WHERE factoryName = ? AND productSpecName = ?"
										  + " AND productSpecVersion = ? AND ROWNUM = 1";
	
	public static final String SELECT_PRODUCT_ACTIVE = "SELECT 1 FROM Product WHERE factoryName = ? AND productSpecName = ?"
													 + " AND productSpecVersion IN (?, ?) AND ROWNUM = 1";
	public static final String SELECT_PRODUCT = "SELECT 1 FROM Product WHERE factoryName = ? AND productSpecName = ?"
											  + " AND productSpecVersion = ? AND ROWNUM = 1";
	/**
	 * Unlike the probes, this starts with WHERE and names no table.
	 */
	public static final String ProductFutureActionKey = " WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?";
}
