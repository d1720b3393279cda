/*
 * Holds the parameterised SQL text for statistical process control (SPC) work: reading collected
 * measurement data and its specs, keeping the ordered window of control-data results per spec,
 * item and reference context, and aggregating cumulative results into control-limit and capability
 * inputs. Each constant is bound positionally by the caller, so the order of "?" markers in each
 * string is the order its arguments must be set. The position statements share one key of spec,
 * item, process operation, its version, machine and recipe, and together they shift, zero, delete
 * and read rows by their POSITION.
 */
package kr.co.dormerex.greentrack.spccontrol.management.sql;

public class MSSqlStatement {

	public static final String SELECT_DCDATA = 
			  "SELECT DCDATAID, DCSPECNAME, DCSPECVERSION, MATERIALTYPE, MATERIALNAME,"
			+ " FACTORYNAME, PRODUCTSPECNAME, PRODUCTSPECVERSION,"
			+ " PROCESSFLOWNAME, PROCESSFLOWVERSION, PROCESSOPERATIONNAME, PROCESSOPERATIONVERSION, MACHINENAME, MACHINERECIPENAME FROM DCDATA"
			+ " WHERE DCDATAID = ?"; 
	
	/**
	 * Joins a spec to one of its items so a single row gives sample count and site count; it
	 * returns no row if the item is not in that spec version.
	 */
	public static final String SELECT_DCSPECNITEM = 
			 "SELECT S.DCSPECNAME, S.DCSPECVERSION, S.SAMPLECOUNT, I.SITECOUNT"
			 + " FROM DCSPEC S, DCSPECITEM I"
			 + " WHERE S.DCSPECNAME = I.DCSPECNAME"
			 + " AND S.DCSPECVERSION = I.DCSPECVERSION"
			 + " AND S.DCSPECNAME = ?"
			 + " AND S.DCSPECVERSION = ?"
			 + " AND I.ITEMNAME = ?";
	
	/**
	 * Reads the operation, machine and recipe of every data collection referenced by the given
	 * one, through the reference table in the subquery.
	 */
	public static final String SELECT_DCDATAREFERENCE =
			"SELECT PROCESSOPERATIONNAME, PROCESSOPERATIONVERSION, MACHINENAME, MACHINERECIPENAME"
			+ " FROM DCDATA"
			+ " WHERE DCDATAID IN (SELECT REFERENCEDCDATAID"
			+ " FROM DCDATAREFERENCE"
			+ " WHERE DCDATAID = ?)";
	
	public static final String SELECT_CONTROLGROUPTYPE =
			"SELECT DISTINCT CONTROLGROUPTYPE"
			+ " FROM SPCCONTROLSPEC"
			+ " WHERE DCSPECNAME = ?"
			+ " AND DCSPECVERSION = ?";
	
	/**
	 * Numbers the non-derived results (those whose derived item name is the literal '-') from 1 in
	 * sample-material order, so the caller can group sites per sample by that order.
	 */
	public static final String ALL_DCDATARESULT = 
			"SELECT ROW_NUMBER() OVER (ORDER BY SAMPLEMATERIALNAME) AS ROWNUM, "
			+ "SAMPLEMATERIALNAME, ITEMNAME, SITENAME, DATATYPE, RESULT "
			+ "FROM DCDATARESULT "
			+ "WHERE DCDATAID = ? "
			+ "AND ITEMNAME = ? "
			+ "AND DERIVEDITEMNAME = '-' "
			+ "ORDER BY SAMPLEMATERIALNAME";

	public static final String SELECT_NEXT_CONTROLID = 
			"SELECT " + "CONTROLID" + ".NEXTVAL FROM DUAL";
	
	// CONTROL DATA RESULT
	public static final String SELECT_MAX_SPCCONTROLDATARESULT = 
			"SELECT X "
			+ "FROM SPCCONTROLDATARESULT WITH (INDEX(IDX_SPCCONTROLDATARESULT_03)) "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND POSITION > 0 "
			+ "ORDER BY POSITION DESC";
					
	public static final String SELECT_MAX_SPCCONTROLDATARESULT_RANGE = 
			"SELECT RANGE "
			+ "FROM SPCCONTROLDATARESULT WITH (INDEX(IDX_SPCCONTROLDATARESULT_03)) "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND POSITION > 0 "
			+ "ORDER BY POSITION DESC";
	
