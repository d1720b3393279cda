package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductFutureActionService;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureAction;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureActionKey;

/**
 * Reads and writes product future actions, with no rules of its own.
 */
public class ProductFutureActionServiceImpl extends CommonServiceDAO<ProductFutureActionKey, ProductFutureAction> implements ProductFutureActionService {

}
