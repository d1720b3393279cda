package kr.co.dormerex.greentrack.product.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonUndoHistoryServiceDAO;
import kr.co.dormerex.greentrack.product.management.ProductHistoryService;
import kr.co.dormerex.greentrack.product.management.data.ProductHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductHistoryKey;

/**
 * Reads and writes product history rows; the undo support is inherited.
 */
public class ProductHistoryServiceImpl extends CommonUndoHistoryServiceDAO<ProductHistoryKey, ProductHistory> implements ProductHistoryService {

}
