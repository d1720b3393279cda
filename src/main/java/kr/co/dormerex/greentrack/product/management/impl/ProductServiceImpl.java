/*
 * Serves product rows in two ways: lookups by lot, carrier, process group or transport group, and
 * one method per product event. Each single-product event forwards its key, event and info to the
 * inherited doWork under a fixed operation name. Each batch event turns its lists into parallel
 * arrays for doWorkForBatch and converts the returned DataInfo array to Product through
 * makeReturnData. The create methods build the key from the info's product name, so the info
 * decides which name is used. Removal deletes the attributes and then the row inside one
 * transaction.
 */
package kr.co.dormerex.greentrack.product.management.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonMaterialAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.product.management.ProductService;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignLotInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.product.management.info.CreateWithLotInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotAndCarrierInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignLotInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignProcessGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeAllocatedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeConsumedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeInProductionInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.product.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.product.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.product.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.product.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.management.info.UndoInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Product service over the Product table. Each state change hands the key, event and info object
 * to the inherited doWork (or doWorkForBatch) under its operation name; the behaviour's product
 * policies do the work. The queries return products in carrier position order and throw
 * NotFoundSignal when nothing matches.
 */
public class ProductServiceImpl extends CommonMaterialAttributeServiceDAO<ProductKey, Product> implements ProductService
{
	/**
	 * This is a condition without the SELECT or WHERE keywords. select is handed only this
	 * condition, while the name queries prefix a full SELECT to it. Sorting by productName after
	 * position fixes the order of products that share a position: positions 1, 1, 2 named B, A, C
	 * come back as A, B, C.
	 */
	private static final String BY_LOT = "lotName = ? ORDER BY position, productName";
	/**
	 * Takes two binds in this order: the lot name, then the scrapped state constant. Under SQL
	 * rules, a row whose productState is NULL also fails the <> test, so it is left out along with
	 * the scrapped rows.
	 */
	private static final String UNSCRAPPED_BY_LOT = "lotName = ? AND productState <> ? ORDER BY position, productName";

