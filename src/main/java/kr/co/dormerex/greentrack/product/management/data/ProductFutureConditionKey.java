/*
 * Holds the key values of a ProductFutureCondition: the product, the factory, and the process flow
 * and operation each with a name and a version. Its six fields match those of
 * ProductFutureActionKey except that there is no position. One condition key therefore covers the
 * whole operation, while action keys add a position for each action there.
 */
package kr.co.dormerex.greentrack.product.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of a product future condition: the product and the operation.
 */
public class ProductFutureConditionKey extends FieldAccessor implements KeyInfo {

	private String productName;
	private String factoryName;
	private String processFlowName;
	private String processFlowVersion;
	private String processOperationName;
	private String processOperationVersion;

	/**
	 * Leaves all six fields null until their setters run. The setters store values, null included,
	 * without checks.
	 */
	public ProductFutureConditionKey() {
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
}
