package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductFutureConditionService;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureCondition;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureConditionKey;

/**
 * Reads and writes product future conditions, with no rules of its own.
 */
public class ProductFutureConditionServiceImpl extends CommonServiceDAO<ProductFutureConditionKey, ProductFutureCondition> implements ProductFutureConditionService {

}
