package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.product.management.data.ProductSpec;
import kr.co.dormerex.greentrack.product.management.data.ProductSpecKey;

/**
 * Product specifications by factory, name and version.
 */
public interface ProductSpecService extends CommonService<ProductSpecKey, ProductSpec> {

}
