/*
 * Holds the input for a lot transition that sets a material location: a location name and a list
 * of ProductU entries, plus user-defined fields from UdfAccessor.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

public class SetMaterialLocationInfo extends UdfAccessor implements TransitionInfo
{
	private String          materialLocationName     ;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through the
	 * getter.
	 */
	private List<ProductU> productUSequence;
	
	public String getMaterialLocationName() {
		return materialLocationName;
	}
	
	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
	}

	public List<ProductU> getProductUSequence() {
		return productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence) {
		this.productUSequence = productUSequence;
	}
	
}
