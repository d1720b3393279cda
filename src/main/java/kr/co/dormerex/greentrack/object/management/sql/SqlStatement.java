/*
 * Holds parameterised SQL that renumbers two ordering columns in POSPolicyConditionDef:
 * viewPosition within a conditionName and searchPosition within a policyName. Add statements shift
 * later rows up by one, remove statements close the gap, and the SET_BY pairs shift only the rows
 * between two positions. The SELECT queries list positions highest first.
 */
package kr.co.dormerex.greentrack.object.management.sql;

public class SqlStatement {

	/**
	 * Parameters are conditionName, then the insert position; rows at or past it move up one to
	 * free that slot.
	 */
	public static final String UPDATE_VIEW_POSITION_AT_ADD 	= "UPDATE POSPolicyConditionDef "
														 		+ "  SET viewPosition = viewPosition + 1 "
																+ "WHERE conditionName=? AND viewPosition>=?";
	
	/**
	 * With no rows for the policyName the result is empty.
	 */
	public static final String SELECT_SEARCH_POSITION_AT_ADD 	= "SELECT searchPosition FROM POSPolicyConditionDef "
															+ "WHERE policyName=? ORDER BY searchPosition DESC";
	
	public static final String UPDATE_VIEW_POSITION_AT_REMOVE 	 = "UPDATE POSPolicyConditionDef "
															 		+ "  SET viewPosition = viewPosition - 1 "
																	+ "WHERE conditionName=? AND viewPosition>?";
	
	/**
	 * Bounds 2 then 5 turn positions 3,4,5 into 2,3,4, freeing 5.
	 */
	public static final String UPDATE_VIEW_POSITION_AT_SET_BY_UP = "UPDATE POSPolicyConditionDef "
															 		+ "  SET viewPosition = viewPosition - 1 "
																	+ "WHERE conditionName=? " 
																	+ "  AND viewPosition>? AND viewPosition<=?";
	
	/**
	 * Bounds 5 then 2 turn positions 2,3,4 into 3,4,5, freeing 2.
	 */
	public static final String UPDATE_VIEW_POSITION_AT_SET_BY_DOWN= "UPDATE POSPolicyConditionDef "
															 		+ "  SET viewPosition = viewPosition + 1 "
																	+ "WHERE conditionName=? " 
																	+ "  AND viewPosition<? AND viewPosition>=?";
	
	public static final String UPDATE_SEARCH_POSITION_AT_ADD 	= "UPDATE POSPolicyConditionDef "
															 		+ "  SET searchPosition = searchPosition + 1 "
																	+ "WHERE policyName=? AND searchPosition>=?";
	
	public static final String SELECT_VIEW_POSITION_AT_ADD 	= "SELECT viewPosition FROM POSPolicyConditionDef "
			 												+ "WHERE conditionName=? ORDER BY viewPosition DESC";
	
	/**
	 * Strictly greater, so the removed row's own position is left untouched.
	 */
	public static final String UPDATE_SEARCH_POSITION_AT_REMOVE	 = "UPDATE POSPolicyConditionDef "
																	+ "  SET searchPosition = searchPosition - 1 "
																	+ "WHERE policyName=? AND searchPosition>?";
	
	public static final String UPDATE_SEARCH_POSITION_AT_SET_BY_UP = "UPDATE POSPolicyConditionDef "
																	+ "  SET searchPosition = searchPosition - 1 "
																	+ "WHERE policyName=? " 
																	+ "  AND searchPosition>? AND searchPosition<=?";
	
	public static final String UPDATE_SEARCH_POSITION_AT_SET_BY_DOWN= "UPDATE POSPolicyConditionDef "
																	+ "  SET searchPosition = searchPosition + 1 "
																	+ "WHERE policyName=? " 
																	+ "  AND searchPosition<? AND searchPosition>=?";
}
