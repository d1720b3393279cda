/*
 * Holds parameterized SQL text in SQL Server dialect: WHERE-clause suffixes to append to a
 * caller's query, and existence probes that return at most one row with the constant column
 * HASONE.
 */
package kr.co.dormerex.greentrack.product.management.sql;

public class MSSqlStatement {
	public static final String SELECT_PRODUCTSPEC = " WHERE factoryName = ? AND productSpecName = ?";
	public static final String SELECT_PRODUCTSPEC_VERSION = " WHERE factoryName = ? AND productSpecName = ? AND productSpecVersion = ?";

	/**
	 * Binds four parameters in order: factory, spec name and two versions; a row back means some
	 * Lot matches either version.
	 */
	public static final String SELECT_LOT_ACTIVE = "SELECT TOP 1 1 AS HASONE FROM Lot WHERE factoryName = ? AND productSpecName = ?"
												 + " AND productSpecVersion IN (?, ?)";
	public static final String SELECT_LOT = "SELECT TOP 1 1 AS HASONE FROM Lot WHERE factoryName = ? AND productSpecName = ?"
										  + " AND productSpecVersion = ?";
	
	public static final String SELECT_PRODUCT_ACTIVE = "SELECT TOP 1 1 AS HASONE FROM Product WHERE factoryName = ? AND productSpecName = ?"
													 + " AND productSpecVersion IN (?, ?)";
	public static final String SELECT_PRODUCT = "SELECT TOP 1 1 AS HASONE FROM Product WHERE factoryName = ? AND productSpecName = ?"
											  + " AND productSpecVersion = ?";
	/**
	 * Suffix binding six keys, product name first.
	 */
	public static final String ProductFutureActionKey = " WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?";
}
