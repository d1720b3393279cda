package kr.co.dormerex.greentrack.lot.management;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonAttributeService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotKey;
import kr.co.dormerex.greentrack.lot.management.info.AssignCarrierInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignNewProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignProcessGroupInfo;
import kr.co.dormerex.greentrack.lot.management.info.AssignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CancelWaitingToLoginInfo;
import kr.co.dormerex.greentrack.lot.management.info.ChangeGradeInfo;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.lot.management.info.ConsumeMaterialsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndAssignAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateRawInfo;
import kr.co.dormerex.greentrack.lot.management.info.CreateWithParentLotInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignCarrierInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProcessGroupInfo;
import kr.co.dormerex.greentrack.lot.management.info.DeassignProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeEmptiedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeReleasedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeUnScrappedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeUnShippedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeWaitingToLoginInfo;
import kr.co.dormerex.greentrack.lot.management.info.MergeInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateAndCreateAllProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateInfo;
import kr.co.dormerex.greentrack.lot.management.info.RecreateProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.RelocateProductsInfo;
import kr.co.dormerex.greentrack.lot.management.info.SeparateInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.lot.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.lot.management.info.SplitInfo;
import kr.co.dormerex.greentrack.lot.management.info.TransferProductsToLotInfo;
import kr.co.dormerex.greentrack.lot.management.info.UndoInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;

/**
 * LotService API.
 * 
 *
 */
public interface LotService extends CommonAttributeService<LotKey, Lot>
{

    /**
     * findProductByLot operation
     * 
     * @param lotName
     * @param productName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public Product findProductByLot(String lotName, String productName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allProducts operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public List<Product> allProducts(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allProductNames operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public List<String> allProductNames(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * Returns the all un scrapped products of the lot.
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public List<Product> allUnScrappedProducts(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allUnScrappedProductNames operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public List<String> allUnScrappedProductNames(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allUnScrappedProductExtractedInfos operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public Map<String, ExtractedProductInfoForPolicy> allUnScrappedProductExtractedInfos(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allProductExtractedInfos operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public Map<String, ExtractedProductInfoForPolicy> allProductExtractedInfos(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * allUnScrappedProductsMap operation
     * 
     * @param lotName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public Map<String, Product> allUnScrappedProductsMap(String lotName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * 
     * @param processGroupName
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public List<Lot> allLotsByProcessGroup(String processGroupName) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * 
     * @param processGroupName
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     */
    public List<String> allLotNamesByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal;