	/**
	 * Shifts a whole context down by the first argument; rows pushed to zero or below are then
	 * removed by DELETE_ZERO_POSITION, whose "POSITION < 1" matches those rows.
	 */
	public static final String DECREMENT_POSITION = 
			"UPDATE SPCCONTROLDATARESULT "
			+ "SET POSITION = POSITION - ? "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND REFERENCEPONAME = ? "
			+ "AND REFERENCEPOVERSION = ? "
			+ "AND REFERENCEMACHINENAME = ? "
			+ "AND REFERENCEMACHINERECIPENAME = ?";
	
	public static final String DELETE_ZERO_POSITION = 
			"DELETE FROM SPCCONTROLDATARESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND REFERENCEPONAME = ? "
			+ "AND REFERENCEPOVERSION = ? "
			+ "AND REFERENCEMACHINENAME = ? "
			+ "AND REFERENCEMACHINERECIPENAME = ? "
			+ "AND POSITION < 1";
	
	/**
	 * Yields one row whose value is SQL NULL, not zero, when the context has no rows.
	 */
	public static final String SELECT_MAX_POSITION = 
			"SELECT MAX(POSITION) "
			+ "FROM SPCCONTROLDATARESULT WITH (INDEX(IDX_SPCCONTROLDATARESULT_03)) "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND REFERENCEPONAME = ? "
			+ "AND REFERENCEPOVERSION = ? "
			+ "AND REFERENCEMACHINENAME = ? "
			+ "AND REFERENCEMACHINERECIPENAME = ?";
	
	/**
	 * Marks positions from the lower bound to the upper bound inclusive as 0, which hides them
	 * from every read here that filters "POSITION > 0".
	 */
	public static final String UPDATE_ZERO_BETWEEN_BY_POSITION = 
			"UPDATE SPCCONTROLDATARESULT "
			+ "SET POSITION = 0 "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND REFERENCEPONAME = ? "
			+ "AND REFERENCEPOVERSION = ? "
			+ "AND REFERENCEMACHINENAME = ? "
			+ "AND REFERENCEMACHINERECIPENAME = ? "
			+ "AND POSITION >= ? "
			+ "AND POSITION <= ?";
	
	/**
	 * Closes the gap left by a zeroed range: the first two arguments are the upper then lower
	 * bound, and rows above the third argument move down by upper minus lower plus one. For
	 * example, zeroing 3 to 5 and passing 5, 3 and 5 moves position 6 to 3.
	 */
	public static final String UPDATE_BETWEEN_BY_POSITION = 
			"UPDATE SPCCONTROLDATARESULT "
			+ "SET POSITION = POSITION - (? - ? + 1) "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ? "
			+ "AND REFERENCEPONAME = ? "
			+ "AND REFERENCEPOVERSION = ? "
			+ "AND REFERENCEMACHINENAME = ? "
			+ "AND REFERENCEMACHINERECIPENAME = ? "
			+ "AND POSITION > ?";
	
	/**
	 * Only a WHERE clause, so it must be appended to a SELECT and FROM; its argument order matches
	 * SELECT_ALL_SPCCONTROLDATARESULT.
	 */
	public static final String ALL_SPCCONTROLDATARESULT = 
			" WHERE SPCCONTROLSPECNAME = ?"
			+ " AND ITEMNAME = ?"
			+ " AND POSITION > 0"
			+ " AND REFERENCEPONAME = ? AND REFERENCEPOVERSION = ?"
			+ " AND REFERENCEMACHINENAME = ? AND REFERENCEMACHINERECIPENAME = ?"
			+ " ORDER BY POSITION";
	public static final String SELECT_ALL_SPCCONTROLDATARESULT = 
			"SELECT * "
			+ " FROM SPCCONTROLDATARESULT WITH (INDEX(IDX_SPCCONTROLDATARESULT_03))"
			+ " WHERE SPCCONTROLSPECNAME = ?"
			+ " AND ITEMNAME = ?"
			+ " AND POSITION > 0"
			+ " AND REFERENCEPONAME = ? AND REFERENCEPOVERSION = ?"
			+ " AND REFERENCEMACHINENAME = ? AND REFERENCEMACHINERECIPENAME = ?"
			+ " ORDER BY POSITION";
	
