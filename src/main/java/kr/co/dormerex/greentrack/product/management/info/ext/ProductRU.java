package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * A product name with its rework flag and user-defined values.
 */
public class ProductRU extends UdfAccessor {

	private String productName;
	/**
	 * "Y" sends the product into rework with its lot, "N" keeps it out.
	 */
	private String reworkFlag;

	public ProductRU(String productName, String reworkFlag) {
		this.productName = productName;
		this.reworkFlag = reworkFlag;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getReworkFlag() {
		return reworkFlag;
	}

	public void setReworkFlag(String reworkFlag) {
		this.reworkFlag = reworkFlag;
	}
}
