/*
 * Holds the parameters for moving products into another lot: the destination lot name, a quantity,
 * the moving ProductP entries, three string flags, and user-defined field maps for the destination
 * lot and for carrier deassignment. The class only stores these values and does not validate or
 * interpret any of them.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

public class TransferProductsToLotInfo extends UdfAccessor implements TransitionInfo
{
	private String								destinationLotName;

	private double								productQuantity;

	/**
	 * The three flags are plain strings rather than booleans; no allowed values are enforced here,
	 * and a flag left unset is null.
	 */
	private String								emptyFlag;

	private String								gradeFlag;

	private String 								validationFlag;

	private List<ProductP> 						productPSequence;

	/**
	 * Both maps are public, so callers can bypass the setters. Both are null after the no-argument
	 * constructor until they are set.
	 */
	public Map<String, String>						destinationLotUdfs;

	public Map<String, String> 						deassignCarrierUdfs;


	public TransferProductsToLotInfo()
	{
	}

	/**
	 * Parameter order differs from field order: the product sequence comes third, ahead of the
	 * flags. The three flags all take String, so a call that swaps two of them still compiles.
	 */
	public TransferProductsToLotInfo(String destinationLotName, double productQuantity, List<ProductP> productPSequence, String emptyFlag, String gradeFlag, String validationFlag, Map<String, String> destinationLotUdfs, Map<String, String> deassignCarrierUdfs)
	{
		this.destinationLotName = destinationLotName;
		this.productQuantity = productQuantity;
		this.productPSequence = productPSequence;
		this.emptyFlag = emptyFlag;
		this.gradeFlag = gradeFlag;
		this.validationFlag = validationFlag;
		this.destinationLotUdfs = destinationLotUdfs;
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}

	public String getDestinationLotName() {

		return destinationLotName;
	}

	public void setDestinationLotName(String destinationLotName) {

		this.destinationLotName = destinationLotName;
	}

	public double getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(double productQuantity) {
		this.productQuantity = productQuantity;
	}

	public String getEmptyFlag() {
		return emptyFlag;
	}

	public void setEmptyFlag(String emptyFlag) {
		this.emptyFlag = emptyFlag;
	}

	public String getGradeFlag() {
		return gradeFlag;
	}

	public void setGradeFlag(String gradeFlag) {
		this.gradeFlag = gradeFlag;
	}

	public String getValidationFlag() {
		return validationFlag;
	}

	public void setValidationFlag(String validationFlag) {
		this.validationFlag = validationFlag;
	}

	public List<ProductP> getProductPSequence() {
		return productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence) {
		this.productPSequence = productPSequence;
	}

	public Map<String, String> getDestinationLotUdfs() {
		return destinationLotUdfs;
	}

	public void setDestinationLotUdfs(Map<String, String> destinationLotUdfs) {
		this.destinationLotUdfs = destinationLotUdfs;
	}

	public Map<String, String> getDeassignCarrierUdfs() {
		return deassignCarrierUdfs;
	}

	public void setDeassignCarrierUdfs(Map<String, String> deassignCarrierUdfs) {
		this.deassignCarrierUdfs = deassignCarrierUdfs;
	}
}
