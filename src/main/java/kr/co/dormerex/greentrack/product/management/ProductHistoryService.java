package kr.co.dormerex.greentrack.product.management;

import kr.co.dormerex.greentrack.generic.info.CommonUndoHistoryService;
import kr.co.dormerex.greentrack.product.management.data.ProductHistory;
import kr.co.dormerex.greentrack.product.management.data.ProductHistoryKey;

/**
 * Product history rows; an undo reads them back and marks the undone row canceled.
 */
public interface ProductHistoryService extends CommonUndoHistoryService<ProductHistoryKey, ProductHistory> {

}
