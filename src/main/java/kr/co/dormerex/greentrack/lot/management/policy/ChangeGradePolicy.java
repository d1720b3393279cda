/*
 * Policy for changing a lot's grade. changeGrade validates the lot's state and the requested
 * grade, writes the grade onto newLot, and when the lot state is unchanged uses the grade
 * definition's quantity flag to move the lot between Scrapped and Released. The product methods
 * choose a per-product or a batch path from greenFrameServiceProxy.isPossibleBatchAction(). Both
 * paths check that each selected product belongs to the lot, then send grade data from its
 * ProductPGS entry to the product service. setEventUnselectedProducts passes the selection and the
 * lot's unscrapped product names to a lot policy util along with the event. Every method casts its
 * DataInfo arguments to Lot and transitionInfo to the lot ChangeGradeInfo, so other types cause a
 * ClassCastException.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ChangeGradePolicy extends AbstractLotPolicy
{
	private static Log log = LogFactory.getLog(ChangeGradePolicy.class);
	
	/**
	 * Changes newLot in place. Example: a Released lot given a grade whose definition has the
	 * quantity flag off becomes Scrapped. A Scrapped lot given a flagged grade becomes Released.
	 */
	public void changeGrade(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ChangeGradeInfo aCGInfo = (ChangeGradeInfo)transitionInfo;

		// Validation
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtLotState", newLotData.getKey(),
				new Object[] { oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });
		// Checks the requested grade against the lot's factory before the grade is written, so an
		// undefined grade stops here before newLot is touched.
		executeValidation(eventInfo.getBehaviorName(), "UndefinedLotGrade", newLotData.getKey(),
				new Object[] { oldLotData.getFactoryName(), aCGInfo.getLotGrade() });

		// Change Lot Grade
		newLotData.setLotGrade(aCGInfo.getLotGrade());
		
		// The state switch runs only if newLot's state still equals oldLot's, so a state already
		// changed earlier in the transition is left alone.
		if (StringUtils.equals(newLotData.getLotState(), oldLotData.getLotState()))
		{
			//when Grade Event change lotState to Released
			GradeDef pGradeDef = getGradeMap().getGradeDef(newLotData.getFactoryName(), "Lot", newLotData.getLotGrade());
			// A grade with no definition (null) takes the else branch, so it is handled like a
			// grade without the quantity flag.
			if( pGradeDef != null && pGradeDef.isQuantityFlag() )
			{
				// Only a Scrapped lot is revived; a flagged grade on a lot in any other state
				// keeps that state.
				if( StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Scrapped) )
				{
					makeLotState(oldLotData, newLotData, getConstantMap().Lot_Released);  
					
					// The process state is copied from the request only when it is one of these
					// three values; any other value, including null, leaves newLot's process state
					// as it was.
					if( StringUtils.equals(aCGInfo.getLotProcessState(), getConstantMap().Lot_LoggedIn) )
					{
						newLotData.setLotProcessState(getConstantMap().Lot_LoggedIn);
					}
					else if( StringUtils.equals(aCGInfo.getLotProcessState(), getConstantMap().Lot_LoggedOut) )
					{
						newLotData.setLotProcessState(getConstantMap().Lot_LoggedOut);
					}
					else if( StringUtils.equals(aCGInfo.getLotProcessState(), getConstantMap().Lot_WaitingToLogin) )
					{
						newLotData.setLotProcessState(getConstantMap().Lot_WaitingToLogin);

					}
				}
			}
			else
			{
				// A non-quantity grade scraps only a Released lot; lots in other states keep their
				// state.
				if( StringUtils.equals(oldLotData.getLotState(), getConstantMap().Lot_Released) )
					makeLotState(oldLotData, newLotData, getConstantMap().Lot_Scrapped);  //When QuantityFlag is Not checked : Scrapped
			}
		}
	}
	
	public void changeSelectedProductsGrade(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both paths get the same arguments; only the way product grades reach the product service
		// differs.
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			changeSelectedProductsGradeForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			changeSelectedProductsGradeForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	private void changeSelectedProductsGradeForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ChangeGradeInfo aCGInfo = (ChangeGradeInfo)transitionInfo;

		// Validation
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),
				new Object[] { aCGInfo.getProductQuantity(), aCGInfo.getProductPGSSequence().size() });
		
		// If allProductNames throws NotFoundSignal, sequence stays null and no product is
		// regraded, with no error raised.
		List<String> sequence = null;
		try
		{
			sequence = LotServiceProxy.getLotService().allProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne) {}
		
		// An empty list passes this check, so any selected product then fails the membership test
		// and throws.
		if(sequence != null )
		{
			//changeGreade
			kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo prodCGInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo();
			
			// Checked once, before the loop, because the lot's state does not change while
			// products are processed.
			if( StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Released) &&
				StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn) )
			{
				prodCGInfo.setProductProcessState(getConstantMap().Prod_Processing);
			}
			
			for(ProductPGS productPGS : aCGInfo.getProductPGSSequence())
			{
				// The membership check runs inside the loop, so products earlier in the selection
				// have already been regraded when a later product throws.
				if(!sequence.contains(productPGS.getProductName()))
				{
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productPGS.getProductName(), newLotData.getKey().getLotName() });
				}
				
				prodCGInfo.setPosition(productPGS.getPosition());
				prodCGInfo.setProductGrade(productPGS.getProductGrade());
				prodCGInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
				prodCGInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
				prodCGInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
				prodCGInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
				prodCGInfo.setUdfs(productPGS.getUdfs());
				
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productPGS.getProductName());
				
				// One product service call per selected product, each keyed by product name only.
				ProductServiceProxy.getProductService().changeGrade(productKey, eventInfo, prodCGInfo);
			}
		}
	}
	
	private void changeSelectedProductsGradeForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		ChangeGradeInfo aCGInfo = (ChangeGradeInfo)transitionInfo;

		// Validation
		executeValidation(eventInfo.getBehaviorName(), "InvalidProductQuantity", newLotData.getKey(),
				new Object[] { aCGInfo.getProductQuantity(), aCGInfo.getProductPGSSequence().size() });
		
		List<String> sequence = null;
		try
		{
			sequence = LotServiceProxy.getLotService().allProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne) {}
		
		// Unlike the per-product path, an empty product list skips all work instead of throwing
		// for the first selected product.
		if(sequence != null && sequence.size() > 0)
		{
			//changeGreade
			List<kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo> prodCGInfoList = new ArrayList<kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo>();
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			
			for(ProductPGS productPGS : aCGInfo.getProductPGSSequence())
			{
				// Every product is checked before the batch call, so one missing product means no
				// product is regraded.
				if(!sequence.contains(productPGS.getProductName()))
				{
					throw new FrameworkErrorSignal("ProductNotInLotException", new Object[]{ ObjectUtil.getString(newLotData.getKey()), productPGS.getProductName(), newLotData.getKey().getLotName() });
				}
				
				// A new info per product because all of them are held in a list until the single
				// batch call; entry i matches productKeyList entry i.
				kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo prodCGInfo = new kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo();
				
				if( StringUtils.equals(newLotData.getLotState(), getConstantMap().Lot_Released) &&
					StringUtils.equals(newLotData.getLotProcessState(), getConstantMap().Lot_LoggedIn) )
				{
					prodCGInfo.setProductProcessState(getConstantMap().Prod_Processing);
				}
			
				prodCGInfo.setPosition(productPGS.getPosition());
				prodCGInfo.setProductGrade(productPGS.getProductGrade());
				prodCGInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
				prodCGInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
				prodCGInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
				prodCGInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
				prodCGInfo.setUdfs(productPGS.getUdfs());
				
				prodCGInfoList.add(prodCGInfo);
				
				ProductKey productKey = new ProductKey();
				productKey.setProductName(productPGS.getProductName());
				
				productKeyList.add(productKey);
				
			}
			
			// An empty selection makes no batch call.
			if(productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().changeGradeForBatch(productKeyList, eventInfo, prodCGInfoList);
				
				// The lists are cleared after the call; both are local, so nothing later reads
				// them.
				productKeyList.clear();
				prodCGInfoList.clear();
			}
		}
	}
	
	/**
	 * Dispatches on the same batch switch as changeSelectedProductsGrade.
	 */
	public void setEventUnselectedProducts(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		if(!greenFrameServiceProxy.isPossibleBatchAction())
			setEventUnselectedProductsForEach(oldLot, newLot, eventInfo, transitionInfo);
		else
			setEventUnselectedProductsForBatch(oldLot, newLot, eventInfo, transitionInfo);
	}
	
	private void setEventUnselectedProductsForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		List<String> sequence = null;
		
		ChangeGradeInfo aCGInfo = (ChangeGradeInfo)transitionInfo;
		
		//Get unscrapped product names
		try
		{
			// A NotFoundSignal leaves sequence null, which skips the util call. When the list is
			// present the util is called with the flag false, even if the list is empty.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch(NotFoundSignal ne) {}
		
		//Set event on products not in the selection
		if(sequence != null)
			LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(aCGInfo.getProductPGSSequence(), sequence, eventInfo, false);
	}
	
	public void setEventUnselectedProductsForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot oldLotData = (Lot)oldLot;
		List<String> sequence = null;
		
		ChangeGradeInfo aCGInfo = (ChangeGradeInfo)transitionInfo;
		
		// The try covers both the lookup and the util call, so a NotFoundSignal from either is
		// dropped. The util gets the flag true here, and only when the unscrapped list is
		// non-empty.
		try
		{
			//Get unscrapped product names
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
						
			//Set event on products not in the selection
			if(sequence != null && sequence.size() > 0)
			{		
				LotServiceProxy.getLotPolicyUtil().callProuductSetEventInCaseOfUnSelectedProductNames(aCGInfo.getProductPGSSequence(), sequence, eventInfo, true);
			}
		}
		catch(NotFoundSignal ne) {}
	}
}
