/*
 * Holds the three String parts that together name one product spec version: the factory, the spec
 * name and the version. Each part is set through its own setter after the empty constructor.
 */
package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product spec: factory, spec name and version.
 */
public class ProductSpecKey extends FieldAccessor implements KeyInfo {

	private String factoryName;
	private String productSpecName;
	/**
	 * Kept as a String like the other two parts, so no numeric form of the version is held.
	 */
	private String productSpecVersion;

	/**
	 * The only constructor leaves all three parts null, and each stays null until its setter is
	 * called.
	 */
	public ProductSpecKey() {
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getProductSpecName() {
		return productSpecName;
	}

	public void setProductSpecName(String productSpecName) {
		this.productSpecName = productSpecName;
	}

	public String getProductSpecVersion() {
		return productSpecVersion;
	}

	public void setProductSpecVersion(String productSpecVersion) {
		this.productSpecVersion = productSpecVersion;
	}
}
