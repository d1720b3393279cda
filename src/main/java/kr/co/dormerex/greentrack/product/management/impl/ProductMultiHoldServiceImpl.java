package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductMultiHoldService;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHold;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHoldKey;

/**
 * Reads and writes product hold rows, with no rules of its own.
 */
public class ProductMultiHoldServiceImpl extends CommonServiceDAO<ProductMultiHoldKey, ProductMultiHold> implements ProductMultiHoldService {

}
