package kr.co.dormerex.greentrack.lot.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.lot.management.LotFutureActionService;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureAction;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureActionKey;

/**
 * The future actions of lots; a plain CommonServiceDAO binding for LotFutureActionKey and its rows.
 */
public class LotFutureActionServiceImpl extends CommonServiceDAO<LotFutureActionKey, LotFutureAction> implements LotFutureActionService
{
}
