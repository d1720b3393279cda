/*
 * Holds a reusable SQL WHERE fragment that matches rows by lot and process step.
 */
package kr.co.dormerex.greentrack.lot.management.sql;

public class SqlStatement {

    /**
     * The leading space lets it be appended directly; bind all six parameters in the listed order.
     */
    public static final String LotFutureActionKey =
          " WHERE LotName = ? AND FactoryName = ? AND ProcessFlowName = ? " +
          "AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?";

}
