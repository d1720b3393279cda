/*
 * Holds the key values of a ProductFutureAction: the product, the factory, the process flow and
 * operation each with a name and a version, and a position. The six String fields match those of
 * ProductFutureConditionKey, and the position is added on top of them. A condition key's values
 * can therefore be copied field by field into an action key at the same operation. Setters store
 * values without checks.
 */
package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product future action: the product, the operation it waits for, and its position
 * among the actions there.
 */
public class ProductFutureActionKey extends FieldAccessor implements KeyInfo {

	private String productName;
	private String factoryName;
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;
	/**
	 * This is a primitive long, so an unset position reads as 0 rather than null. A key built
	 * without calling setPosition names position 0.
	 */
	private long position;

	/**
	 * Leaves the String fields null and the position at 0.
	 */
	public ProductFutureActionKey() {
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getProcessFlowName() {
		return processFlowName;
	}

	public void setProcessFlowName(String processFlowName) {
		this.processFlowName = processFlowName;
	}

	public String getProcessFlowVersion() {
		return processFlowVersion;
	}

	public void setProcessFlowVersion(String processFlowVersion) {
		this.processFlowVersion = processFlowVersion;
	}

	public String getProcessOperationName() {
		return processOperationName;
	}

	public void setProcessOperationName(String processOperationName) {
		this.processOperationName = processOperationName;
	}

	public String getProcessOperationVersion() {
		return processOperationVersion;
	}

	public void setProcessOperationVersion(String processOperationVersion) {
		this.processOperationVersion = processOperationVersion;
	}

	public long getPosition() {
		return position;
	}

	/**
	 * There is no range check here, so negative or repeated positions are stored as given.
	 */
	public void setPosition(long position) {
		this.position = position;
	}
}
