/*
 * Gives process group history rows their service by reusing the common history DAO, with no code
 * of its own.
 */
package kr.co.dormerex.greentrack.processgroup.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.processgroup.management.ProcessGroupHistoryService;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistory;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupHistoryKey;

/**
 * Typed to the group-name and time-key history key, so each row comes from that key.
 */
public class ProcessGroupHistoryServiceImpl extends CommonHistoryServiceDAO<ProcessGroupHistoryKey, ProcessGroupHistory> implements ProcessGroupHistoryService
{
}
