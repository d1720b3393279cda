/*
 * Specializes PFIValueSetter for lots. It supplies the "Lot" name prefix and loads the lot's
 * product spec by its factory, spec name and spec version through the product spec service.
 */
package kr.co.dormerex.greentrack.lot.management.policy.util;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductSpec;
import kr.co.dormerex.greentrack.product.management.data.ProductSpecKey;

public class LotPFIValueSetter extends PFIValueSetter<Lot, ProductSpec, ProcessFlow> {
	
	public LotPFIValueSetter(ProcessFlowIterator aProcessFlowIterator,Lot aOldData, Lot aNewData) throws NotFoundSignal, FrameworkErrorSignal {
		super(aProcessFlowIterator, aOldData, aNewData);
	}
	
	protected void setNamePreFix() {
		// The base class reads this prefix when it builds lot-specific names.
		super.namePreFix = "Lot";
	}
	
	@Override
	protected void setProductSpec(Lot data) {
		
		// Reads the three key parts from the lot and delegates to the overload below.
		this.setProductSpec(data.getFactoryName(), data.getProductSpecName(), data.getProductSpecVersion());
	}
	
	private void setProductSpec(String aFactoryName, String aProductSpecName, String aProductSpecVersion) throws NotFoundSignal, FrameworkErrorSignal{
	
		ProductSpecKey productSpecKey = new ProductSpecKey();
		
		productSpecKey.setFactoryName(aFactoryName);
		productSpecKey.setProductSpecName(aProductSpecName);
		productSpecKey.setProductSpecVersion(aProductSpecVersion);

		// The product spec service looks up the spec by factory, name and version and stores it in
		// the inherited field. The method declares NotFoundSignal for the lookup.
		super.productSpec = ProductServiceProxy.getProductSpecService().selectByKey(productSpecKey);
	}
}
