/*
 * Splits a product into the sub-products listed in the SeparateInfo. makeConsumed moves the source
 * to the consumed state, clears its groups, lot and carrier, flags it S and names the first listed
 * sub-product as its destination. createAllSubProducts then walks the list in order. A listed name
 * equal to the source's own name restores the source in place, with flag D, its old states, lot
 * and carrier, and the listed position, grades and quantities. Every other name becomes a new
 * product through createRaw, copying the source's spec, flow location and times with the old
 * states, lot and carrier.
 */
package kr.co.dormerex.greentrack.product.management.policy;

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

import org.apache.commons.lang.StringUtils;

/**
 * Consumes one product and creates its sub-products in its lot and carrier, as
 * SeparateForBatchPolicy does for many; a sub-product of the product's own name keeps the product
 * instead.
 */
public class SeparatePolicy extends AbstractProductPolicy
{
	/**
	 * Consumes the source product: it leaves its lot, carrier and groups and names the first
	 * sub-product as its destination.
	 */
	public void makeConsumed(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;

		// The check sees the old product's three states.
		executeValidation(eventInfo.getBehaviorName(), "CanNotDoAtProductState", newProductData.getKey(), new Object[] {
				oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

		// The consumed state is reached through the inherited state machine.
		makeProductState(oldProductData, newProductData, getConstantMap().Prod_Consumed);

		newProductData.setProcessGroupName("");
		newProductData.setTransportGroupName("");
		// The destination is set only when the list has entries, and then only to the first entry.
		// With an empty list the product keeps whatever destination it had.
		if (separateInfo.getSubProductPGQSSequence().size() > 0)
			newProductData.setDestinationProductName(separateInfo.getSubProductPGQSSequence().get(0).getProductName());

		// "S" marks the source of the sub-products; undo reads it
		newProductData.setLastEventFlag("S");
		// Lot and carrier are cleared here; a sub-product with the source's own name gets them
		// back from the old product in createAllSubProducts.
		newProductData.setLotName("");
		newProductData.setCarrierName("");
	}

	/**
	 * Creates each sub-product through createRaw with the source product's spec, state, lot,
	 * carrier and location; a sub-product of the source's own name updates the source instead.
	 */
	public void createAllSubProducts(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Product oldProductData = (Product) oldData;
		Product newProductData = (Product) newData;
		SeparateInfo separateInfo = (SeparateInfo) transitionInfo;

		// The list is walked in order, with one createRaw per entry except the source's own name;
		// a name listed twice is handled twice.
		for (ProductPGQS productPGQS : separateInfo.getSubProductPGQSSequence())
		{
			// StringUtils.equals is null-safe, so an entry with a null name never matches a named
			// source and goes to createRaw.
			if (StringUtils.equals(productPGQS.getProductName(), newProductData.getKey().getProductName()))
			{
				// The product stays, as its own sub-product, back in its old state, lot and carrier
				newProductData.setLastEventFlag("D");

				// An empty product type in the info falls back to the old product's sub-product
				// type. For example, with no type given and sub-product type T, the product
				// becomes type T.
				if (StringUtils.isEmpty(separateInfo.getProductType()))
					newProductData.setProductType(oldProductData.getSubProductType());
				else
					newProductData.setProductType(separateInfo.getProductType());
				// An empty sub-product type in the info leaves the sub-product type empty, not the
				// old value.
				if (StringUtils.isEmpty(separateInfo.getSubProductType()))
					newProductData.setSubProductType("");
				else
					newProductData.setSubProductType(separateInfo.getSubProductType());

				// The product names itself as its source and drops the destination that
				// makeConsumed gave it.
				newProductData.setSourceProductName(newProductData.getKey().getProductName());
				newProductData.setDestinationProductName("");
				// States, lot and carrier come from the old product data, which undoes what
				// makeConsumed wrote on the new product when it ran first.
				newProductData.setProductState(oldProductData.getProductState());
				newProductData.setProductProcessState(oldProductData.getProductProcessState());
				newProductData.setProductHoldState(oldProductData.getProductHoldState());
				newProductData.setLotName(oldProductData.getLotName());
				newProductData.setCarrierName(oldProductData.getCarrierName());

				// Position, unit quantities, grade and quantities are taken from the entry as
				// given.
				newProductData.setPosition(productPGQS.getPosition());
				newProductData.setSubProductUnitQuantity1(productPGQS.getSubProductUnitQuantity1());
				newProductData.setSubProductUnitQuantity2(productPGQS.getSubProductUnitQuantity2());
				newProductData.setProductGrade(productPGQS.getProductGrade());
				// Sub-product grades change only when the entry gives a non-empty value; otherwise
				// the product keeps its own.
				if (StringUtils.isNotEmpty(productPGQS.getSubProductGrades1()))
					newProductData.setSubProductGrades1(productPGQS.getSubProductGrades1());
				if (StringUtils.isNotEmpty(productPGQS.getSubProductGrades2()))
					newProductData.setSubProductGrades2(productPGQS.getSubProductGrades2());
				newProductData.setSubProductQuantity1(productPGQS.getSubProductQuantity1());
				newProductData.setSubProductQuantity2(productPGQS.getSubProductQuantity2());

				// Only the udfs the product already has take the sub-product's values
				Map<String, String> productPGQSUdfs = productPGQS.getUdfs();
				Map<String, String> newProductDataUdfs = newProductData.getUdfs();
				// Values are put into the map that getUdfs returns. For example, entry udfs A and
				// B on a product that has only A change A and drop B.
				for (String productUdfKey : productPGQSUdfs.keySet())
				{
					if (newProductDataUdfs.containsKey(productUdfKey))
						newProductDataUdfs.put(productUdfKey, productPGQSUdfs.get(productUdfKey));
				}

				// A changed grade without a quantity flag scraps a product in production
				if (!StringUtils.equals(newProductData.getProductGrade(), oldProductData.getProductGrade()))
				{
					// The grade definition is looked up for the new grade in the product's
					// factory.
					GradeDef pGradeDef = getGradeMap().getGradeDef(newProductData.getFactoryName(), "Product", newProductData.getProductGrade());

					// Scrapping needs all three conditions: a definition is found, its quantity
					// flag is off, and the old state is in production. For example, a new grade
					// whose definition has the quantity flag on leaves the restored state as it
					// is.
					if (pGradeDef != null && !pGradeDef.isQuantityFlag()
							&& StringUtils.equals(oldProductData.getProductState(), getConstantMap().Prod_InProduction))
						makeProductState(oldProductData, newProductData, getConstantMap().Prod_Scrapped);
				}
			}
			else
			{
				// Each other entry gets its own create request, built from the source product and
				// the entry.
				CreateRawInfo prodCRInfo = new CreateRawInfo();

				prodCRInfo.setProductionType(newProductData.getProductionType());
				prodCRInfo.setProductSpecName(newProductData.getProductSpecName());
				prodCRInfo.setProductSpecVersion(newProductData.getProductSpecVersion());
				prodCRInfo.setProductSpec2Name(newProductData.getProductSpec2Name());
				prodCRInfo.setProductSpec2Version(newProductData.getProductSpec2Version());
				prodCRInfo.setMaterialLocationName(newProductData.getMaterialLocationName());
				// Process and transport groups start empty, matching the consumed source, whose
				// groups makeConsumed clears.
				prodCRInfo.setProcessGroupName("");
				prodCRInfo.setTransportGroupName("");
				prodCRInfo.setProductRequestName(newProductData.getProductRequestName());
				prodCRInfo.setOriginalProductName(newProductData.getOriginalProductName());
				prodCRInfo.setSourceProductName(newProductData.getKey().getProductName());
				// Lot and carrier come from the old product data, which keeps them while
				// makeConsumed clears them on the new product.
				prodCRInfo.setLotName(oldProductData.getLotName());
				prodCRInfo.setCarrierName(oldProductData.getCarrierName());

				// The sub-products take the type given, or else the source's sub-product type
				if (StringUtils.isEmpty(separateInfo.getProductType()))
					prodCRInfo.setProductType(oldProductData.getSubProductType());
				else
					prodCRInfo.setProductType(separateInfo.getProductType());
				// Same rule as the in-place branch: an empty sub-product type stays empty.
				if (StringUtils.isEmpty(separateInfo.getSubProductType()))
					prodCRInfo.setSubProductType("");
				else
					prodCRInfo.setSubProductType(separateInfo.getSubProductType());

				prodCRInfo.setDueDate(newProductData.getDueDate());
				prodCRInfo.setPriority(newProductData.getPriority());
				prodCRInfo.setFactoryName(newProductData.getFactoryName());
				// The states are the source's old states, not the consumed state.
				prodCRInfo.setProductState(oldProductData.getProductState());
				prodCRInfo.setProductProcessState(oldProductData.getProductProcessState());
				prodCRInfo.setProductHoldState(oldProductData.getProductHoldState());
				// Times, users and flow location are copied from the source, so every sub-product
				// starts at the source's operation and node stack.
				prodCRInfo.setLastProcessingTime(newProductData.getLastProcessingTime());
				prodCRInfo.setLastProcessingUser(newProductData.getLastProcessingUser());
				prodCRInfo.setLastIdleTime(newProductData.getLastIdleTime());
				prodCRInfo.setLastIdleUser(newProductData.getLastIdleUser());
				prodCRInfo.setProcessFlowName(newProductData.getProcessFlowName());
				prodCRInfo.setProcessFlowVersion(newProductData.getProcessFlowVersion());
				prodCRInfo.setProcessOperationName(newProductData.getProcessOperationName());
				prodCRInfo.setProcessOperationVersion(newProductData.getProcessOperationVersion());
				prodCRInfo.setNodeStack(newProductData.getNodeStack());

				// Prod_InRework gives rework flag Y; any other state, or a null one, gives N.
				if (StringUtils.equals(newProductData.getReworkState(), getConstantMap().Prod_InRework))
					prodCRInfo.setReworkFlag("Y");
				else
					prodCRInfo.setReworkFlag("N");

				// Rework count, machine and recipe come from the source.
				prodCRInfo.setReworkCount(newProductData.getReworkCount());
				prodCRInfo.setMachineName(newProductData.getMachineName());
				prodCRInfo.setMachineRecipeName(newProductData.getMachineRecipeName());

				// The sub-product's own name, position, grades and quantities
				prodCRInfo.setProductName(productPGQS.getProductName());
				// Position, grades, quantities and udfs come from the entry; unlike the in-place
				// branch, its udfs are passed whole, not filtered.
				prodCRInfo.setPosition(productPGQS.getPosition());
				prodCRInfo.setSubProductUnitQuantity1(productPGQS.getSubProductUnitQuantity1());
				prodCRInfo.setSubProductUnitQuantity2(productPGQS.getSubProductUnitQuantity2());
				prodCRInfo.setProductGrade(productPGQS.getProductGrade());
				prodCRInfo.setSubProductGrades1(productPGQS.getSubProductGrades1());
				prodCRInfo.setSubProductGrades2(productPGQS.getSubProductGrades2());
				prodCRInfo.setSubProductQuantity1(productPGQS.getSubProductQuantity1());
				prodCRInfo.setSubProductQuantity2(productPGQS.getSubProductQuantity2());
				prodCRInfo.setUdfs(productPGQS.getUdfs());

				// createRaw runs once per entry inside the loop, under the same event.
				ProductServiceProxy.getProductService().createRaw(eventInfo, prodCRInfo);
			}
		}
	}
}
