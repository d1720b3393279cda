/*
 * Product flavour of the process-flow value setter. It names its prefix "Product" and loads the
 * product spec matching a product's factory, spec name and spec version into the parent's
 * productSpec field. Construction is handed entirely to the parent constructor with the iterator
 * and the old and new product data.
 */
package kr.co.dormerex.greentrack.product.management.policy.util;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductSpec;
import kr.co.dormerex.greentrack.product.management.data.ProductSpecKey;

public class ProductPFIValueSetter extends PFIValueSetter<Product, ProductSpec, ProcessFlow>
{
	public ProductPFIValueSetter(ProcessFlowIterator aProcessFlowIterator, Product aOldData, Product aNewData) throws NotFoundSignal, FrameworkErrorSignal
	{
		super(aProcessFlowIterator, aOldData, aNewData);
	}

	protected void setNamePreFix()
	{
		// The parent's namePreFix field is set here rather than passed through the constructor.
		super.namePreFix = "Product";
	}

	@Override
	protected void setProductSpec(Product data)
	{
		// The spec is looked up from the given product's own factory, spec name and spec version.
		setProductSpec(data.getFactoryName(), data.getProductSpecName(), data.getProductSpecVersion());
	}
	
	private void setProductSpec(String aFactoryName, String aProductSpecName, String aProductSpecVersion)
		throws NotFoundSignal, FrameworkErrorSignal
	{
		ProductSpecKey productSpecKey = new ProductSpecKey();
		productSpecKey.setFactoryName(aFactoryName);
		productSpecKey.setProductSpecName(aProductSpecName);
		productSpecKey.setProductSpecVersion(aProductSpecVersion);
		
		// The result replaces the parent's productSpec. The method declares NotFoundSignal, so a
		// key that matches no spec surfaces as that signal to the caller.
		super.productSpec = ProductServiceProxy.getProductSpecService().selectByKey(productSpecKey);
	}
}
