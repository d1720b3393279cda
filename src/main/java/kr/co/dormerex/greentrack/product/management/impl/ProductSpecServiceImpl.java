package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductSpecService;
import kr.co.dormerex.greentrack.product.management.data.ProductSpec;
import kr.co.dormerex.greentrack.product.management.data.ProductSpecKey;

/**
 * Reads product specifications, with no rules of its own.
 */
public class ProductSpecServiceImpl extends CommonServiceDAO<ProductSpecKey, ProductSpec> implements ProductSpecService {

}
