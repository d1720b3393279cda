package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHold;
import kr.co.dormerex.greentrack.product.management.data.ProductMultiHoldKey;

/**
 * The hold reasons standing on products, one row per product and reason code.
 */
public interface ProductMultiHoldService extends CommonService<ProductMultiHoldKey, ProductMultiHold> {

}
