package kr.co.dormerex.greentrack.product.management.info.ext;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One material a product consumed: its type (Consumable, Durable or Product), its name and the
 * quantity used. The user-defined values go to the material's own event.
 */
public class ConsumedMaterial extends UdfAccessor {

	/**
	 * Consumable, Durable or Product.
	 */
	private String materialType;
	private String materialName;
	/**
	 * Quantity taken from a consumable; a durable counts one use and a product is consumed whole.
	 */
	private double quantity;

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
}