	@Override
	public List<Product> allProductsByLot(String locationKey) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The parameter is bound to lotName, so whatever is passed as locationKey is matched
		// against the lot name column.
		return select(BY_LOT, new Object[] { locationKey });
	}

	@Override
	public List<String> allProductNamesByLot(String locationKey) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Uses the same condition and order as allProductsByLot, but reads only the name column,
		// so no Product objects are built.
		return selectProductNames("SELECT productName FROM Product WHERE " + BY_LOT, new Object[] { locationKey });
	}

	@Override
	public List<Product> allUnScrappedProductsByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The scrapped value is read from the shared constant map on every call rather than
		// written into the SQL, so that constant alone decides which state counts as scrapped
		// here.
		return select(UNSCRAPPED_BY_LOT, new Object[] { lotName, GenericServiceProxy.getConstantMap().Prod_Scrapped });
	}

	@Override
	public List<String> allUnScrappedProductNamesByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The bind array must follow the placeholder order of UNSCRAPPED_BY_LOT. Swapping the two
		// values would compare lotName with the scrapped state.
		return selectProductNames("SELECT productName FROM Product WHERE " + UNSCRAPPED_BY_LOT,
				new Object[] { lotName, GenericServiceProxy.getConstantMap().Prod_Scrapped });
	}

	@Override
	public Map<String, ExtractedProductInfoForPolicy> allUnScrappedExtractedProductInfosByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Builds the map from the unscrapped list, so scrapped products and products whose state
		// is NULL get no entry.
		return makeExtractedInfoMap(allUnScrappedProductsByLot(lotName));
	}

	@Override
	public Map<String, ExtractedProductInfoForPolicy> allProductExtractedInfosByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Same as the unscrapped form, but every product of the lot gets an entry, scrapped ones
		// included.
		return makeExtractedInfoMap(allProductsByLot(lotName));
	}

	@Override
	public Map<String, Product> allUnScrappedProductsMapByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Keeps the position order of the products
		Map<String, Product> productMap = new LinkedHashMap<String, Product>();
		// Entries are inserted in list order, so iteration follows position and then name. If a
		// name came twice, the later product would replace the value but keep the first slot.
		for (Product product : allUnScrappedProductsByLot(lotName))
			productMap.put(product.getKey().getProductName(), product);

		return productMap;
	}

	@Override
	public List<Product> allProductsByCarrier(String carrierName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Uses the same position-then-name order as the lot queries, so products on a carrier come
		// back in slot order.
		return select("carrierName = ? ORDER BY position, productName", new Object[] { carrierName });
	}

	@Override
	public List<Product> allProductsByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Matches on processGroupName with the same ordering. A group's products come back as full
		// rows.
		return select("processGroupName = ? ORDER BY position, productName", new Object[] { processGroupName });
	}

	@Override
	public List<String> allProductNamesByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// This is the name-only form of the process group lookup. The carrier and transport group
		// lookups here have no name-only form.
		return selectProductNames("SELECT productName FROM Product WHERE processGroupName = ? ORDER BY position, productName",
				new Object[] { processGroupName });
	}

	@Override
	public List<Product> allProductsByTransportGroup(String transportGroupName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Matches on transportGroupName with the same position-then-name order.
		return select("transportGroupName = ? ORDER BY position, productName", new Object[] { transportGroupName });
	}

	@Override
	@Deprecated
	public Product create(ProductKey productKey, EventInfo eventInfo, CreateInfo createInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// A null key is replaced with a new one; the name always comes from the info
		if (productKey == null)
			productKey = new ProductKey();

		// The caller's key object is changed in place. Passing a key named P1 with info naming P2
		// leaves that key named P2, and P2 is what doWork receives.
		productKey.setProductName(createInfo.getProductName());
		// Uses the same operation name as the two-argument create, so both forms reach the same
		// work.
		return doWork(productKey, eventInfo, createInfo, "create");
	}

	@Override
	public Product create(EventInfo eventInfo, CreateInfo createInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// A fresh key is built on every call, so nothing the caller holds is changed. A null name
		// in the info goes into the key as null.
		return doWork(new ProductKey(createInfo.getProductName()), eventInfo, createInfo, "create");
	}

	@Override
	@Deprecated
	public Product createWithLot(ProductKey productKey, EventInfo eventInfo, CreateWithLotInfo createWithLotInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// A null key is replaced with a new one; the name always comes from the info
		if (productKey == null)
			productKey = new ProductKey();

		// As in create, any name already in the given key is overwritten by the info's name.
		productKey.setProductName(createWithLotInfo.getProductName());
		// Uses the operation name createWithLot, shared with the two-argument form below.
		return doWork(productKey, eventInfo, createWithLotInfo, "createWithLot");
	}

	@Override
	public Product createWithLot(EventInfo eventInfo, CreateWithLotInfo createWithLotInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Builds its own key, so the caller needs only the event and the info.
		return doWork(new ProductKey(createWithLotInfo.getProductName()), eventInfo, createWithLotInfo, "createWithLot");
	}

	@Override
	@Deprecated
	public Product createRaw(ProductKey productKey, EventInfo eventInfo, CreateRawInfo createRawInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// A null key is replaced with a new one; the name always comes from the info
		if (productKey == null)
			productKey = new ProductKey();

		// As in create, a passed key is mutated to carry the info's product name.
		productKey.setProductName(createRawInfo.getProductName());
		// Uses the operation name createRaw, shared with the two-argument form.
		return doWork(productKey, eventInfo, createRawInfo, "createRaw");
	}

	@Override
	public Product createRaw(EventInfo eventInfo, CreateRawInfo createRawInfo) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Builds a new key from the info's product name for each call.
		return doWork(new ProductKey(createRawInfo.getProductName()), eventInfo, createRawInfo, "createRaw");
	}

	/**
	 * Passes the key as given; unlike create, no name is written into it. The operation name
	 * matches the method name, and the batch form uses the same name with ForBatch added.
	 */
	@Override
	public Product makeAllocated(ProductKey productKey, EventInfo eventInfo, MakeAllocatedInfo makeAllocatedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		return doWork(productKey, eventInfo, makeAllocatedInfo, "makeAllocated");
	}

	@Override
	public Product makeInProduction(ProductKey productKey, EventInfo eventInfo, MakeInProductionInfo makeInProductionInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The key is passed through untouched, as in makeAllocated.
		return doWork(productKey, eventInfo, makeInProductionInfo, "makeInProduction");
	}

	@Override
	public Product makeScrapped(ProductKey productKey, EventInfo eventInfo, MakeScrappedInfo makeScrappedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is makeScrappedForBatch, which takes parallel key and info lists.
		return doWork(productKey, eventInfo, makeScrappedInfo, "makeScrapped");
	}

	@Override
	public Product makeUnScrapped(ProductKey productKey, EventInfo eventInfo, MakeUnScrappedInfo makeUnScrappedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with makeScrapped. Its batch counterpart is makeUnScrappedForBatch.
		return doWork(productKey, eventInfo, makeUnScrappedInfo, "makeUnScrapped");
	}

	@Override
	public Product makeCompleted(ProductKey productKey, EventInfo eventInfo, MakeCompletedInfo makeCompletedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The key passes through unchanged under the operation name makeCompleted.
		return doWork(productKey, eventInfo, makeCompletedInfo, "makeCompleted");
	}

	@Override
	public Product makeShipped(ProductKey productKey, EventInfo eventInfo, MakeShippedInfo makeShippedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with makeUnShipped below, and each has a ForBatch counterpart.
		return doWork(productKey, eventInfo, makeShippedInfo, "makeShipped");
	}

	@Override
	public Product makeUnShipped(ProductKey productKey, EventInfo eventInfo, MakeUnShippedInfo makeUnShippedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses its own operation name, distinct from makeShipped and makeReceived.
		return doWork(productKey, eventInfo, makeUnShippedInfo, "makeUnShipped");
	}

	@Override
	public Product makeReceived(ProductKey productKey, EventInfo eventInfo, MakeReceivedInfo makeReceivedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The key and info are passed straight through. The batch counterpart is
		// makeReceivedForBatch.
		return doWork(productKey, eventInfo, makeReceivedInfo, "makeReceived");
	}

	@Override
	public Product makeConsumed(ProductKey productKey, EventInfo eventInfo, MakeConsumedInfo makeConsumedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses the operation name makeConsumed, which differs from consumeMaterials further down.
		return doWork(productKey, eventInfo, makeConsumedInfo, "makeConsumed");
	}

	@Override
	public Product makeIdle(ProductKey productKey, EventInfo eventInfo, MakeIdleInfo makeIdleInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is makeIdleForBatch.
		return doWork(productKey, eventInfo, makeIdleInfo, "makeIdle");
	}

	@Override
	public Product makeProcessing(ProductKey productKey, EventInfo eventInfo, MakeProcessingInfo makeProcessingInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Passes the key unchanged under makeProcessing.
		return doWork(productKey, eventInfo, makeProcessingInfo, "makeProcessing");
	}

	@Override
	public Product makeTraveling(ProductKey productKey, EventInfo eventInfo, MakeTravelingInfo makeTravelingInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is makeTravelingForBatch.
		return doWork(productKey, eventInfo, makeTravelingInfo, "makeTraveling");
	}

	@Override
	public Product makeNotOnHold(ProductKey productKey, EventInfo eventInfo, MakeNotOnHoldInfo makeNotOnHoldInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with makeOnHold, and both have batch forms.
		return doWork(productKey, eventInfo, makeNotOnHoldInfo, "makeNotOnHold");
	}

	@Override
	public Product makeOnHold(ProductKey productKey, EventInfo eventInfo, MakeOnHoldInfo makeOnHoldInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses the operation name makeOnHold. The release goes through makeNotOnHold instead.
		return doWork(productKey, eventInfo, makeOnHoldInfo, "makeOnHold");
	}

	@Override
	public Product makeInRework(ProductKey productKey, EventInfo eventInfo, MakeInReworkInfo makeInReworkInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with makeNotInRework.
		return doWork(productKey, eventInfo, makeInReworkInfo, "makeInRework");
	}

	@Override
	public Product makeNotInRework(ProductKey productKey, EventInfo eventInfo, MakeNotInReworkInfo makeNotInReworkInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is makeNotInReworkForBatch.
		return doWork(productKey, eventInfo, makeNotInReworkInfo, "makeNotInRework");
	}

	@Override
	public Product assignCarrier(ProductKey productKey, EventInfo eventInfo, AssignCarrierInfo assignCarrierInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Carrier assignment goes alone through this method; assignLotAndCarrier does both at
		// once.
		return doWork(productKey, eventInfo, assignCarrierInfo, "assignCarrier");
	}

	@Override
	public Product deassignCarrier(ProductKey productKey, EventInfo eventInfo, DeassignCarrierInfo deassignCarrierInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses its own operation name, separate from deassignLotAndCarrier.
		return doWork(productKey, eventInfo, deassignCarrierInfo, "deassignCarrier");
	}

	@Override
	public Product assignLot(ProductKey productKey, EventInfo eventInfo, AssignLotInfo assignLotInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Lot assignment alone; the combined form is assignLotAndCarrier.
		return doWork(productKey, eventInfo, assignLotInfo, "assignLot");
	}

	@Override
	public Product deassignLot(ProductKey productKey, EventInfo eventInfo, DeassignLotInfo deassignLotInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is deassignLotForBatch.
		return doWork(productKey, eventInfo, deassignLotInfo, "deassignLot");
	}

	@Override
	public Product assignLotAndCarrier(ProductKey productKey, EventInfo eventInfo, AssignLotAndCarrierInfo assignLotAndCarrierInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses one operation name for the combined lot and carrier assignment, not two calls.
		return doWork(productKey, eventInfo, assignLotAndCarrierInfo, "assignLotAndCarrier");
	}

	@Override
	public Product deassignLotAndCarrier(ProductKey productKey, EventInfo eventInfo, DeassignLotAndCarrierInfo deassignLotAndCarrierInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The combined release of lot and carrier.
		return doWork(productKey, eventInfo, deassignLotAndCarrierInfo, "deassignLotAndCarrier");
	}

	@Override
	public Product assignProcessGroup(ProductKey productKey, EventInfo eventInfo, AssignProcessGroupInfo assignProcessGroupInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is assignProcessGroupForBatch.
		return doWork(productKey, eventInfo, assignProcessGroupInfo, "assignProcessGroup");
	}

	@Override
	public Product deassignProcessGroup(ProductKey productKey, EventInfo eventInfo, DeassignProcessGroupInfo deassignProcessGroupInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with assignProcessGroup.
		return doWork(productKey, eventInfo, deassignProcessGroupInfo, "deassignProcessGroup");
	}

	@Override
	public Product assignTransportGroup(ProductKey productKey, EventInfo eventInfo, AssignTransportGroupInfo assignTransportGroupInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is assignTransportGroupForBatch.
		return doWork(productKey, eventInfo, assignTransportGroupInfo, "assignTransportGroup");
	}

	@Override
	public Product deassignTransportGroup(ProductKey productKey, EventInfo eventInfo, DeassignTransportGroupInfo deassignTransportGroupInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Paired with assignTransportGroup.
		return doWork(productKey, eventInfo, deassignTransportGroupInfo, "deassignTransportGroup");
	}

	@Override
	public Product changeSpec(ProductKey productKey, EventInfo eventInfo, ChangeSpecInfo changeSpecInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The key passes through unchanged, so the product keeps its name across a spec change.
		return doWork(productKey, eventInfo, changeSpecInfo, "changeSpec");
	}

	@Override
	public Product changeGrade(ProductKey productKey, EventInfo eventInfo, ChangeGradeInfo changeGradeInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is changeGradeForBatch.
		return doWork(productKey, eventInfo, changeGradeInfo, "changeGrade");
	}

	@Override
	public Product recreate(ProductKey productKey, EventInfo eventInfo, RecreateInfo recreateInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Unlike the create methods, the key is used as given and not rebuilt from the info.
		return doWork(productKey, eventInfo, recreateInfo, "recreate");
	}

	@Override
	public Product separate(ProductKey productKey, EventInfo eventInfo, SeparateInfo separateInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is separateForBatch.
		return doWork(productKey, eventInfo, separateInfo, "separate");
	}

	@Override
	public Product consumeMaterials(ProductKey productKey, EventInfo eventInfo, ConsumeMaterialsInfo consumeMaterialsInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Uses the operation name consumeMaterials, distinct from makeConsumed.
		return doWork(productKey, eventInfo, consumeMaterialsInfo, "consumeMaterials");
	}

	@Override
	public Product setArea(ProductKey productKey, EventInfo eventInfo, SetAreaInfo setAreaInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is setAreaForBatch.
		return doWork(productKey, eventInfo, setAreaInfo, "setArea");
	}

	@Override
	public Product setEvent(ProductKey productKey, EventInfo eventInfo, SetEventInfo setEventInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is setEventForBatch.
		return doWork(productKey, eventInfo, setEventInfo, "setEvent");
	}

	@Override
	public UndoTimeKeys undo(ProductKey productKey, EventInfo eventInfo, UndoInfo undoInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal
	{
		// This is the one event routed to doUndo instead of doWork. No operation name is given,
		// the result is UndoTimeKeys rather than a Product, and it has no batch form here.
		return doUndo(productKey, eventInfo, undoInfo);
	}

	@Override
	public Product makeBranchRecovery(ProductKey productKey, EventInfo eventInfo, MakeBranchRecoveryInfo makeBranchRecoveryInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart is makeBranchRecoveryForBatch.
		return doWork(productKey, eventInfo, makeBranchRecoveryInfo, "makeBranchRecovery");
	}

	@Override
	public Product setMaterialLocation(ProductKey productKey, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Its info type comes from the generic info package rather than the product one.
		return doWork(productKey, eventInfo, setMaterialLocationInfo, "setMaterialLocation");
	}

	@Override
	public Product[] createForBatch(EventInfo eventInfo, List<CreateInfo> createInfoSet) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Key i is made from entry i's product name
		ProductKey[] keyArray = new ProductKey[createInfoSet.size()];
		// Keys are built by index, so key i and info i describe the same product. An empty list
		// yields two empty arrays.
		for (int i = 0; i < keyArray.length; i++)
			keyArray[i] = new ProductKey(createInfoSet.get(i).getProductName());

		// toArray with a zero-length array returns a CreateInfo array sized to the list. The
		// operation name differs from the single create by the ForBatch suffix.
		return makeReturnData(doWorkForBatch(keyArray, eventInfo, createInfoSet.toArray(new CreateInfo[0]), "createForBatch"));
	}

	@Override
	public Product[] createWithLotForBatch(EventInfo eventInfo, List<CreateWithLotInfo> createWithLotInfoSet) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Key i is made from entry i's product name
		ProductKey[] keyArray = new ProductKey[createWithLotInfoSet.size()];
		// Each key takes its product name from the info at the same index.
		for (int i = 0; i < keyArray.length; i++)
			keyArray[i] = new ProductKey(createWithLotInfoSet.get(i).getProductName());

		// Uses the operation name createWithLotForBatch, not createWithLot.
		return makeReturnData(doWorkForBatch(keyArray, eventInfo, createWithLotInfoSet.toArray(new CreateWithLotInfo[0]), "createWithLotForBatch"));
	}

	@Override
	public Product[] createRawForBatch(EventInfo eventInfo, List<CreateRawInfo> createRawInfoSet) throws FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal
	{
		// Key i is made from entry i's product name
		ProductKey[] keyArray = new ProductKey[createRawInfoSet.size()];
		// Each key is built from the name of the info at the same index.
		for (int i = 0; i < keyArray.length; i++)
			keyArray[i] = new ProductKey(createRawInfoSet.get(i).getProductName());

		// makeReturnData retypes the DataInfo result as Product, element by element.
		return makeReturnData(doWorkForBatch(keyArray, eventInfo, createRawInfoSet.toArray(new CreateRawInfo[0]), "createRawForBatch"));
	}

	@Override
	public Product[] makeScrappedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeScrappedInfo> makeScrappedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The key list and info list are converted separately and their lengths are not compared
		// here, so entry i of each must describe the same product.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeScrappedInfoSet.toArray(new MakeScrappedInfo[0]), "makeScrappedForBatch"));
	}

	@Override
	public Product[] makeUnScrappedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeUnScrappedInfo> makeUnScrappedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Keys come from the caller, and none is rebuilt from the infos.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeUnScrappedInfoSet.toArray(new MakeUnScrappedInfo[0]), "makeUnScrappedForBatch"));
	}

	@Override
	public Product[] makeCompletedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeCompletedInfo> makeCompletedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The same list-to-array pattern applies, under makeCompletedForBatch.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeCompletedInfoSet.toArray(new MakeCompletedInfo[0]), "makeCompletedForBatch"));
	}

	@Override
	public Product[] makeShippedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeShippedInfo> makeShippedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// Both lists are copied into arrays in their own order before the call.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeShippedInfoSet.toArray(new MakeShippedInfo[0]), "makeShippedForBatch"));
	}

	@Override
	public Product[] makeUnShippedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeUnShippedInfo> makeUnShippedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeUnShipped.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeUnShippedInfoSet.toArray(new MakeUnShippedInfo[0]), "makeUnShippedForBatch"));
	}

	@Override
	public Product[] makeReceivedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeReceivedInfo> makeReceivedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeReceived.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeReceivedInfoSet.toArray(new MakeReceivedInfo[0]), "makeReceivedForBatch"));
	}

	@Override
	public Product[] makeConsumedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeConsumedInfo> makeConsumedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeConsumed.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeConsumedInfoSet.toArray(new MakeConsumedInfo[0]), "makeConsumedForBatch"));
	}

	@Override
	public Product[] makeIdleForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeIdleInfo> makeIdleInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeIdle.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeIdleInfoSet.toArray(new MakeIdleInfo[0]), "makeIdleForBatch"));
	}

	@Override
	public Product[] makeProcessingForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeProcessingInfo> makeProcessingInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeProcessing.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeProcessingInfoSet.toArray(new MakeProcessingInfo[0]), "makeProcessingForBatch"));
	}

	@Override
	public Product[] makeNotOnHoldForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeNotOnHoldInfo> makeNotOnHoldInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeNotOnHold.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeNotOnHoldInfoSet.toArray(new MakeNotOnHoldInfo[0]), "makeNotOnHoldForBatch"));
	}

	@Override
	public Product[] makeOnHoldForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeOnHoldInfo> makeOnHoldInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeOnHold.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeOnHoldInfoSet.toArray(new MakeOnHoldInfo[0]), "makeOnHoldForBatch"));
	}

	@Override
	public Product[] makeInReworkForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeInReworkInfo> makeInReworkInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeInRework.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeInReworkInfoSet.toArray(new MakeInReworkInfo[0]), "makeInReworkForBatch"));
	}

	@Override
	public Product[] assignCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignCarrierInfo> assignCarrierInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of assignCarrier.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, assignCarrierInfoSet.toArray(new AssignCarrierInfo[0]), "assignCarrierForBatch"));
	}

	@Override
	public Product[] assignLotAndCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of assignLotAndCarrier.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, assignLotAndCarrierInfoSet.toArray(new AssignLotAndCarrierInfo[0]), "assignLotAndCarrierForBatch"));
	}

	@Override
	public Product[] deassignCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignCarrierInfo> deassignCarrierInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of deassignCarrier.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, deassignCarrierInfoSet.toArray(new DeassignCarrierInfo[0]), "deassignCarrierForBatch"));
	}

	@Override
	public Product[] deassignLotAndCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignLotAndCarrierInfo> deassignLotAndCarrierInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of deassignLotAndCarrier.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, deassignLotAndCarrierInfoSet.toArray(new DeassignLotAndCarrierInfo[0]), "deassignLotAndCarrierForBatch"));
	}

	@Override
	public Product[] changeSpecForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ChangeSpecInfo> changeSpecInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of changeSpec.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, changeSpecInfoSet.toArray(new ChangeSpecInfo[0]), "changeSpecForBatch"));
	}

	@Override
	public Product[] changeGradeForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ChangeGradeInfo> changeGradeInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of changeGrade.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, changeGradeInfoSet.toArray(new ChangeGradeInfo[0]), "changeGradeForBatch"));
	}

	@Override
	public Product[] recreateForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<RecreateInfo> recreateInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of recreate. Keys are taken as given.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, recreateInfoSet.toArray(new RecreateInfo[0]), "recreateForBatch"));
	}

	@Override
	public Product[] separateForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SeparateInfo> separateInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of separate.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, separateInfoSet.toArray(new SeparateInfo[0]), "separateForBatch"));
	}

	@Override
	public Product[] consumeMaterialsForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ConsumeMaterialsInfo> consumeMaterialsInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of consumeMaterials.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, consumeMaterialsInfoSet.toArray(new ConsumeMaterialsInfo[0]), "consumeMaterialsForBatch"));
	}

	@Override
	public Product[] setAreaForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetAreaInfo> setAreaInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of setArea.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, setAreaInfoSet.toArray(new SetAreaInfo[0]), "setAreaForBatch"));
	}

	@Override
	public Product[] setEventForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetEventInfo> setEventInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of setEvent.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, setEventInfoSet.toArray(new SetEventInfo[0]), "setEventForBatch"));
	}

	@Override
	public Product[] makeNotInReworkForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeNotInReworkInfo> makeNotInReworkInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeNotInRework.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeNotInReworkInfoSet.toArray(new MakeNotInReworkInfo[0]), "makeNotInReworkForBatch"));
	}

	@Override
	public Product[] assignLotForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignLotInfo> assignLotInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of assignLot.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, assignLotInfoSet.toArray(new AssignLotInfo[0]), "assignLotForBatch"));
	}

	@Override
	public Product[] assignProcessGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignProcessGroupInfo> assignProcessGroupInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of assignProcessGroup.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, assignProcessGroupInfoSet.toArray(new AssignProcessGroupInfo[0]), "assignProcessGroupForBatch"));
	}

	@Override
	public Product[] assignTransportGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignTransportGroupInfo> assignTransportGroupInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of assignTransportGroup.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, assignTransportGroupInfoSet.toArray(new AssignTransportGroupInfo[0]), "assignTransportGroupForBatch"));
	}

	@Override
	public Product[] deassignLotForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignLotInfo> deassignLotInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of deassignLot.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, deassignLotInfoSet.toArray(new DeassignLotInfo[0]), "deassignLotForBatch"));
	}

	@Override
	public Product[] deassignProcessGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignProcessGroupInfo> deassignProcessGroupInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of deassignProcessGroup.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, deassignProcessGroupInfoSet.toArray(new DeassignProcessGroupInfo[0]), "deassignProcessGroupForBatch"));
	}

	@Override
	public Product[] deassignTransportGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignTransportGroupInfo> deassignTransportGroupInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of deassignTransportGroup.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, deassignTransportGroupInfoSet.toArray(new DeassignTransportGroupInfo[0]), "deassignTransportGroupForBatch"));
	}

	@Override
	public Product[] makeAllocatedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeAllocatedInfo> makeAllocatedInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeAllocated.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeAllocatedInfoSet.toArray(new MakeAllocatedInfo[0]), "makeAllocatedForBatch"));
	}

	@Override
	public Product[] makeInProductionForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeInProductionInfo> makeInProductionInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeInProduction.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeInProductionInfoSet.toArray(new MakeInProductionInfo[0]), "makeInProductionForBatch"));
	}

	@Override
	public Product[] makeTravelingForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeTravelingInfo> makeTravelingInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeTraveling.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeTravelingInfoSet.toArray(new MakeTravelingInfo[0]), "makeTravelingForBatch"));
	}

	@Override
	public Product[] makeBranchRecoveryForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeBranchRecoveryInfo> makeBranchRecoveryInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of makeBranchRecovery.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, makeBranchRecoveryInfoSet.toArray(new MakeBranchRecoveryInfo[0]), "makeBranchRecoveryForBatch"));
	}

	@Override
	public Product[] setMaterialLocationForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetMaterialLocationInfo> setMaterialLocationInfoSet) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		// The batch counterpart of setMaterialLocation.
		return makeReturnData(doWorkForBatch(productKeySet.toArray(new ProductKey[0]), eventInfo, setMaterialLocationInfoSet.toArray(new SetMaterialLocationInfo[0]), "setMaterialLocationForBatch"));
	}

	@Override
	public void remove(ProductKey productKey)
	{
		// Attribute removal and row deletion share one transaction
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		// Any failure after the transaction begins, checked or not, lands in the catch below. The
		// commit is reached only when both removal steps succeed.
		try
		{
			// A product without attributes can still be deleted
			try
			{
				// Attributes are removed before the row. Any signal from this step other than
				// NotFoundSignal skips delete and goes straight to the rollback.
				removeAllAttributes(productKey);
			}
			catch (NotFoundSignal e)
			{
			}

			// If delete fails, the rollback below also undoes the attribute removal done just
			// above.
			delete(productKey);

			// Commits only after both steps, so a half-removed product is never committed.
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Rolls back before reporting, so the notification runs with the transaction already
			// closed.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			// remove declares no signals, so callers see a failure only in whatever form
			// notifyException gives it.
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * The first column of every row; NotFoundSignal when there is none.
	 */
	private List<String> selectProductNames(String sql, Object[] bindSet) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Each row is a ListOrderedMap of the selected columns in SELECT order.
		List<ListOrderedMap> resultList = queryForList(sql, bindSet);

		// An empty result throws instead of returning an empty list, so callers always get at
		// least one name. The SQL is passed as both detail arguments.
		if (resultList.isEmpty())
			throw new NotFoundSignal(getClass(), "select", sql, sql);

		List<String> productNameList = new ArrayList<String>();
		// The callers select only productName, so column 0 is the name. The cast assumes that
		// column comes back as a String.
		for (ListOrderedMap row : resultList)
			productNameList.add((String) row.getValue(0));

		// Names keep the ORDER BY of the SQL, which is position and then productName.
		return productNameList;
	}

	/**
	 * The values the lot policies pass on to each product's own event, keyed by product name in
	 * position order.
	 */
	private Map<String, ExtractedProductInfoForPolicy> makeExtractedInfoMap(List<Product> productList)
	{
		// A linked map keeps the list's position order for later iteration. An empty list gives an
		// empty map.
		Map<String, ExtractedProductInfoForPolicy> infoMap = new LinkedHashMap<String, ExtractedProductInfoForPolicy>();

		for (Product product : productList)
		{
			// A new info is made for each product, so entries never share one object.
			ExtractedProductInfoForPolicy info = new ExtractedProductInfoForPolicy();
			// Nine values are copied: position, grade, the two sub-grade and two sub-quantity
			// values, the sub-product type, the rework state and the UDFs.
			info.setPosition(product.getPosition());
			info.setProductGrade(product.getProductGrade());
			info.setSubProductGrades1(product.getSubProductGrades1());
			info.setSubProductGrades2(product.getSubProductGrades2());
			info.setSubProductQuantity1(product.getSubProductQuantity1());
			info.setSubProductQuantity2(product.getSubProductQuantity2());
			info.setSubProductType(product.getSubProductType());
			info.setReworkState(product.getReworkState());
			// The info gets whatever getUdfs returns for the product.
			info.setUdfs(product.getUdfs());

			// Keyed by product name. A repeated name would replace the value but keep its first
			// slot.
			infoMap.put(product.getKey().getProductName(), info);
		}

		return infoMap;
	}

	private Product[] makeReturnData(DataInfo[] returnData)
	{
		// A plain cast of the array would fail unless its runtime type were already Product[], so
		// the elements are copied into a new array of the same length.
		Product[] products = new Product[returnData.length];
		// System.arraycopy checks each element's runtime type: an element that is not a Product
		// raises ArrayStoreException, while null elements copy as null.
		System.arraycopy(returnData, 0, products, 0, returnData.length);

		// An empty input gives an empty array, never null.
		return products;
	}
}
