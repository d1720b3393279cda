/*
 * SQL text that keeps two ordering columns of POSPolicyConditionDef gap-free: viewPosition is
 * numbered within a conditionName and searchPosition within a policyName. The ADD statements shift
 * rows at or after an insertion point up by one. The REMOVE statements close the hole after a
 * deleted row. The SET_BY pairs shift the rows between an old and a new position when one row
 * moves. The SELECT statements list positions highest first, so their first row gives the current
 * maximum.
 */
package kr.co.dormerex.greentrack.policy.management.sql;

public class SqlStatement {

	public static final String
	  UPDATE_VIEW_POSITION_AT_ADD									=
	"UPDATE POSPolicyConditionDef "  +
	"  SET viewPosition = viewPosition + 1 "  +
	"WHERE conditionName=? AND viewPosition>=?";
	
	public static final String
	  SELECT_SEARCH_POSITION_AT_ADD									= 
	"SELECT searchPosition "  +
	"FROM POSPolicyConditionDef "  +
    "WHERE policyName=? ORDER BY searchPosition DESC";
	
	
    public static final String
      UPDATE_VIEW_POSITION_AT_REMOVE									=
	"UPDATE POSPolicyConditionDef "  +
	"  SET viewPosition = viewPosition - 1 "  +
	"WHERE conditionName=? AND viewPosition>?";

    /**
     * With bounds 2 and 5, rows at 3, 4 and 5 drop to 2, 3 and 4, which frees slot 5 for the row
     * moved there from 2.
     */
    public static final String
      UPDATE_VIEW_POSITION_AT_SET_BY_UP								=
	"UPDATE POSPolicyConditionDef "  +
	"  SET viewPosition = viewPosition - 1 "  +
	"WHERE conditionName=? "  +
	"  AND viewPosition>? AND viewPosition<=?";

    /**
     * With bounds 5 and 2, rows at 2, 3 and 4 rise to 3, 4 and 5, which frees slot 2 for the row
     * moved up from 5.
     */
    public static final String
      UPDATE_VIEW_POSITION_AT_SET_BY_DOWN								=
	"UPDATE POSPolicyConditionDef "  +
	"  SET viewPosition = viewPosition + 1 "  +
	"WHERE conditionName=? "  +
	"  AND viewPosition<? AND viewPosition>=?";

    public static final String
      UPDATE_SEARCH_POSITION_AT_ADD									=
	"UPDATE POSPolicyConditionDef "  +
	"  SET searchPosition = searchPosition + 1 "  +
	"WHERE policyName=? AND searchPosition>=?";
    
    public static final String
      SELECT_VIEW_POSITION_AT_ADD									= 
	"SELECT viewPosition "  +
	"FROM POSPolicyConditionDef "  +
    "WHERE conditionName=? ORDER BY viewPosition DESC";
    

    public static final String
      UPDATE_SEARCH_POSITION_AT_REMOVE									=
	"UPDATE POSPolicyConditionDef "  +
	"  SET searchPosition = searchPosition - 1 "  +
	"WHERE policyName=? AND searchPosition>?";
    
    public static final String
      UPDATE_SEARCH_POSITION_AT_SET_BY_UP								=
	"UPDATE POSPolicyConditionDef "  +
	"  SET searchPosition = searchPosition - 1 "  +
	"WHERE policyName=? "  +
	"  AND searchPosition>? AND searchPosition<=?";

    public static final String
      UPDATE_SEARCH_POSITION_AT_SET_BY_DOWN								=
	"UPDATE POSPolicyConditionDef "  +
	"  SET searchPosition = searchPosition + 1 "  +
	"WHERE policyName=? "  +
	"  AND searchPosition<? AND searchPosition>=?";


}