	// CONTROL LIMIT
	public static final String CONTROLLIMIT_XBARR =
			"SELECT AVG(AVG), AVG(RANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Returns the count and sum of moving ranges rather than their mean, leaving the averaging to
	 * the caller.
	 */
	public static final String CONTROLLIMIT_TRENDMR =
			"SELECT COUNT(X), AVG(AVG), SUM(MOVINGRANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	// CAPABILITY
	public static final String CAPABILITY_XBARR =
			"SELECT COUNT(AVG), SUM(SUBGROUPSIZE), SUM(SUM), SUM(SQUARESUM), AVG(AVG), AVG(RANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	public static final String CAPABILITY_TRENDMR =
			"SELECT COUNT(AVG), SUM(SUBGROUPSIZE), SUM(SUM), SUM(SQUARESUM), AVG(AVG), AVG(MOVINGRANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Averages subgroup maxima, minima and ranges across all cumulative rows of the spec item.
	 */
	public static final String CONTROLLIMIT_LSR =
			"SELECT AVG(MAX), AVG(MIN), AVG(RANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	public static final String CAPABILITY_LSR =
			"SELECT COUNT(AVG), SUM(SUBGROUPSIZE), SUM(SUM), SUM(SQUARESUM), AVG(AVG), AVG(RANGE), AVG(MAX), AVG(MIN) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	public static final String CONTROLLIMIT_XBARS =
			"SELECT AVG(AVG), AVG(STD) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	public static final String CAPABILITY_XBARS =
			"SELECT COUNT(AVG), SUM(SUBGROUPSIZE), SUM(SUM), SUM(SQUARESUM), AVG(AVG), AVG(STD) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Adds the standard deviation of individual X values to the count, mean and moving-range sum.
	 */
	public static final String CONTROLLIMIT_XMR =
			"SELECT COUNT(X), AVG(X), STDDEV(X), SUM(MOVINGRANGE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	public static final String CAPABILITY_XMR =
			"SELECT COUNT(X), SUM(SUBGROUPSIZE), SUM(SUM), SUM(SQUARESUM), AVG(X), SUM(MOVINGRANGE), STDDEV(X) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Contains a %s for the index name, so it must be formatted before being prepared; without
	 * ORDER BY, which row TOP 1 returns is not fixed by the query.
	 */
	public static final String SELECT_FIRST_MR =
			"SELECT TOP 1 MOVINGRANGE "
			+ "FROM SPCCONTROLDATARESULT WITH (INDEX(%s)) "
			+ "WHERE SPCCONTROLSPECNAME = ? "
			+ "AND ITEMNAME = ?";
	
	public static final String CONTROLLIMIT_C =
			"SELECT AVG(DEFECTCOUNT) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Gives the pooled defective proportion: total defectives over total subgroup size, e.g. 6
	 * over 300 gives 0.02.
	 */
	public static final String CONTROLLIMIT_NP =
			"SELECT SUM(DEFECTIVECOUNT) / SUM(SUBGROUPSIZE) "
			+ "FROM SPCCONTROLDATACUMULATIVERESULT "
			+ "WHERE SPCCONTROLSPECNAME = ? AND ITEMNAME = ?";
	
	/**
	 * Formats the last creation time as a 14-character year-to-second string so callers can
	 * compare it with the creation cycle as text.
	 */
	public static final String SELECT_ALL_SPCCONTROLSPECITEM = 
			"SELECT SPCCONTROLSPECNAME, ITEMNAME, CLCREATIONCYCLE, TO_CHAR(LASTCLCREATEDTIME, 'yyyymmddhh24miss') "
			+ "FROM SPCCONTROLSPECITEM";
	
	public static final String SELECT_ALL_SPCCONTROLSPECCAPA =
			"SELECT SPCCONTROLSPECNAME, ITEMNAME, CREATIONCYCLE, TO_CHAR(LASTCREATEDTIME, 'yyyymmddhh24miss') "
			+ "FROM SPCCONTROLSPECCAPABILITY";
	
}
