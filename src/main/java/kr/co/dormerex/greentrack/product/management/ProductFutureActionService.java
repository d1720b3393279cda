package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureAction;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureActionKey;

/**
 * Actions reserved for products at the operations of their flows.
 */
public interface ProductFutureActionService extends CommonService<ProductFutureActionKey, ProductFutureAction> {

}
