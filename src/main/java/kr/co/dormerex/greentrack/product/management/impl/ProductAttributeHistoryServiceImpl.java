package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonHistoryServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductAttributeHistoryService;
import kr.co.dormerex.greentrack.product.management.data.ProductAttributeHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductAttributeHistoryKey;

/**
 * Reads and writes product attribute history rows, with no rules of its own.
 */
public class ProductAttributeHistoryServiceImpl extends CommonHistoryServiceDAO<ProductAttributeHistoryKey, ProductAttributeHistory> implements ProductAttributeHistoryService {

}
