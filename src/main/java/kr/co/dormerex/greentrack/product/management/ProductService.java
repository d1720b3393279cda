/*
 * Declares the product service contract: lookups of products by lot, carrier, process group or
 * transport group, plus every operation that creates a product or changes its state, location,
 * grouping or attributes. Each changing operation takes an EventInfo describing the event and an
 * info object specific to that operation, and most also take the ProductKey of the target.
 * Single-product forms return the resulting Product; undo instead returns UndoTimeKeys. The batch
 * section repeats most operations in list-in, array-out form that shares one EventInfo across the
 * whole call. Attribute handling common to all materials comes from the extended
 * CommonMaterialAttributeService.
 */
package kr.co.dormerex.greentrack.product.management;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonMaterialAttributeService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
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

/**
 * Binding CommonMaterialAttributeService to ProductKey and Product means its inherited methods
 * take and return product types here. Any code written against that generic service with those
 * type arguments can also receive a ProductService.
 */
public interface ProductService extends CommonMaterialAttributeService<ProductKey, Product> {
		
	/**
	 * Lot queries come in pairs: one returns Product objects, and the names-only form returns just
	 * the String names. Both declare NotFoundSignal as well as FrameworkErrorSignal. Because these
	 * are checked signals, every caller must either catch them or declare them, even when it only
	 * wants names.
	 */
	public List<Product> allProductsByLot(String locationKey) throws FrameworkErrorSignal, NotFoundSignal;
	
	public List<String> allProductNamesByLot(String locationKey) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * This pair and the map and extracted-info forms below add the UnScrapped qualifier to the lot
	 * query, which ties them to the scrapped state that makeScrapped sets and makeUnScrapped
	 * clears. Their parameter is named lotName, while the plain lot queries above name theirs
	 * locationKey.
	 */
	public List<Product> allUnScrappedProductsByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal;
	
	public List<String> allUnScrappedProductNamesByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * Returns a Map from String to ExtractedProductInfoForPolicy rather than a list. A caller can
	 * then fetch one entry by key instead of scanning a whole list. The next method is the form
	 * without the UnScrapped qualifier.
	 */
	public Map<String, ExtractedProductInfoForPolicy> allUnScrappedExtractedProductInfosByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal;
	/**
	 * Its name puts Product before Extracted, the reverse of the order in the method above. A
	 * search for one of them by name pattern can therefore miss the other.
	 */
	public Map<String, ExtractedProductInfoForPolicy> allProductExtractedInfosByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * In a Java Map each String key holds at most one value. So unlike the List form above, this
	 * result cannot carry two products under the same key.
	 */
	public Map<String, Product> allUnScrappedProductsMapByLot(String lotName) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * Carrier lookup has only the Product list form; this interface declares no names-only carrier
	 * query.
	 */
	public List<Product> allProductsByCarrier(String carrierName) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * Process group lookup offers both a Product list and a names-only list, matching the lot pair
	 * above.
	 */
	public List<Product> allProductsByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal;
	
