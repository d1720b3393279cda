package kr.co.dormerex.greentrack.lot.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.lot.management.LotMultiHoldService;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHold;
import kr.co.dormerex.greentrack.lot.management.data.LotMultiHoldKey;

/**
 * The hold reasons of lots; a plain CommonServiceDAO binding for LotMultiHoldKey and its rows.
 */
public class LotMultiHoldServiceImpl extends CommonServiceDAO<LotMultiHoldKey, LotMultiHold> implements LotMultiHoldService
{
}
