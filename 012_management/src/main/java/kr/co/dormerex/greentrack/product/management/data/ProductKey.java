package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

public class ProductKey extends FieldAccessor implements KeyInfo {


	public ProductKey() {
	}
}