	public List<String> allProductNamesByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * Transport group lookup, like the carrier lookup, is declared only in its Product list form.
	 */
	public List<Product> allProductsByTransportGroup(String transportGroupName) throws FrameworkErrorSignal, NotFoundSignal;	

	
	@Deprecated
	public Product create(ProductKey productKey, EventInfo eventInfo, CreateInfo createInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	/**
	 * Current creation form: the caller passes no separate ProductKey, so whatever identifies the
	 * new product must travel in CreateInfo or be settled by the implementation.
	 * DuplicateNameSignal is among the signals it declares.
	 */
	public Product create(EventInfo eventInfo, CreateInfo createInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	/**
	 * Same pattern as create: this keyed overload is deprecated and the keyless overload below is
	 * the current one. They differ only in that first parameter; CreateWithLotInfo is shared.
	 */
	@Deprecated
	public Product createWithLot(ProductKey productKey, EventInfo eventInfo,
			CreateWithLotInfo createWithLotInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	public Product createWithLot(EventInfo eventInfo,
			CreateWithLotInfo createWithLotInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;

	/**
	 * The raw creation pair follows the same pattern again: the keyed overload is deprecated, and
	 * the keyless form takes CreateRawInfo.
	 */
	@Deprecated
	public Product createRaw(ProductKey productKey, EventInfo eventInfo,
			CreateRawInfo createRawInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	public Product createRaw(EventInfo eventInfo,
			CreateRawInfo createRawInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	/**
	 * First of the single-product transitions. Each takes the target key, the EventInfo and a
	 * transition-specific info type, returns Product, and declares the same four signals. So one
	 * catch set covers a call to any of them.
	 */
	public Product makeAllocated(ProductKey productKey, EventInfo eventInfo,
			MakeAllocatedInfo makeAllocatedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeInProduction(ProductKey productKey, EventInfo eventInfo,
			MakeInProductionInfo makeInProductionInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Declared beside makeUnScrapped below. Each of the two takes its own info type, so the two
	 * transitions cannot share an info object.
	 */
	public Product makeScrapped(ProductKey productKey, EventInfo eventInfo,
			MakeScrappedInfo makeScrappedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeUnScrapped(ProductKey productKey, EventInfo eventInfo,
			MakeUnScrappedInfo makeUnScrappedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeCompleted(ProductKey productKey, EventInfo eventInfo,
			MakeCompletedInfo makeCompletedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Declared beside makeUnShipped below. Like the scrap pair, each direction has a separate info
	 * class.
	 */
	public Product makeShipped(ProductKey productKey, EventInfo eventInfo,
			MakeShippedInfo makeShippedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeUnShipped(ProductKey productKey, EventInfo eventInfo,
			MakeUnShippedInfo makeUnShippedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Takes MakeReceivedInfo and has a batch counterpart, makeReceivedForBatch.
	 */
	public Product makeReceived(ProductKey productKey, EventInfo eventInfo,
			MakeReceivedInfo makeReceivedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * MakeConsumedInfo is a separate type from the ConsumeMaterialsInfo that consumeMaterials
	 * takes, so the two methods are distinct operations in this contract and neither overloads the
	 * other.
	 */
	public Product makeConsumed(ProductKey productKey, EventInfo eventInfo,
			MakeConsumedInfo makeConsumedInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * makeIdle, makeProcessing and makeTraveling each take their own info type, and each has a
	 * matching batch form further down.
	 */
	public Product makeIdle(ProductKey productKey, EventInfo eventInfo,
			MakeIdleInfo makeIdleInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product makeProcessing(ProductKey productKey, EventInfo eventInfo,
			MakeProcessingInfo makeProcessingInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeTraveling(ProductKey productKey, EventInfo eventInfo,
			MakeTravelingInfo makeTravelingInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Declared before its counterpart makeOnHold. Both keep the shared four-signal throws clause,
	 * so a call on either direction must handle InvalidStateTransitionSignal.
	 */
	public Product makeNotOnHold(ProductKey productKey, EventInfo eventInfo,
			MakeNotOnHoldInfo makeNotOnHoldInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product makeOnHold(ProductKey productKey, EventInfo eventInfo,
			MakeOnHoldInfo makeOnHoldInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Paired with makeNotInRework below. Its batch counterpart, makeNotInReworkForBatch, sits much
	 * further down the batch section than makeInReworkForBatch does.
	 */
	public Product makeInRework(ProductKey productKey, EventInfo eventInfo,
			MakeInReworkInfo makeInReworkInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product makeNotInRework(ProductKey productKey, EventInfo eventInfo,
			MakeNotInReworkInfo makeNotInReworkInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Carrier assignment and deassignment are separate methods with separate info types. The same
	 * holds for lot, process group and transport group below.
	 */
	public Product assignCarrier(ProductKey productKey, EventInfo eventInfo,
			AssignCarrierInfo assignCarrierInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product deassignCarrier(ProductKey productKey, EventInfo eventInfo,
			DeassignCarrierInfo deassignCarrierInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product assignLot(ProductKey productKey, EventInfo eventInfo,
			AssignLotInfo assignLotInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product deassignLot(ProductKey productKey, EventInfo eventInfo,
			DeassignLotInfo deassignLotInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Has its own AssignLotAndCarrierInfo type, so the contract treats it as a separate operation
	 * rather than as a call to assignLot followed by assignCarrier.
	 */
	public Product assignLotAndCarrier(ProductKey productKey, EventInfo eventInfo,
			AssignLotAndCarrierInfo assignLotAndCarrierInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Counterpart of the combined assignment above, and likewise carried by a dedicated info type.
	 */
	public Product deassignLotAndCarrier(ProductKey productKey, EventInfo eventInfo,
			DeassignLotAndCarrierInfo deassignLotAndCarrierInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * The process group and transport group assignments follow the same assign/deassign shape as
	 * the carrier and lot methods above.
	 */
	public Product assignProcessGroup(ProductKey productKey, EventInfo eventInfo,
			AssignProcessGroupInfo assignProcessGroupInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product deassignProcessGroup(ProductKey productKey, EventInfo eventInfo,
			DeassignProcessGroupInfo deassignProcessGroupInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product assignTransportGroup(ProductKey productKey, EventInfo eventInfo,
			AssignTransportGroupInfo assignTransportGroupInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product deassignTransportGroup(ProductKey productKey, EventInfo eventInfo,
			DeassignTransportGroupInfo deassignTransportGroupInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * changeSpec and changeGrade each return the updated Product. Their info types are distinct,
	 * so a spec change and a grade change are separate calls.
	 */
	public Product changeSpec(ProductKey productKey, EventInfo eventInfo,
			ChangeSpecInfo changeSpecInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product changeGrade(ProductKey productKey, EventInfo eventInfo,
			ChangeGradeInfo changeGradeInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Takes the key of an existing product, unlike the keyless create forms. The throws clause
	 * still includes DuplicateNameSignal.
	 */
	public Product recreate(ProductKey productKey, EventInfo eventInfo,
			RecreateInfo recreateInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * The return type is one Product. Any other products the operation might yield are not part of
	 * what this signature hands back.
	 */
	public Product separate(ProductKey productKey, EventInfo eventInfo,
			SeparateInfo separateInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product consumeMaterials(ProductKey productKey, EventInfo eventInfo,
			ConsumeMaterialsInfo consumeMaterialsInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * setArea and setEvent each take a dedicated info type. SetEventInfo is a separate parameter
	 * from the EventInfo that every operation receives.
	 */
	public Product setArea(ProductKey productKey, EventInfo eventInfo,
			SetAreaInfo setAreaInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product setEvent(ProductKey productKey, EventInfo eventInfo,
			SetEventInfo setEventInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * The only operation here that returns UndoTimeKeys instead of Product. It is also the only
	 * event operation with no batch counterpart in this interface.
	 */
	public UndoTimeKeys undo(ProductKey productKey, EventInfo eventInfo,
			UndoInfo undoInfo)
			throws FrameworkErrorSignal, InvalidStateTransitionSignal,
			DuplicateNameSignal, NotFoundSignal;
	
	public Product makeBranchRecovery(ProductKey productKey, EventInfo eventInfo,
			MakeBranchRecoveryInfo makeBranchRecoveryInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * SetMaterialLocationInfo is imported from the generic info package, not the product info
	 * package that supplies the other operation types.
	 */
	public Product setMaterialLocation(ProductKey productKey, EventInfo eventInfo,
			SetMaterialLocationInfo setMaterialLocationInfo)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * Takes a free condition string and an Object array of bind values instead of a typed key. It
	 * declares no checked signals, so callers are not forced to handle lookup failures here.
	 */
	public List<Product> select(String condition, Object[] bindSet);
	
	/**
	 * Declared void with no checked signals. A failure can surface to the caller only as an
	 * unchecked exception, not through the signal types used elsewhere.
	 */
	public void remove(ProductKey ProductKey);
	
	//=================================================================================================
	// Batch
	//=================================================================================================
	
	public Product[] createForBatch(EventInfo eventInfo, List<CreateInfo> createInfoSet)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;

	/**
	 * The batch creation forms take only a list of info objects plus one EventInfo, with no list
	 * of keys, mirroring the keyless single-product creators.
	 */
	public Product[] createWithLotForBatch(EventInfo eventInfo, List<CreateWithLotInfo> createWithLotInfoSet)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;

	/**
	 * Same shape as the two creation batches above, using CreateRawInfo entries.
	 */
	public Product[] createRawForBatch(EventInfo eventInfo, List<CreateRawInfo> createRawInfoSet)
			throws FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal, InvalidStateTransitionSignal;
	
	/**
	 * The batch transitions pass the key list and the info list as two separate parameters, with
	 * one EventInfo shared by the whole call. Java does not check at compile time that the two
	 * lists have matching sizes. Each returns an array, not a List.
	 */
	public Product[] makeScrappedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeScrappedInfo> makeScrappedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product[] makeUnScrappedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeUnScrappedInfo> makeUnScrappedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] makeCompletedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeCompletedInfo> makeCompletedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	/**
	 * makeShippedForBatch and makeUnShippedForBatch mirror the single-product shipping pair, one
	 * list of info objects per direction.
	 */
	public Product[] makeShippedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeShippedInfo> makeShippedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product[] makeUnShippedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeUnShippedInfo> makeUnShippedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product[] makeReceivedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeReceivedInfo> makeReceivedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Batch form of makeConsumed. Its list holds MakeConsumedInfo, not the ConsumeMaterialsInfo
	 * used by consumeMaterialsForBatch.
	 */
	public Product[] makeConsumedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeConsumedInfo> makeConsumedInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;
	
	public Product[] makeIdleForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeIdleInfo> makeIdleInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] makeProcessingForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeProcessingInfo> makeProcessingInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * The hold pair keeps the single-product order here: NotOnHold first, then OnHold.
	 */
	public Product[] makeNotOnHoldForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeNotOnHoldInfo> makeNotOnHoldInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] makeOnHoldForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeOnHoldInfo> makeOnHoldInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Only the InRework direction is declared at this point; the NotInRework batch form comes
	 * later in the section.
	 */
	public Product[] makeInReworkForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeInReworkInfo> makeInReworkInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * assignCarrierForBatch and assignLotAndCarrierForBatch take different info list types, so the
	 * lists are not interchangeable between them.
	 */
	public Product[] assignCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignCarrierInfo> assignCarrierInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] assignLotAndCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignLotAndCarrierInfo> assignLotAndCarrierInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] deassignCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignCarrierInfo> deassignCarrierInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Declares all four signals on a single throws line, unlike most of its neighbours. The set of
	 * signals is the same.
	 */
	public Product[] deassignLotAndCarrierForBatch(List<ProductKey> productKeySet, EventInfo eventInfo,
			List<DeassignLotAndCarrierInfo> deassignLotAndCarrierInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * changeSpecForBatch and changeGradeForBatch each take a list of their own info type against
	 * the shared key list.
	 */
	public Product[] changeSpecForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ChangeSpecInfo> changeSpecInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] changeGradeForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ChangeGradeInfo> changeGradeInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Batch recreate takes a key list like the transitions, not an info-only list like the batch
	 * creators.
	 */
	public Product[] recreateForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<RecreateInfo> recreateInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Returns one array for the whole batch. Its element type is Product, as in the single
	 * separate method.
	 */
	public Product[] separateForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SeparateInfo> separateInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Batch form of consumeMaterials, taking a list of ConsumeMaterialsInfo.
	 */
	public Product[] consumeMaterialsForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<ConsumeMaterialsInfo> consumeMaterialsInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] setAreaForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetAreaInfo> setAreaInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Every entry receives the same EventInfo, while each SetEventInfo in the list can differ.
	 */
	public Product[] setEventForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetEventInfo> setEventInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Counterpart of makeInReworkForBatch, declared apart from it.
	 */
	public Product[] makeNotInReworkForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeNotInReworkInfo> makeNotInReworkInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * The lot, process group and transport group batch assignments follow, with their deassign
	 * forms right after.
	 */
	public Product[] assignLotForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignLotInfo> assignLotInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] assignProcessGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignProcessGroupInfo> assignProcessGroupInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] assignTransportGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<AssignTransportGroupInfo> assignTransportGroupInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	public Product[] deassignLotForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<DeassignLotInfo> deassignLotInfoSet)
			throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal,
			DuplicateNameSignal;

	/**
	 * Like the lot and carrier deassign batch above, its signals fit on one line; the set is
	 * unchanged.
	 */
	public Product[] deassignProcessGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo,
			List<DeassignProcessGroupInfo> deassignProcessGroupInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	public Product[] deassignTransportGroupForBatch(List<ProductKey> productKeySet, EventInfo eventInfo,
			List<DeassignTransportGroupInfo> deassignTransportGroupInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * makeAllocatedForBatch and makeInProductionForBatch are declared near the end, apart from the
	 * other state batches.
	 */
	public Product[] makeAllocatedForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeAllocatedInfo> makeAllocatedInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	public Product[] makeInProductionForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeInProductionInfo> makeInProductionInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	public Product[] makeTravelingForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeTravelingInfo> makeTravelingInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * makeBranchRecoveryForBatch keeps the key-list, shared-EventInfo, info-list shape.
	 */
	public Product[] makeBranchRecoveryForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<MakeBranchRecoveryInfo> makeBranchRecoveryInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * Last batch form. It uses the generic SetMaterialLocationInfo, matching the single-product
	 * setMaterialLocation.
	 */
	public Product[] setMaterialLocationForBatch(List<ProductKey> productKeySet, EventInfo eventInfo, List<SetMaterialLocationInfo> setMaterialLocationInfoSet)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

}
