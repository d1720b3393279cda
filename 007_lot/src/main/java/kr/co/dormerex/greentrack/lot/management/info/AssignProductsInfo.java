package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;

/**
 * TODO
 */
public class AssignProductsInfo extends UdfAccessor implements TransitionInfo
{
	private String	validationFlag;

	private String	sourceLotName;

	private double	productQuantity;

	private List<ProductP>	productPSequence = new ArrayList<ProductP>();

	private String	gradeFlag;

	public String getValidationFlag()
	{
		return this.validationFlag;
	}

	public void setValidationFlag(String validationFlag)
	{
		this.validationFlag = validationFlag;
	}

	public String getSourceLotName()
	{
		return this.sourceLotName;
	}

	public void setSourceLotName(String sourceLotName)
	{
		this.sourceLotName = sourceLotName;
	}

	public double getProductQuantity()
	{
		return this.productQuantity;
	}

	public void setProductQuantity(double productQuantity)
	{
		this.productQuantity = productQuantity;
	}

	public List<ProductP> getProductPSequence()
	{
		return this.productPSequence;
	}

	public void setProductPSequence(List<ProductP> productPSequence)
	{
		this.productPSequence = productPSequence;
	}

	public String getGradeFlag()
	{
		return this.gradeFlag;
	}

	public void setGradeFlag(String gradeFlag)
	{
		this.gradeFlag = gradeFlag;
	}
}