    /**
     * create operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param createInfo
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    @Deprecated
    public Lot create(LotKey lotKey, EventInfo eventInfo, CreateInfo createInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * create operation
     * 
     * @param eventInfo
     * @param createInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot create(EventInfo eventInfo, CreateInfo createInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * createForBatch operation
     * 
     * @param eventInfo
     * @param createInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] createForBatch(EventInfo eventInfo, List<CreateInfo> createInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * createAndCreateAllProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param createAndCreateAllProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    @Deprecated
    public Lot createAndCreateAllProducts(LotKey lotKey, EventInfo eventInfo, CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * createAndCreateAllProducts operation
     * 
     * @param eventInfo
     * @param createAndCreateAllProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot createAndCreateAllProducts(EventInfo eventInfo, CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * createAndAssignAllProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param createAndAssignAllProductsInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    @Deprecated
    public Lot createAndAssignAllProducts(LotKey lotKey, EventInfo eventInfo, CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo)
            throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * createAndAssignAllProducts operation
     * 
     * @param eventInfo
     * @param createAndAssignAllProductsInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot createAndAssignAllProducts(EventInfo eventInfo, CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo) throws FrameworkErrorSignal,
            NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * createWithParentLot operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param createWithParentLotInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    @Deprecated
    public Lot createWithParentLot(LotKey lotKey, EventInfo eventInfo, CreateWithParentLotInfo createWithParentLotInfo) throws FrameworkErrorSignal, NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * createWithParentLot operation
     * 
     * @param eventInfo
     * @param createWithParentLotInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot createWithParentLot(EventInfo eventInfo, CreateWithParentLotInfo createWithParentLotInfo) throws FrameworkErrorSignal, NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * createRaw operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param createRawInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    @Deprecated
    public Lot createRaw(LotKey lotKey, EventInfo eventInfo, CreateRawInfo createRawInfo) throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal,
            DuplicateNameSignal;

    /**
     * createRaw operation
     * 
     * @param eventInfo
     * @param createRawInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot createRaw(EventInfo eventInfo, CreateRawInfo createRawInfo) throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal,
            DuplicateNameSignal;

    /**
     * createRawForBatch operation
     * 
     * @param eventInfo
     * @param createRawInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] createRawForBatch(EventInfo eventInfo, List<CreateRawInfo> createRawInfo) throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal,
            DuplicateNameSignal;

    /**
     * makeReleased operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeReleasedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeReleased(LotKey lotKey, EventInfo eventInfo, MakeReleasedInfo makeReleasedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeScrapped operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeScrappedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeScrapped(LotKey lotKey, EventInfo eventInfo, MakeScrappedInfo makeScrappedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeUnScrapped operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeUnScrappedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeUnScrapped(LotKey lotKey, EventInfo eventInfo, MakeUnScrappedInfo makeUnScrappedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeCompleted operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeCompletedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeCompleted(LotKey lotKey, EventInfo eventInfo, MakeCompletedInfo makeCompletedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeCompletedForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeCompletedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeCompletedForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeCompletedInfo> makeCompletedInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeShipped operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeShippedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeShipped(LotKey lotKey, EventInfo eventInfo, MakeShippedInfo makeShippedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeShippedForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeShippedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeShippedForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeShippedInfo> makeShippedInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeUnShipped operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeUnShippedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeUnShipped(LotKey lotKey, EventInfo eventInfo, MakeUnShippedInfo makeUnShippedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeReceived operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeReceivedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeReceived(LotKey lotKey, EventInfo eventInfo, MakeReceivedInfo makeReceivedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeReceivedForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeReceivedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeReceivedForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeReceivedInfo> makeReceivedInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeEmptied operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeEmptiedInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeEmptied(LotKey lotKey, EventInfo eventInfo, MakeEmptiedInfo makeEmptiedInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeLoggedIn operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeLoggedInInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeLoggedIn(LotKey lotKey, EventInfo eventInfo, MakeLoggedInInfo makeLoggedInInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeLoggedInForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeLoggedInInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeLoggedInForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeLoggedInInfo> makeLoggedInInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeLoggedOut operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeLoggedOutInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeLoggedOut(LotKey lotKey, EventInfo eventInfo, MakeLoggedOutInfo makeLoggedOutInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeLoggedOutForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeLoggedOutInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeLoggedOutForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeLoggedOutInfo> makeLoggedOutInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeWaitingToLogin operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeWaitingToLoginInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeWaitingToLogin(LotKey lotKey, EventInfo eventInfo, MakeWaitingToLoginInfo makeWaitingToLoginInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeWaitingToLoginForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeWaitingToLoginInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeWaitingToLoginForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeWaitingToLoginInfo> makeWaitingToLoginInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeNotOnHold operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeNotOnHoldInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeNotOnHold(LotKey lotKey, EventInfo eventInfo, MakeNotOnHoldInfo makeNotOnHoldInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeNotOnHoldForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeNotOnHoldInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeNotOnHoldForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeNotOnHoldInfo> makeNotOnHoldInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeOnHold operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeOnHoldInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeOnHold(LotKey lotKey, EventInfo eventInfo, MakeOnHoldInfo makeOnHoldInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * makeOnHoldForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeOnHoldInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeOnHoldForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeOnHoldInfo> makeOnHoldInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeInRework operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeInReworkInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeInRework(LotKey lotKey, EventInfo eventInfo, MakeInReworkInfo makeInReworkInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * makeInReworkForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeInReworkInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeInReworkForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeInReworkInfo> makeInReworkInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeNotInRework operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeNotInReworkInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeNotInRework(LotKey lotKey, EventInfo eventInfo, MakeNotInReworkInfo makeNotInReworkInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * makeNotInReworkForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param makeNotInReworkInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] makeNotInReworkForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<MakeNotInReworkInfo> makeNotInReworkInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * assignCarrier operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param assignCarrierInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot assignCarrier(LotKey lotKey, EventInfo eventInfo, AssignCarrierInfo assignCarrierInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * deassignCarrier operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param deassignCarrierInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot deassignCarrier(LotKey lotKey, EventInfo eventInfo, DeassignCarrierInfo deassignCarrierInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * assignProcessGroup operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param assignProcessGroupInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot assignProcessGroup(LotKey lotKey, EventInfo eventInfo, AssignProcessGroupInfo assignProcessGroupInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * assignProcessGroupForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param assignProcessGroupInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] assignProcessGroupForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<AssignProcessGroupInfo> assignProcessGroupInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * deassignProcessGroup operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param deassignProcessGroupInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot deassignProcessGroup(LotKey lotKey, EventInfo eventInfo, DeassignProcessGroupInfo deassignProcessGroupInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * deassignProcessGroupForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param deassignProcessGroupInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] deassignProcessGroupForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<DeassignProcessGroupInfo> deassignProcessGroupInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * assignProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param assignProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot assignProducts(LotKey lotKey, EventInfo eventInfo, AssignProductsInfo assignProductsInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * assignNewProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param assignNewProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot assignNewProducts(LotKey lotKey, EventInfo eventInfo, AssignNewProductsInfo assignNewProductsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * deassignProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param deassignProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot deassignProducts(LotKey lotKey, EventInfo eventInfo, DeassignProductsInfo deassignProductsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * deassignProductsForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param deassignProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] deassignProductsForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<DeassignProductsInfo> deassignProductsInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * transferProductsToLot operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param transferProductsToLotInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot transferProductsToLot(LotKey lotKey, EventInfo eventInfo, TransferProductsToLotInfo transferProductsToLotInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * relocateProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param relocateProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot relocateProducts(LotKey lotKey, EventInfo eventInfo, RelocateProductsInfo relocateProductsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * changeSpec operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param changeSpecInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot changeSpec(LotKey lotKey, EventInfo eventInfo, ChangeSpecInfo changeSpecInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * changeSpecForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param changeSpecInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] changeSpecForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<ChangeSpecInfo> changeSpecInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * changeGrade operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param changeGradeInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot changeGrade(LotKey lotKey, EventInfo eventInfo, ChangeGradeInfo changeGradeInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
            NotFoundSignal, DuplicateNameSignal;

    /**
     * split operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param splitInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot split(LotKey lotKey, EventInfo eventInfo, SplitInfo splitInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * merge operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param mergeInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot merge(LotKey lotKey, EventInfo eventInfo, MergeInfo mergeInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * recreate operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param recreateInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot recreate(LotKey lotKey, EventInfo eventInfo, RecreateInfo recreateInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * recreateAndCreateAllProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param recreateAndCreateAllProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot recreateAndCreateAllProducts(LotKey lotKey, EventInfo eventInfo, RecreateAndCreateAllProductsInfo recreateAndCreateAllProductsInfo)
            throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * recreateProducts operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param recreateProductsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot recreateProducts(LotKey lotKey, EventInfo eventInfo, RecreateProductsInfo recreateProductsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * separate operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param separateInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot separate(LotKey lotKey, EventInfo eventInfo, SeparateInfo separateInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * consumeMaterials operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param consumeMaterialsInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot consumeMaterials(LotKey lotKey, EventInfo eventInfo, ConsumeMaterialsInfo consumeMaterialsInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * setEvent operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param setEventInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot setEvent(LotKey lotKey, EventInfo eventInfo, SetEventInfo setEventInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * setEventForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param setEventInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] setEventForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<SetEventInfo> setEventInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

    /**
     * setArea operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param setAreaInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot setArea(LotKey lotKey, EventInfo eventInfo, SetAreaInfo setAreaInfo) throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal,
            DuplicateNameSignal;

    /**
     * setAreaForBatch operation
     * 
     * @param lotKeys
     * @param eventInfo
     * @param setAreaInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot[] setAreaForBatch(List<LotKey> lotKeys, EventInfo eventInfo, List<SetAreaInfo> setAreaInfo) throws FrameworkErrorSignal, NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * cancelWaitingToLogin operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param cancelWaitingToLoginInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot cancelWaitingToLogin(LotKey lotKey, EventInfo eventInfo, CancelWaitingToLoginInfo cancelWaitingToLoginInfo) throws FrameworkErrorSignal, NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * undo operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param undoInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public UndoTimeKeys undo(LotKey lotKey, EventInfo eventInfo, UndoInfo undoInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal,
            DuplicateNameSignal;

    /**
     * makeBranchRecovery operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param makeBranchRecoveryInfo
     * @return
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws InvalidStateTransitionSignal
     * @throws DuplicateNameSignal
     */
    public Lot makeBranchRecovery(LotKey lotKey, EventInfo eventInfo, MakeBranchRecoveryInfo makeBranchRecoveryInfo) throws FrameworkErrorSignal, NotFoundSignal,
            InvalidStateTransitionSignal, DuplicateNameSignal;

    /**
     * remove operation
     * 
     * @param lotKey
     * @throws NotFoundSignal
     * @throws FrameworkErrorSignal
     */
    public void remove(LotKey lotKey) throws NotFoundSignal, FrameworkErrorSignal;

    /**
     * setMaterialLocation operation
     * 
     * @param lotKey
     * @param eventInfo
     * @param setMaterialLocationInfo
     * @return
     * @throws InvalidStateTransitionSignal
     * @throws FrameworkErrorSignal
     * @throws NotFoundSignal
     * @throws DuplicateNameSignal
     */
    public Lot setMaterialLocation(LotKey lotKey, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo) throws InvalidStateTransitionSignal,
            FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;
}
