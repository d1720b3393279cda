/*
 * Implements the lot service. It reads the products that belong to a lot, lists lots by process
 * group, and carries out each lot change, such as creation, release, hold, rework, carrier and
 * process-group assignment, split, merge and shipping. Product reads go to the product service
 * obtained from ProductServiceProxy, while lot reads and writes use methods inherited from
 * CommonAttributeServiceDAO. Every single-lot change hands the key, the shared EventInfo and an
 * operation-specific info object to the inherited doWork, along with the operation's name as a
 * string. Batch changes turn their lists into arrays for doWorkForBatch and narrow the returned
 * DataInfo[] to Lot[] through makeReturnData, while remove deletes attributes and the lot row
 * inside one transaction.
 */
package kr.co.dormerex.greentrack.lot.management.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.exception.greenFrameDBErrorSignal;
import kr.co.dormerex.greenframe.orm.SQLLogUtil;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.LogLevel;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.lot.management.LotService;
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
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ext.ExtractedProductInfoForPolicy;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * Lot service built on the generic DAO typed on LotKey and Lot, so the inherited select,
 * queryForList, delete, removeAllAttributes, doWork, doWorkForBatch and doUndo all act on lot
 * records addressed by LotKey. The class declares no fields of its own, so every method depends
 * only on its arguments, the inherited DAO and the static proxies.
 */
public class LotServiceImpl extends CommonAttributeServiceDAO<LotKey, Lot> implements LotService
{
	public Product findProductByLot(String lotName, String productName) throws FrameworkErrorSignal, NotFoundSignal{
		// The bind array lists productName before lotName because the placeholders appear in that
		// order in the condition, and swapping them would compare the product column with the lot
		// name. Only element 0 of the selected list is returned, so when several rows match, the
		// rest are dropped.
		String condition = " WHERE productName = ? AND lotName = ? ";
		Object[] bindSet = new Object[] {productName, lotName};
		return ProductServiceProxy.getProductService().select(condition, bindSet).get(0);
	}

	public List<Product> allProducts(String lotName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// Pure delegation: the lot name is the only filter, and the product service decides both
		// the row order and how a lot with no products is reported.
		return ProductServiceProxy.getProductService().allProductsByLot(lotName);
	}
	
	public List<String> allProductNames(String lotName) throws FrameworkErrorSignal,NotFoundSignal
	{
		// Same filter as allProducts, but the product service returns only the names, which avoids
		// building full Product objects when a caller needs just identifiers.
		return ProductServiceProxy.getProductService().allProductNamesByLot(lotName);
	}

	public List<Product> allUnScrappedProducts(String lotName) throws FrameworkErrorSignal, NotFoundSignal {
		// Delegates to the product service's unscrapped variant, so scrapped products of the lot
		// are left out of the list, unlike in allProducts.
		return ProductServiceProxy.getProductService().allUnScrappedProductsByLot(lotName);
	}

	public List<String> allUnScrappedProductNames(String lotName) throws FrameworkErrorSignal, NotFoundSignal{
		// Name-only counterpart of allUnScrappedProducts, with the scrapped filter applied by the
		// product service.
		return ProductServiceProxy.getProductService().allUnScrappedProductNamesByLot(lotName);
	}

	public Map<String, ExtractedProductInfoForPolicy> allUnScrappedProductExtractedInfos(
			String lotName) throws FrameworkErrorSignal, NotFoundSignal {
		// Returns the policy-extraction info for the lot's unscrapped products, in a map with
		// String keys built entirely by the product service.
		return ProductServiceProxy.getProductService().allUnScrappedExtractedProductInfosByLot(lotName);
	}

	public Map<String, ExtractedProductInfoForPolicy> allProductExtractedInfos(
			String lotName) throws FrameworkErrorSignal, NotFoundSignal {
		// Same as allUnScrappedProductExtractedInfos but without the scrapped filter, so scrapped
		// products are included.
		return ProductServiceProxy.getProductService().allProductExtractedInfosByLot(lotName);
	}

	public Map<String, Product> allUnScrappedProductsMap(String lotName) throws FrameworkErrorSignal, NotFoundSignal{
		// Map form of the unscrapped products, keyed by String and built by the product service,
		// for callers that look products up instead of iterating over them.
		return ProductServiceProxy.getProductService().allUnScrappedProductsMapByLot(lotName);
	}
	
