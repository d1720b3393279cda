package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonHistoryService;
import kr.co.dormerex.greentrack.product.management.data.ProductAttributeHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductAttributeHistoryKey;

/**
 * The changes of user-defined product attributes, written by the product service's updates.
 */
public interface ProductAttributeHistoryService extends CommonHistoryService<ProductAttributeHistoryKey, ProductAttributeHistory> {

}
