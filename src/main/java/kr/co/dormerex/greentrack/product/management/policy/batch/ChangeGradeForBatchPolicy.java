/*
 * Changes grade, position and sub-product grades and quantities for each product of a batch, and
 * moves the product state between in-production and scrapped when the grade changes. Per product,
 * five validations are called on state, position, grade and the length of each sub-product grade
 * string against its unit quantity, then the request is copied into newData. A changed grade is
 * looked up in the grade map: a grade without the quantity flag scraps an in-production product,
 * and one with it brings a scrapped product back into production.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class ChangeGradeForBatchPolicy extends AbstractProductPolicy
{
	public void changeGrade(
			DataInfo[] aOldDataList,
			DataInfo[] aNewDataList,
			EventInfo aEventInfo,
			TransitionInfo[] aTransitionInfoList) throws NotFoundSignal, 
														DuplicateNameSignal, 
														FrameworkErrorSignal, 
														InvalidStateTransitionSignal 
    {
		// The validations here use the form without the policy class name, unlike the other batch
		// policies.
		for(int i = 0;i < aOldDataList.length;i++)
		{
			Product newProductData = (Product)aNewDataList[i];
			Product oldProductData = (Product)aOldDataList[i];
			ChangeGradeInfo changeGradeInfo = (ChangeGradeInfo)aTransitionInfoList[i];
			
			//** ProductStateCheck [P8]
			executeValidation(aEventInfo.getBehaviorName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[]{
				oldProductData.getProductState(),
				oldProductData.getProductProcessState(),
				oldProductData.getProductHoldState()
			});
			
			//*CarrierChangeCheck
			executeValidation(aEventInfo.getBehaviorName(), "CarrierPositionOutOfRange", 
					newProductData.getKey(), new Object[]{
				changeGradeInfo.getPosition()	
			});
			
			//**UndefinedProductGrade
			executeValidation(aEventInfo.getBehaviorName(), "UndefinedProductGrade", 
					newProductData.getKey(), new Object[]{
				oldProductData.getFactoryName(),
				changeGradeInfo.getProductGrade()
			});
			
			//**InvalidLengthOfSubProductGrades1 [P8]
			executeValidation(aEventInfo.getBehaviorName(), "InvalidLengthOfSubProductGrades", 
					newProductData.getKey(), new Object[]{
				changeGradeInfo.getSubProductGrades1(),
				oldProductData.getSubProductUnitQuantity1()
			});
			
			//**InvalidLengthOfSubProductGrades2 [P8]
			executeValidation(aEventInfo.getBehaviorName(), "InvalidLengthOfSubProductGrades",
					newProductData.getKey(), new Object[]{
				changeGradeInfo.getSubProductGrades2(),
				oldProductData.getSubProductUnitQuantity2()
			});
			
			//Carrier Position
			newProductData.setPosition(changeGradeInfo.getPosition());
			// ProductGrade
			newProductData.setProductGrade(changeGradeInfo.getProductGrade());
			
			//SubProductGrades
			if(StringUtils.isNotEmpty(changeGradeInfo.getSubProductGrades1()))
				newProductData.setSubProductGrades1(changeGradeInfo.getSubProductGrades1());
			// An empty or null sub-product grade string keeps the grades already in newData, while
			// both sub-product quantities below are copied unconditionally.
			if(StringUtils.isNotEmpty(changeGradeInfo.getSubProductGrades2()))
				newProductData.setSubProductGrades2(changeGradeInfo.getSubProductGrades2());
			
			newProductData.setSubProductQuantity1(changeGradeInfo.getSubProductQuantity1());
			newProductData.setSubProductQuantity2(changeGradeInfo.getSubProductQuantity2());
			
			// State changes only when the grade differs from the old one; re-sending the same
			// grade leaves the state untouched.
			if(!StringUtils.equals(newProductData.getProductGrade(), oldProductData.getProductGrade()))
			{
				GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product",
						newProductData.getProductGrade());
				// A grade missing from the grade map is treated like one without the quantity
				// flag.
				if(pGradeDef == null || !pGradeDef.isQuantityFlag())
				{
					// An in-production product moved to such a grade becomes scrapped; a product
					// in any other state keeps it.
					if(StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_InProduction))
					{
						makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);
					}	
				}
				else if(pGradeDef.isQuantityFlag())
				{
					if(StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_Scrapped))
					{
						// Reviving a scrapped product sets its process state to processing only
						// when the request asks for it; any other or empty value gives idle.
						makeProductState(oldProductData, newProductData, getConstantMap().Prod_InProduction);
						
						if(StringUtils.equals(changeGradeInfo.getProductProcessState(), getConstantMap().Prod_Processing))
							newProductData.setProductProcessState(getConstantMap().Prod_Processing);
						else
							newProductData.setProductProcessState(getConstantMap().Prod_Idle);
					}
				}
			}
		}
	}
}
