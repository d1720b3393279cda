package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureCondition;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureConditionKey;

/**
 * The operations at which products have future actions of their own.
 */
public interface ProductFutureConditionService extends CommonService<ProductFutureConditionKey, ProductFutureCondition> {

}
