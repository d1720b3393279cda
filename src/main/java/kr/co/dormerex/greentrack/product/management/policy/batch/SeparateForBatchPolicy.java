/*
 * Batch steps for separating products into sub-products, reading the old product, the new record
 * and the SeparateInfo at the same index of three parallel arrays. makeConsumed marks each source
 * consumed, clears its groups, lot and carrier, and points it at the first listed sub-product.
 * createAllSubProducts walks each SeparateInfo's sub-product list. An entry whose name matches the
 * source's own key updates that record in place, and every other entry becomes a CreateRawInfo.
 * All new sub-products from the batch go to the product service in a single createRawForBatch
 * call.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.grade.GradeDef;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps no fields; each call works only on its arguments.
 */
public class SeparateForBatchPolicy extends AbstractProductPolicy{
	
	/**
	 * 	Source Product을 Consume함.
	 */
	public void makeConsumed(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		// The loop is bounded by oldProductList.length, so newProductList and transitionInfoList
		// must be at least as long and must hold Product and SeparateInfo elements.
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product newProductData=(Product)newProductList[i];
			Product oldProductData=(Product)oldProductList[i];
			SeparateInfo separateInfo = (SeparateInfo)transitionInfoList[i];
			
			// The check gets the rule name "CanNotDoAtProductState", the new record's key and the
			// old product's state, process state and hold state, and it runs ahead of the consumed
			// transition.
			executeValidation( eventInfo.getBehaviorName(), "CanNotDoAtProductState",
					   newProductData.getKey(), 
					   new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState()} );
			
			makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);
			
			//---------------------------------------------------------------------------------------------------------
			// Set Dtail Information
			//---------------------------------------------------------------------------------------------------------
			newProductData.setProcessGroupName("");
			newProductData.setTransportGroupName("");
			// The destination is set only when at least one sub-product is listed, and it takes
			// the first entry's name. With an empty list, the record keeps whatever destination it
			// already had.
			if (separateInfo.getSubProductPGQSSequence().size()>0)
				newProductData.setDestinationProductName(separateInfo.getSubProductPGQSSequence().get(0).getProductName());
			//---------------------------------------------------------------------------------------------------------
			
			//---------------------------------------------------------------------------------------------------------
			// Set Last Event Information
			//---------------------------------------------------------------------------------------------------------
			newProductData.setLastEventFlag("S");
			newProductData.setLotName("");
			newProductData.setCarrierName("");
			//---------------------------------------------------------------------------------------------------------	
		}
	}
	
	/**
	 * 	Sub Panel을 생성함.
	 */
	public void createAllSubProducts(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		// Sub-products to create, gathered across every source and submitted once after the loop.
		List<CreateRawInfo> createRawInfoList = new ArrayList<CreateRawInfo>();
		
		for ( int i = 0; i < oldProductList.length; i++ ) {
			Product newProductData=(Product)newProductList[i];
			Product oldProductData=(Product)oldProductList[i];
			SeparateInfo separateInfo = (SeparateInfo)transitionInfoList[i];
		
			
			//---------------------------------------------------------------------------------------------------------
			// Update Exist Product
			//---------------------------------------------------------------------------------------------------------
			for (ProductPGQS productPGQS : separateInfo.getSubProductPGQSSequence())
			{
				// An entry named like the source means the source keeps its name and becomes one
				// of the sub-products. For example, if P1 is split into P1 and P2, P1 is updated
				// here and P2 is created in the else branch.
				if (StringUtils.equals(productPGQS.getProductName(), newProductData.getKey().getProductName()))
				{
					newProductData.setLastEventFlag("D");
					
					// An empty SeparateInfo product type falls back to the old record's
					// sub-product type, while an empty sub-product type leaves the field empty.
					if (StringUtils.isEmpty(separateInfo.getProductType()))
						newProductData.setProductType(oldProductData.getSubProductType());
					else
						newProductData.setProductType(separateInfo.getProductType());
					if (StringUtils.isEmpty(separateInfo.getSubProductType()))
						newProductData.setSubProductType("");
					else
						newProductData.setSubProductType(separateInfo.getSubProductType());
						
					// The kept record names itself as source and loses its destination. It takes
					// back the old record's states, lot and carrier, which undoes the consumed
					// state and the cleared lot and carrier if makeConsumed already ran on this
					// record.
					newProductData.setSourceProductName(newProductData.getKey().getProductName());
					newProductData.setDestinationProductName("");
					newProductData.setProductState(oldProductData.getProductState());
					newProductData.setProductProcessState(oldProductData.getProductProcessState());
					newProductData.setProductHoldState(oldProductData.getProductHoldState());
					newProductData.setLotName(oldProductData.getLotName());
					newProductData.setCarrierName(oldProductData.getCarrierName());
					
					newProductData.setPosition(productPGQS.getPosition());
					newProductData.setSubProductUnitQuantity1(productPGQS.getSubProductUnitQuantity1());
					newProductData.setSubProductUnitQuantity2(productPGQS.getSubProductUnitQuantity2());
					newProductData.setProductGrade(productPGQS.getProductGrade());
					// Sub-product grades are overwritten only when the entry supplies a non-empty
					// value, so a blank entry keeps the record's existing grades.
					if (StringUtils.isNotEmpty(productPGQS.getSubProductGrades1()))
						newProductData.setSubProductGrades1(productPGQS.getSubProductGrades1());
					if (StringUtils.isNotEmpty(productPGQS.getSubProductGrades2()))
						newProductData.setSubProductGrades2(productPGQS.getSubProductGrades2());
					newProductData.setSubProductQuantity1(productPGQS.getSubProductQuantity1());
					newProductData.setSubProductQuantity2(productPGQS.getSubProductQuantity2());
					
					Map<String, String> productPGQSUdfs = productPGQS.getUdfs();
					Map<String, String> newProductDataUdfs = newProductData.getUdfs();
					// Only UDF keys the record already has are updated, and extra keys in the
					// entry are ignored. For example, entry {A=1, Z=9} on a record with {A=0, B=2}
					// gives {A=1, B=2}.
					for (String productUdfKey : productPGQSUdfs.keySet())
					{
						if (newProductDataUdfs.containsKey(productUdfKey))
							newProductDataUdfs.put(productUdfKey, productPGQSUdfs.get(productUdfKey));
					}
					
					// Check Grade.
					if (!StringUtils.equals(newProductData.getProductGrade(), oldProductData.getProductGrade()))
					{
						// When the grade changed, the Product grade definition for the factory is
						// looked up. If it exists, its quantity flag is off, and the old product
						// was Prod_InProduction, the record moves to Prod_Scrapped, replacing the
						// state copied above. If no definition is found, the state is left
						// unchanged.
						GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());
						
						if (pGradeDef != null)
						{
							if (!pGradeDef.isQuantityFlag())
							{
								if (StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_InProduction))
									makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);
							}	
						}
					}
				}
				else
				{
					// Every non-matching entry becomes a new product built from the source's spec,
					// routing, rework and timing data.
					CreateRawInfo prodCRInfo = new CreateRawInfo();
					
					prodCRInfo.setProductionType(newProductData.getProductionType());
					prodCRInfo.setProductSpecName(newProductData.getProductSpecName());
					prodCRInfo.setProductSpecVersion(newProductData.getProductSpecVersion());
					prodCRInfo.setProductSpec2Name(newProductData.getProductSpec2Name());
					prodCRInfo.setProductSpec2Version(newProductData.getProductSpec2Version());
					prodCRInfo.setMaterialLocationName(newProductData.getMaterialLocationName());
					prodCRInfo.setProcessGroupName("");
					prodCRInfo.setTransportGroupName("");
					prodCRInfo.setProductRequestName(newProductData.getProductRequestName());
					prodCRInfo.setOriginalProductName(newProductData.getOriginalProductName());
					// The parent's key becomes the source name, and lot and carrier come from the
					// old record, which makeConsumed does not clear.
					prodCRInfo.setSourceProductName(newProductData.getKey().getProductName());
					prodCRInfo.setLotName(oldProductData.getLotName());
					prodCRInfo.setCarrierName(oldProductData.getCarrierName());
									
					prodCRInfo.setProductType(oldProductData.getSubProductType());
					prodCRInfo.setSubProductType("");
					// Product type resolves the same way as for the kept record: the SeparateInfo
					// value, or the old sub-product type when that value is empty.
					if (StringUtils.isEmpty(separateInfo.getProductType()))
						prodCRInfo.setProductType(oldProductData.getSubProductType());
					else
						prodCRInfo.setProductType(separateInfo.getProductType());
					
					if (StringUtils.isEmpty(separateInfo.getSubProductType()))
						prodCRInfo.setSubProductType("");
					else
						prodCRInfo.setSubProductType(separateInfo.getSubProductType());
						
					prodCRInfo.setDueDate(newProductData.getDueDate());
					prodCRInfo.setPriority(newProductData.getPriority());
					prodCRInfo.setFactoryName(newProductData.getFactoryName());
					prodCRInfo.setProductState(oldProductData.getProductState());
					prodCRInfo.setProductProcessState(oldProductData.getProductProcessState());
					prodCRInfo.setProductHoldState(oldProductData.getProductHoldState());
					prodCRInfo.setLastProcessingTime(newProductData.getLastProcessingTime());
					prodCRInfo.setLastProcessingUser(newProductData.getLastProcessingUser());
					prodCRInfo.setLastIdleTime(newProductData.getLastIdleTime());
					prodCRInfo.setLastIdleUser(newProductData.getLastIdleUser());
					prodCRInfo.setProcessFlowName(newProductData.getProcessFlowName());
					prodCRInfo.setProcessFlowVersion(newProductData.getProcessFlowVersion());
					prodCRInfo.setProcessOperationName(newProductData.getProcessOperationName());
					prodCRInfo.setProcessOperationVersion(newProductData.getProcessOperationVersion());
					prodCRInfo.setNodeStack(newProductData.getNodeStack());
					
					// The rework flag is "Y" only when the source's rework state equals
					// Prod_InRework; otherwise it is "N".
					if( StringUtils.equals(newProductData.getReworkState(), getConstantMap().Prod_InRework))
						prodCRInfo.setReworkFlag("Y");
					else
						prodCRInfo.setReworkFlag("N");
					
					prodCRInfo.setReworkCount(newProductData.getReworkCount());
					prodCRInfo.setMachineName(newProductData.getMachineName());
					prodCRInfo.setMachineRecipeName(newProductData.getMachineRecipeName());
					
					//---------------------------------------------------------------------------------------------------------
					// Set Create Raw Product Information
					//---------------------------------------------------------------------------------------------------------
					prodCRInfo.setProductName(productPGQS.getProductName());
					// Name, position, quantities, grades and UDFs come from the entry. Unlike the
					// kept record, grades are copied even when empty, and the entry's whole UDF
					// map is used.
					prodCRInfo.setPosition(productPGQS.getPosition());
					prodCRInfo.setSubProductUnitQuantity1(productPGQS.getSubProductUnitQuantity1());
					prodCRInfo.setSubProductUnitQuantity2(productPGQS.getSubProductUnitQuantity2());
					prodCRInfo.setProductGrade(productPGQS.getProductGrade());
					prodCRInfo.setSubProductGrades1(productPGQS.getSubProductGrades1());
					prodCRInfo.setSubProductGrades2(productPGQS.getSubProductGrades2());
					prodCRInfo.setSubProductQuantity1(productPGQS.getSubProductQuantity1());
					prodCRInfo.setSubProductQuantity2(productPGQS.getSubProductQuantity2());
					prodCRInfo.setUdfs(productPGQS.getUdfs());
					
					createRawInfoList.add(prodCRInfo);
				}
				
			}
			//---------------------------------------------------------------------------------------------------------
			
			
		}
		
		// Nothing is sent when every entry matched its source or every sub-product list was empty.
		if (createRawInfoList.size() > 0)
		{
			ProductServiceProxy.getProductService().createRawForBatch(eventInfo, createRawInfoList);
			createRawInfoList.clear();
		}
		
	}

}