	public List<Lot> allLotsByProcessGroup(String processGroupName) throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Reads whole Lot records through the inherited select, with the process group name as the
		// only bind value. This condition has no ORDER BY, so the row order is whatever select
		// produces, unlike allLotNamesByProcessGroup.
		String condition = " WHERE processGroupName = ? ";
		Object[] bindSet = new Object[] {processGroupName};
		return this.select(condition, bindSet);
	}

	@Override
	public List<String> allLotNamesByProcessGroup(String processGroupName) throws FrameworkErrorSignal, NotFoundSignal
	{
		// The raw query reads only the LOTNAME column and sorts by it, so rows L02 and L01 come
		// back as ["L01", "L02"]. The "LOTNAME" key read from each row below must stay in step
		// with this column name.
		String sql = "SELECT LOTNAME FROM LOT WHERE processGroupName = ? ORDER BY LOTNAME";
		
		Object[] bindSet = new Object[]{processGroupName};
		
		try
		{
			// queryForList returns each row as a ListOrderedMap from column name to value, which
			// is why the loop below reads the name by key and casts it.
			List<ListOrderedMap> resultList = queryForList(sql, bindSet);
			
			// An empty result is turned into a NotFoundSignal at Debug level that carries the SQL
			// with its bind values formatted in, so a caller gets a signal rather than an empty
			// list.
			if(resultList.size() == 0)
			{
				greenFrameDBErrorSignal dbErrorSignal = new greenFrameDBErrorSignal(NotFoundSignal.class.getSimpleName(), SQLLogUtil.getLogFormatSqlStatement(sql, bindSet,log));
				throw new NotFoundSignal(LogLevel.Debug, dbErrorSignal, this.getClass(), "select", dbErrorSignal.getDataKey(), dbErrorSignal.getSql());
			}
			// The list is filled in the query's sorted order, one entry per returned row.
			List<String> lotNameList = new ArrayList<String>();
			for(ListOrderedMap row : resultList)
			{			
				String lotName = (String) row.get("LOTNAME");
				
				lotNameList.add(lotName);
			}
			return lotNameList;
		}
		catch (Exception e)
		{
			// Every exception raised in the try block passes through
			// ExceptionNotify.getNotifyException, including the NotFoundSignal built just above
			// for an empty result, and the object it returns is what leaves the method.
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	@Deprecated
	public Lot create(LotKey lotKey, EventInfo eventInfo,
			CreateInfo createInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// This deprecated overload accepts a null key and creates an empty one. A key passed in by
		// the caller is changed in place, because its lot name is overwritten with the one in
		// createInfo, so any name it held before is ignored.
		if ( lotKey == null )
			lotKey = new LotKey();
		
		lotKey.setLotName(createInfo.getLotName());
		// The string "create" is the operation name handed to doWork, and it is shared with the
		// non-deprecated overload below.
		return this.doWork(lotKey, eventInfo, createInfo, "create");
	}

	@Override
	public Lot create(EventInfo eventInfo,
			CreateInfo createInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{ 
		
		// Builds a fresh LotKey from the lot name in createInfo, so the key and the info always
		// carry the same name and no caller object is modified.
		return this.doWork(new LotKey(createInfo.getLotName()), eventInfo, createInfo, "create");
	}
	
	@Override
	public Lot[] createForBatch(EventInfo eventInfo,
			List<CreateInfo> createInfoList) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
					
		// Keys are built in list order from each info's lot name, so lotKeyArray[i] and
		// createInfoListArray[i] name the same lot. A list of three infos gives two arrays of
		// length three, and an empty list gives two empty arrays.
		LotKey[] lotKeyArray = new LotKey[createInfoList.size()];
		for (int i = 0; i < createInfoList.size(); i++) 
		{
			lotKeyArray[i] = new LotKey(createInfoList.get(i).getLotName());
		}
		
		// toArray with a zero-length array yields a new CreateInfo[] of the list's size with the
		// elements in list order, which keeps the pairing with the key array set up above.
		CreateInfo[] createInfoListArray = createInfoList.toArray(new CreateInfo[0]);

		// The batch passes its own operation name, "createForBatch", rather than "create", and
		// makeReturnData turns the DataInfo[] result into Lot[].
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, createInfoListArray, "createForBatch");
		return makeReturnData(returnData);
	}

	@Override
	@Deprecated
	public Lot createAndCreateAllProducts(LotKey lotKey,
			EventInfo eventInfo,
			CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal,
			NotFoundSignal, DuplicateNameSignal{
		if ( lotKey == null )
			lotKey = new LotKey();
		
		// Same null-key handling as the deprecated create: a caller's key has its lot name
		// replaced by the one in the info object before doWork runs.
		lotKey.setLotName(createAndCreateAllProductsInfo.getLotName());

		return this.doWork(lotKey, eventInfo, createAndCreateAllProductsInfo, "createAndCreateAllProducts");
	}

	@Override
	public Lot createAndCreateAllProducts(EventInfo eventInfo,
			CreateAndCreateAllProductsInfo createAndCreateAllProductsInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal,
			NotFoundSignal, DuplicateNameSignal{

		// Non-deprecated form that derives the key from the info's lot name instead of accepting a
		// key.
		return this.doWork(new LotKey(createAndCreateAllProductsInfo.getLotName()), eventInfo, createAndCreateAllProductsInfo, "createAndCreateAllProducts");
	}
	
	@Override
	@Deprecated
	public Lot createAndAssignAllProducts(LotKey lotKey, EventInfo eventInfo,
			CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal{
		if ( lotKey == null )
			lotKey = new LotKey();
		
		// Deprecated overload with the same key handling: a null key is replaced, and a passed key
		// is rewritten with the info's lot name.
		lotKey.setLotName(createAndAssignAllProductsInfo.getLotName());

		return this.doWork(lotKey, eventInfo, createAndAssignAllProductsInfo, "createAndAssignAllProducts");
	}
	
	@Override
	public Lot createAndAssignAllProducts(EventInfo eventInfo,
			CreateAndAssignAllProductsInfo createAndAssignAllProductsInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal{

		// The key comes only from the lot name in createAndAssignAllProductsInfo, under the
		// operation name "createAndAssignAllProducts".
		return this.doWork(new LotKey(createAndAssignAllProductsInfo.getLotName()), eventInfo, createAndAssignAllProductsInfo, "createAndAssignAllProducts");
	}

	@Override
	@Deprecated
	public Lot createWithParentLot(LotKey lotKey, EventInfo eventInfo,
			CreateWithParentLotInfo createWithParentLotInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal{
		if ( lotKey == null )
			lotKey = new LotKey();
		
		// A null key is replaced and a given key is renamed in place, as in the other deprecated
		// creators, so the info's lot name always wins.
		lotKey.setLotName(createWithParentLotInfo.getLotName());

		return this.doWork(lotKey, eventInfo, createWithParentLotInfo, "createWithParentLot");
	}

	@Override
	public Lot createWithParentLot(EventInfo eventInfo,
			CreateWithParentLotInfo createWithParentLotInfo)
			throws FrameworkErrorSignal, NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal{

		// Builds the key for the new lot from the info's lot name. Whatever parent lot the info
		// refers to is left for doWork to read.
		return this.doWork(new LotKey(createWithParentLotInfo.getLotName()), eventInfo, createWithParentLotInfo, "createWithParentLot");
	}

	@Override
	@Deprecated
	public Lot createRaw(LotKey lotKey, EventInfo eventInfo,
			CreateRawInfo createRawInfo) throws FrameworkErrorSignal,
			NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal{
		if ( lotKey == null )
			lotKey = new LotKey();
		
		// Deprecated raw creation: the same in-place rewrite of the key's lot name as the other
		// deprecated creators.
		lotKey.setLotName(createRawInfo.getLotName());

		return this.doWork(lotKey, eventInfo, createRawInfo, "createRaw");
	}

	@Override
	public Lot createRaw(EventInfo eventInfo,
			CreateRawInfo createRawInfo) throws FrameworkErrorSignal,
			NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal{

		// Key derived from the info's lot name, with the operation name "createRaw".
		return this.doWork(new LotKey(createRawInfo.getLotName()), eventInfo, createRawInfo, "createRaw");
	}

	@Override
	public Lot[] createRawForBatch(EventInfo eventInfo, List<CreateRawInfo> createRawInfoList)
			throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal{
		// Same index pairing as createForBatch: key i is built from raw info i, so both arrays
		// have the list's length.
		LotKey[] lotKeyArray = new LotKey[createRawInfoList.size()];
		for (int i = 0; i < createRawInfoList.size(); i++) 
		{
			lotKeyArray[i] = new LotKey(createRawInfoList.get(i).getLotName());
		}
		
		CreateRawInfo[] createRawInfoListArray = createRawInfoList.toArray(new CreateRawInfo[0]);

		// The operation name is "createRawForBatch", distinct from the single-lot "createRaw".
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, createRawInfoListArray, "createRawForBatch");
		return makeReturnData(returnData);
	}

	@Override
	public Lot makeReleased(LotKey lotKey, EventInfo eventInfo,
			MakeReleasedInfo makeReleasedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// From here on, single-lot changes use the caller's key exactly as given. Nothing in these
		// methods checks it for null or fills in its name; each one just forwards the key, event
		// and info under its own operation name.
		return this.doWork(lotKey, eventInfo, makeReleasedInfo, "makeReleased");
	}

	@Override
	public Lot makeScrapped(LotKey lotKey, EventInfo eventInfo,
			MakeScrappedInfo makeScrappedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// Scrapping and unscrapping form a pair that differs only in the info type and the
		// operation name.
		return this.doWork(lotKey, eventInfo, makeScrappedInfo, "makeScrapped");
	}

	@Override
	public Lot makeUnScrapped(LotKey lotKey, EventInfo eventInfo,
			MakeUnScrappedInfo makeUnScrappedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeUnScrappedInfo, "makeUnScrapped");
	}

	@Override
	public Lot makeCompleted(LotKey lotKey, EventInfo eventInfo,
			MakeCompletedInfo makeCompletedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeCompletedInfo, "makeCompleted");
	}

	@Override
	public Lot[] makeCompletedForBatch(List<LotKey> lotKeyList, EventInfo eventInfo,
			List<MakeCompletedInfo> makeCompletedInfoList) throws InvalidStateTransitionSignal, FrameworkErrorSignal,
			NotFoundSignal, DuplicateNameSignal{
		// The two lists are converted separately and passed side by side, so each key should stay
		// at the same index as its info. Nothing here compares their sizes; a list of two keys
		// with a list of three infos reaches doWorkForBatch unchanged.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeCompletedInfo[] makeCompletedInfoArray = makeCompletedInfoList.toArray(new MakeCompletedInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeCompletedInfoArray, "makeCompletedForBatch");
		// The DataInfo[] from the batch is narrowed to Lot[] by makeReturnData, whose length and
		// order match what doWorkForBatch returned.
		return makeReturnData(returnData);
	}
	
	@Override
	public Lot makeShipped(LotKey lotKey, EventInfo eventInfo,
			MakeShippedInfo makeShippedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeShippedInfo, "makeShipped");
	}

	@Override
	public Lot[] makeShippedForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, 
			List<MakeShippedInfo> makeShippedInfoList) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		
		// Same list-to-array conversion as makeCompletedForBatch, with the operation name
		// "makeShippedForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeShippedInfo[] makeShippedInfoArray = makeShippedInfoList.toArray(new MakeShippedInfo[0]);
		
		DataInfo[]returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeShippedInfoArray, "makeShippedForBatch");
		return makeReturnData(returnData);
	}

	@Override
	public Lot makeUnShipped(LotKey lotKey, EventInfo eventInfo,
			MakeUnShippedInfo makeUnShippedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// Unshipping goes through doWork with its own info type, just like shipping.
		return this.doWork(lotKey, eventInfo, makeUnShippedInfo, "makeUnShipped");
	}

	@Override
	public Lot makeReceived(LotKey lotKey, EventInfo eventInfo,
			MakeReceivedInfo makeReceivedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeReceivedInfo, "makeReceived");
	}

	@Override
	public Lot[] makeReceivedForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeReceivedInfo> makeReceivedInfoList)
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// Receive batch: keys and infos are converted in list order and passed together under
		// "makeReceivedForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeReceivedInfo[] makeReceivedInfoArray = makeReceivedInfoList.toArray(new MakeReceivedInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeReceivedInfoArray, "makeReceivedForBatch");
		return makeReturnData(returnData);
	}

	@Override
	public Lot makeEmptied(LotKey lotKey, EventInfo eventInfo,
			MakeEmptiedInfo makeEmptiedInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeEmptiedInfo, "makeEmptied");
	}

	@Override
	public Lot makeLoggedIn(LotKey lotKey, EventInfo eventInfo,
			MakeLoggedInInfo makeLoggedInInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// Logging in and logging out each have a single-lot form here and a batch form below, all
		// with distinct operation names.
		return this.doWork(lotKey, eventInfo, makeLoggedInInfo, "makeLoggedIn");
	}
	
	@Override
	public Lot[] makeLoggedInForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeLoggedInInfo> makeLoggedInInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// The key list and the login info list are turned into arrays in list order. Callers must
		// keep the two in the same order, since the code does nothing to match them up.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeLoggedInInfo[] makeLoggedInInfoArray = makeLoggedInInfoList.toArray(new MakeLoggedInInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeLoggedInInfoArray, "makeLoggedInForBatch");
		return makeReturnData(returnData);
	}

	@Override
	public Lot makeLoggedOut(LotKey lotKey, EventInfo eventInfo,
			MakeLoggedOutInfo makeLoggedOutInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeLoggedOutInfo, "makeLoggedOut");
	}
	
	@Override
	public Lot[] makeLoggedOutForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeLoggedOutInfo> makeLoggedOutInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// Logout batch: same conversion, with "makeLoggedOutForBatch" as the operation name.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeLoggedOutInfo[] makeLoggedOutInfoArray = makeLoggedOutInfoList.toArray(new MakeLoggedOutInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeLoggedOutInfoArray, "makeLoggedOutForBatch");
		return makeReturnData(returnData);
	}

	@Override
	public Lot makeWaitingToLogin(LotKey lotKey, EventInfo eventInfo,
			MakeWaitingToLoginInfo makeWaitingToLoginInfo) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeWaitingToLoginInfo, "makeWaitingToLogin");
	}

	@Override
	public Lot[] makeWaitingToLoginForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeWaitingToLoginInfo> makeWaitingToLoginInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Waiting-to-login batch: the arrays keep list order and are passed under
		// "makeWaitingToLoginForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeWaitingToLoginInfo[] makeWaitingToLoginInfoArray = makeWaitingToLoginInfoList.toArray(new MakeWaitingToLoginInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeWaitingToLoginInfoArray, "makeWaitingToLoginForBatch");
		return makeReturnData(returnData);
	}
	
	public Lot makeNotOnHold(LotKey lotKey,EventInfo eventInfo, MakeNotOnHoldInfo makeNotOnHoldInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Releases a hold through doWork. The class declares this method and its siblings without
		// @Override, but the body follows the same delegation as the overridden ones.
		return this.doWork(lotKey, eventInfo, makeNotOnHoldInfo, "makeNotOnHold");
	}
	
	@Override
	public Lot[] makeNotOnHoldForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeNotOnHoldInfo> makeNotOnHoldInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// Hold-release batch, converted and passed like the other batches.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeNotOnHoldInfo[] makeNotOnHoldArray = makeNotOnHoldInfoList.toArray(new MakeNotOnHoldInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeNotOnHoldArray, "makeNotOnHoldForBatch");
		return makeReturnData(returnData);
	}

	public Lot makeOnHold(LotKey lotKey,EventInfo eventInfo, MakeOnHoldInfo makeOnHoldInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Puts the lot on hold using the hold-specific info. The paired makeNotOnHold differs only
		// in info type and operation name.
		return this.doWork(lotKey, eventInfo, makeOnHoldInfo, "makeOnHold");
	}
	
	@Override
	public Lot[] makeOnHoldForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeOnHoldInfo> makeOnHoldInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// Hold batch with the operation name "makeOnHoldForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeOnHoldInfo[] makeOnHoldArray = makeOnHoldInfoList.toArray(new MakeOnHoldInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeOnHoldArray, "makeOnHoldForBatch");
		return makeReturnData(returnData);
	}

	public Lot makeInRework(LotKey lotKey,EventInfo eventInfo, MakeInReworkInfo makeInReworkInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Rework start and end are separate operations, each with its own info type.
		return this.doWork(lotKey, eventInfo, makeInReworkInfo, "makeInRework");
	}
	
	@Override
	public Lot[] makeInReworkForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeInReworkInfo> makeInReworkInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// Rework batch: keys and infos are passed as parallel arrays in list order.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeInReworkInfo[] makeInReworkArray = makeInReworkInfoList.toArray(new MakeInReworkInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeInReworkArray, "makeInReworkForBatch");
		return makeReturnData(returnData);
	}
	
	public Lot makeNotInRework(LotKey lotKey,EventInfo eventInfo, MakeNotInReworkInfo makeNotInReworkInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, makeNotInReworkInfo, "makeNotInRework");
	}
	
	@Override
	public Lot[] makeNotInReworkForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<MakeNotInReworkInfo> makeNotInReworkInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal { 
		// Leaving-rework batch, the same conversion with "makeNotInReworkForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		MakeNotInReworkInfo[] makeNotInReworkArray = makeNotInReworkInfoList.toArray(new MakeNotInReworkInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, makeNotInReworkArray, "makeNotInReworkForBatch");
		return makeReturnData(returnData);
	}

	public Lot assignCarrier(LotKey lotKey,EventInfo eventInfo, AssignCarrierInfo assignCarrierInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Carrier assignment and removal both act on the lot named by lotKey, and the carrier
		// details travel in the info object.
		return this.doWork(lotKey, eventInfo, assignCarrierInfo, "assignCarrier");
	}
	
	public Lot deassignCarrier(LotKey lotKey,EventInfo eventInfo, DeassignCarrierInfo deassignCarrierInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, deassignCarrierInfo, "deassignCarrier");
	}

	public Lot assignProcessGroup(LotKey lotKey,EventInfo eventInfo, AssignProcessGroupInfo assignProcessGroupInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Single-lot process-group assignment. The group name that allLotsByProcessGroup and
		// allLotNamesByProcessGroup later filter on is supplied by the info object.
		return this.doWork(lotKey, eventInfo, assignProcessGroupInfo, "assignProcessGroup");
	}
	
	@Override
	public Lot[] assignProcessGroupForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<AssignProcessGroupInfo> assignProcessGroupInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Process-group assignment batch, with arrays built in list order and passed under
		// "assignProcessGroupForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		AssignProcessGroupInfo[] assignProcessGroupInfoArray = assignProcessGroupInfoList.toArray(new AssignProcessGroupInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, assignProcessGroupInfoArray, "assignProcessGroupForBatch");
		return makeReturnData(returnData);
	}

	public Lot deassignProcessGroup(LotKey lotKey,EventInfo eventInfo, DeassignProcessGroupInfo deassignProcessGroupInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, deassignProcessGroupInfo, "deassignProcessGroup");
	}
	
	@Override
	public Lot[] deassignProcessGroupForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<DeassignProcessGroupInfo> deassignProcessGroupInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal{
		// Process-group removal batch, the same conversion with "deassignProcessGroupForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		DeassignProcessGroupInfo[] deassignProcessGroupInfoArray = deassignProcessGroupInfoList.toArray(new DeassignProcessGroupInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, deassignProcessGroupInfoArray, "deassignProcessGroupForBatch");
		return makeReturnData(returnData);
	}

	
	public Lot assignProducts(LotKey lotKey,EventInfo eventInfo, AssignProductsInfo assignProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// assignProducts and assignNewProducts are separate operations with separate info types,
		// so the products to attach are described differently in each.
		return this.doWork(lotKey, eventInfo, assignProductsInfo, "assignProducts");
	}

	public Lot assignNewProducts(LotKey lotKey,EventInfo eventInfo, AssignNewProductsInfo assignNewProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, assignNewProductsInfo, "assignNewProducts");
	}
	
	public Lot deassignProducts(LotKey lotKey,EventInfo eventInfo, DeassignProductsInfo deassignProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Removes products from the lot through doWork under "deassignProducts".
		return this.doWork(lotKey, eventInfo, deassignProductsInfo, "deassignProducts");
	}
	
	@Override
	public Lot[] deassignProductsForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<DeassignProductsInfo> deassignProductsInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Batch product removal: the arrays are passed side by side in list order.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		DeassignProductsInfo[] deassignProductsInfoArray = deassignProductsInfoList.toArray(new DeassignProductsInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, deassignProductsInfoArray, "deassignProductsForBatch");
		return makeReturnData(returnData);
	}

	public Lot transferProductsToLot(LotKey lotKey,EventInfo eventInfo, TransferProductsToLotInfo transferProductsToLotInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Product moves between lots, and within one, each go through doWork under their own
		// operation name. lotKey names the lot the change is applied to.
		return this.doWork(lotKey, eventInfo, transferProductsToLotInfo, "transferProductsToLot");
	}
	
	public Lot relocateProducts(LotKey lotKey,EventInfo eventInfo, RelocateProductsInfo relocateProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, relocateProductsInfo, "relocateProducts");
	}

	public Lot changeSpec(LotKey lotKey,EventInfo eventInfo, ChangeSpecInfo changeSpecInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Spec and grade changes both take the new values from their info object.
		return this.doWork(lotKey, eventInfo, changeSpecInfo, "changeSpec");
	}
	
	@Override
	public Lot[] changeSpecForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<ChangeSpecInfo> changeSpecInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Spec change batch, with the arrays converted in list order.
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		ChangeSpecInfo[] changeSpecInfoArray = changeSpecInfoList.toArray(new ChangeSpecInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, changeSpecInfoArray, "changeSpecForBatch");
		return makeReturnData(returnData);
	}
	
	public Lot changeGrade(LotKey lotKey,EventInfo eventInfo, ChangeGradeInfo changeGradeInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, changeGradeInfo, "changeGrade");
	}

	public Lot split(LotKey lotKey,EventInfo eventInfo, SplitInfo splitInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Split and merge return the single Lot that doWork gives back for lotKey.
		return this.doWork(lotKey, eventInfo, splitInfo, "split");
	}

	public Lot merge(LotKey lotKey,EventInfo eventInfo, MergeInfo mergeInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, mergeInfo, "merge");
	}
	
	public Lot recreate(LotKey lotKey,EventInfo eventInfo, RecreateInfo recreateInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Three recreate variants follow, differing only in info type and operation name.
		return this.doWork(lotKey, eventInfo, recreateInfo, "recreate");
	}

	public Lot recreateAndCreateAllProducts(LotKey lotKey,EventInfo eventInfo, RecreateAndCreateAllProductsInfo recreateAndCreateAllProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, recreateAndCreateAllProductsInfo, "recreateAndCreateAllProducts");
	}
	
	public Lot recreateProducts(LotKey lotKey,EventInfo eventInfo, RecreateProductsInfo recreateProductsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		return this.doWork(lotKey, eventInfo, recreateProductsInfo, "recreateProducts");
	}

	public Lot separate(LotKey lotKey,EventInfo eventInfo, SeparateInfo separateInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Separate delegates to doWork under "separate" with its own info type.
		return this.doWork(lotKey, eventInfo, separateInfo, "separate");
	}
	
	
	public Lot consumeMaterials(LotKey lotKey,EventInfo eventInfo, ConsumeMaterialsInfo consumeMaterialsInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Material consumption for the lot is described entirely by consumeMaterialsInfo.
		return this.doWork(lotKey, eventInfo, consumeMaterialsInfo, "consumeMaterials");
	}
	
	public Lot setArea(LotKey lotKey, EventInfo eventInfo, SetAreaInfo setAreaInfo) throws FrameworkErrorSignal, 
	NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		// Sets the lot's area through doWork. The batch form below uses the same info type.
		return this.doWork(lotKey, eventInfo, setAreaInfo, "setArea");
	}
	
	@Override
	public Lot[] setAreaForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<SetAreaInfo> setAreaInfoList) 
		throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		// Area batch: keys and infos are turned into arrays in list order and passed under
		// "setAreaForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		SetAreaInfo[] setAreaInfoArray = setAreaInfoList.toArray(new SetAreaInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, setAreaInfoArray, "setAreaForBatch");
		return makeReturnData(returnData);
	}
	
	public Lot setEvent(LotKey lotKey, EventInfo eventInfo, SetEventInfo setEventInfo) throws InvalidStateTransitionSignal,
	FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Single-lot event setting, with a batch counterpart below.
		return this.doWork(lotKey, eventInfo, setEventInfo, "setEvent");
	}
	
	@Override
	public Lot[] setEventForBatch(List<LotKey> lotKeyList, EventInfo eventInfo, List<SetEventInfo> setEventInfoList) 
		throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Event batch, converted like the other batches and passed under "setEventForBatch".
		LotKey[] lotKeyArray = lotKeyList.toArray(new LotKey[0]);
		SetEventInfo[] setEventInfoArray = setEventInfoList.toArray(new SetEventInfo[0]);
		
		DataInfo[] returnData= this.doWorkForBatch(lotKeyArray, eventInfo, setEventInfoArray, "setEventForBatch");
		return makeReturnData(returnData);
	}
	
	public Lot cancelWaitingToLogin(LotKey lotKey,EventInfo eventInfo, CancelWaitingToLoginInfo cancelWaitingToLoginInfo)
		throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal{
		// Cancelling the waiting-to-login state is its own operation, separate from
		// makeWaitingToLogin.
		return this.doWork(lotKey, eventInfo, cancelWaitingToLoginInfo, "cancelWaitingToLogin");
	}
	
	public UndoTimeKeys undo(LotKey lotKey,EventInfo eventInfo,UndoInfo undoInfo)
		throws InvalidStateTransitionSignal,FrameworkErrorSignal,NotFoundSignal,DuplicateNameSignal{
		// Undo goes through doUndo rather than doWork, passes no operation name, and returns
		// UndoTimeKeys instead of a Lot.
		return this.doUndo(lotKey, eventInfo, undoInfo);
	}

	public Lot makeBranchRecovery(LotKey lotKey,EventInfo eventInfo,MakeBranchRecoveryInfo makeBranchRecoveryInfo)
		throws FrameworkErrorSignal, NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal{
		// Branch recovery is handed to doWork under "makeBranchRecovery".
		return this.doWork(lotKey, eventInfo, makeBranchRecoveryInfo, "makeBranchRecovery");
		
	}
	
	public void remove(LotKey lotKey)
		throws NotFoundSignal,FrameworkErrorSignal
	{
		// The transaction covers both the attribute removal and the lot deletion, so they commit
		// or roll back together.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{			
			try
			{
				// Attributes are removed before the lot row. A NotFoundSignal from this step is
				// swallowed so that a lot with no stored attributes can still be deleted.
				removeAllAttributes(lotKey);
			}
			catch(NotFoundSignal e){}
			
			// The lot row is deleted only after the attribute step has finished or found nothing.
			delete(lotKey);
			
			// The commit happens only after both steps succeed.
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();			
		}
		catch (Throwable e)
		{
			// Any Throwable, including errors, first rolls back both steps, and then the exception
			// is passed to ExceptionNotify.notifyException.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			
			ExceptionNotify.notifyException(e);
		}		
	}
	
	public Lot setMaterialLocation(LotKey lotKey, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo) 
	throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal {
		// Material location setting, delegated under "setMaterialLocation".
		return this.doWork(lotKey, eventInfo, setMaterialLocationInfo, "setMaterialLocation");
	}
	
	// doWorkForBatch returns DataInfo[]; copy it into a Lot[]
	private Lot[] makeReturnData(DataInfo[] returnData)
	{
		// The new array has the same length as the batch result, so a result of three entries
		// gives a Lot[3], and an empty result gives an empty Lot[].
		Lot[] assignData= new Lot[returnData.length];
		// arraycopy checks each element's runtime type against Lot, so every element must be a Lot
		// (or null, which is copied as null), or an ArrayStoreException is raised. The references
		// are copied in order, not the objects.
		System.arraycopy(returnData, 0, assignData, 0, returnData.length);
		
		return assignData;
	}
}
