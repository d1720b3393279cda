package kr.co.dormerex.greentrack.lot.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.lot.management.LotFutureConditionService;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureCondition;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureConditionKey;

/**
 * The future conditions of lots; a plain CommonServiceDAO binding for LotFutureConditionKey and its
 * rows.
 */
public class LotFutureConditionServiceImpl extends CommonServiceDAO<LotFutureConditionKey, LotFutureCondition> implements LotFutureConditionService
{
}
