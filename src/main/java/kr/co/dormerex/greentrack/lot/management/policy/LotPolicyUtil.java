/*
 * Turns lot data and product lists into calls on the product service. It creates the products of a
 * new lot, and it records events on the products that a lot transaction did or did not pick. It
 * also builds lookup maps from lists. Every service method takes an isBatch flag. When the flag is
 * false, it calls the single-product service method once per matching item. When it is true, it
 * collects the requests into lists and sends them in one batch call. A product counts as picked
 * when a FindUtils lookup or List.contains finds its name in the caller's list.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.policy.util.FindUtils;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.CreateWithLotInfo;
import kr.co.dormerex.greentrack.product.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Has no fields, so each method works only on its arguments, the constant map and the product
 * service proxy.
 */
public class LotPolicyUtil
{
	/**
	 * Creates one product per ProductPGS entry, taking lot-level fields from newLotData and
	 * per-product fields from the entry. In the non-batch path, one CreateWithLotInfo is filled
	 * once with lot fields and passed to every createWithLot call. Each pass of the loop
	 * overwrites the per-product fields first, so no call carries the previous product's name,
	 * position, grades, quantities or udfs. The batch path sends one createWithLotForBatch call
	 * instead.
	 */
	public void callProductCreateWithLot(List<ProductPGS> productPGSSequence, Lot newLotData, EventInfo eventInfo, boolean isBatch)
	{
		// Supplies the state constants used for new products (in production, idle, not on hold)
		// and the in-rework value compared below.
		AbstractConstantMap constantMap = GenericServiceProxy.getConstantMap();

		if (!isBatch)
		{
			CreateWithLotInfo prodCWLInfo = new CreateWithLotInfo();

			prodCWLInfo.setProductionType(newLotData.getProductionType());
			prodCWLInfo.setProductSpecName(newLotData.getProductSpecName());
			prodCWLInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
			prodCWLInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
			prodCWLInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
			// The material location, process group, transport group, original product and source
			// product names are set to empty strings, not copied from the lot.
			prodCWLInfo.setMaterialLocationName("");
			prodCWLInfo.setProcessGroupName("");
			prodCWLInfo.setTransportGroupName("");
			prodCWLInfo.setProductRequestName(newLotData.getProductRequestName());
			prodCWLInfo.setOriginalProductName("");
			prodCWLInfo.setSourceProductName("");
			prodCWLInfo.setLotName(newLotData.getKey().getLotName());
			prodCWLInfo.setCarrierName(newLotData.getCarrierName());
			prodCWLInfo.setProductType(newLotData.getProductType());
			prodCWLInfo.setSubProductType(newLotData.getSubProductType());
			prodCWLInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
			prodCWLInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
			prodCWLInfo.setDueDate(newLotData.getDueDate());
			prodCWLInfo.setPriority(newLotData.getPriority());
			prodCWLInfo.setFactoryName(newLotData.getFactoryName());
			prodCWLInfo.setAreaName(newLotData.getAreaName());
			prodCWLInfo.setProductState(constantMap.Prod_InProduction);
			prodCWLInfo.setProductProcessState(constantMap.Prod_Idle);
			prodCWLInfo.setProductHoldState(constantMap.Prod_NotOnHold);
			prodCWLInfo.setLastProcessingTime(newLotData.getLastLoggedInTime());
			prodCWLInfo.setLastProcessingUser(newLotData.getLastLoggedInUser());
			prodCWLInfo.setLastIdleTime(newLotData.getLastLoggedOutTime());
			prodCWLInfo.setLastIdleUser(newLotData.getLastLoggedOutUser());
			prodCWLInfo.setProcessFlowName(newLotData.getProcessFlowName());
			prodCWLInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
			prodCWLInfo.setProcessOperationName(newLotData.getProcessOperationName());
			prodCWLInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
			prodCWLInfo.setNodeStack(newLotData.getNodeStack());

			// Calls equals on the lot's rework state, so a null rework state throws
			// NullPointerException before any product is created. For example, a state equal to
			// Lot_InRework gives flag "Y", and any other value gives "N".
			if (newLotData.getReworkState().equals(constantMap.Lot_InRework))
				prodCWLInfo.setReworkFlag("Y");
			else
				prodCWLInfo.setReworkFlag("N");

			prodCWLInfo.setReworkCount(newLotData.getReworkCount());
			prodCWLInfo.setReworkNodeId(newLotData.getReworkNodeId());

			// An empty productPGSSequence leads to no createWithLot call at all.
			for (ProductPGS productPGS : productPGSSequence)
			{
				prodCWLInfo.setProductName(productPGS.getProductName());
				prodCWLInfo.setPosition(productPGS.getPosition());
				prodCWLInfo.setProductGrade(productPGS.getProductGrade());
				prodCWLInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
				prodCWLInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
				prodCWLInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
				prodCWLInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
				prodCWLInfo.setUdfs(productPGS.getUdfs());

				ProductServiceProxy.getProductService().createWithLot(eventInfo, prodCWLInfo);
			}
		}
		else
		{
			List<CreateWithLotInfo> prodCWLList = new ArrayList<CreateWithLotInfo>();
			CreateWithLotInfo prodCWLInfo = null;

			for (ProductPGS productPGS : productPGSSequence)
			{
				// A new object is needed on each pass because the list stores references. Reusing
				// one instance would leave every list entry pointing at the same object, holding
				// the last product's values.
				prodCWLInfo = new CreateWithLotInfo();

				prodCWLInfo.setProductionType(newLotData.getProductionType());
				prodCWLInfo.setProductSpecName(newLotData.getProductSpecName());
				prodCWLInfo.setProductSpecVersion(newLotData.getProductSpecVersion());
				prodCWLInfo.setProductSpec2Name(newLotData.getProductSpec2Name());
				prodCWLInfo.setProductSpec2Version(newLotData.getProductSpec2Version());
				prodCWLInfo.setMaterialLocationName("");
				prodCWLInfo.setProcessGroupName("");
				prodCWLInfo.setTransportGroupName("");
				prodCWLInfo.setProductRequestName(newLotData.getProductRequestName());
				prodCWLInfo.setOriginalProductName("");
				prodCWLInfo.setSourceProductName("");
				prodCWLInfo.setLotName(newLotData.getKey().getLotName());
				prodCWLInfo.setCarrierName(newLotData.getCarrierName());
				prodCWLInfo.setProductType(newLotData.getProductType());
				prodCWLInfo.setSubProductType(newLotData.getSubProductType());
				prodCWLInfo.setSubProductUnitQuantity1(newLotData.getSubProductUnitQuantity1());
				prodCWLInfo.setSubProductUnitQuantity2(newLotData.getSubProductUnitQuantity2());
				prodCWLInfo.setDueDate(newLotData.getDueDate());
				prodCWLInfo.setPriority(newLotData.getPriority());
				prodCWLInfo.setFactoryName(newLotData.getFactoryName());
				prodCWLInfo.setAreaName(newLotData.getAreaName());
				prodCWLInfo.setProductState(constantMap.Prod_InProduction);
				prodCWLInfo.setProductProcessState(constantMap.Prod_Idle);
				prodCWLInfo.setProductHoldState(constantMap.Prod_NotOnHold);
				prodCWLInfo.setLastProcessingTime(newLotData.getLastLoggedInTime());
				prodCWLInfo.setLastProcessingUser(newLotData.getLastLoggedInUser());
				prodCWLInfo.setLastIdleTime(newLotData.getLastLoggedOutTime());
				prodCWLInfo.setLastIdleUser(newLotData.getLastLoggedOutUser());
				prodCWLInfo.setProcessFlowName(newLotData.getProcessFlowName());
				prodCWLInfo.setProcessFlowVersion(newLotData.getProcessFlowVersion());
				prodCWLInfo.setProcessOperationName(newLotData.getProcessOperationName());
				prodCWLInfo.setProcessOperationVersion(newLotData.getProcessOperationVersion());
				prodCWLInfo.setNodeStack(newLotData.getNodeStack());

				// Same null precondition and Y/N mapping as the non-batch path, evaluated again
				// for every product.
				if (newLotData.getReworkState().equals(constantMap.Lot_InRework))
					prodCWLInfo.setReworkFlag("Y");
				else
					prodCWLInfo.setReworkFlag("N");

				prodCWLInfo.setReworkCount(newLotData.getReworkCount());
				prodCWLInfo.setReworkNodeId(newLotData.getReworkNodeId());
				prodCWLInfo.setProductName(productPGS.getProductName());
				prodCWLInfo.setPosition(productPGS.getPosition());
				prodCWLInfo.setProductGrade(productPGS.getProductGrade());
				prodCWLInfo.setSubProductGrades1(productPGS.getSubProductGrades1());
				prodCWLInfo.setSubProductGrades2(productPGS.getSubProductGrades2());
				prodCWLInfo.setSubProductQuantity1(productPGS.getSubProductQuantity1());
				prodCWLInfo.setSubProductQuantity2(productPGS.getSubProductQuantity2());
				prodCWLInfo.setUdfs(productPGS.getUdfs());

				prodCWLList.add(prodCWLInfo);
			}

			// Runs exactly once in batch mode, even when productPGSSequence is empty, in which
			// case it receives an empty list.
			ProductServiceProxy.getProductService().createWithLotForBatch(eventInfo, prodCWLList);
		}
	}

	/**
	 * Records an event with an empty SetEventInfo for each Product in sequence whose name
	 * FindUtils.find does not locate in productInfoSequence. Products that were found get no
	 * event. The raw List parameter is why unchecked warnings are suppressed.
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public void callProuductSetEventInCaseOfUnSelectedProduct(List productInfoSequence, List<Product> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (Product product : sequence)
			{
				if (FindUtils.find(productInfoSequence, product.getKey().getProductName()) == null)
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					ProductServiceProxy.getProductService().setEvent(product.getKey(), eventInfo, setEventInfo);
				}
			}
		}
		else
		{
			// The key list and the info list grow together, so index i of one matches index i of
			// the other in the batch call.
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (Product product : sequence)
			{
				if (FindUtils.find(productInfoSequence, product.getKey().getProductName()) == null)
				{
					productKeyList.add(product.getKey());
					
					SetEventInfo setEventInfo = new SetEventInfo();
					setEventInfoList.add(setEventInfo);
				}			
			}		
			// The batch call is skipped when every product was found, so no empty batch is sent.
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Same rule as the Product-based variant, but it takes plain names and builds each ProductKey
	 * from the name. For example, with sequence [A, B, C] where only B is found in
	 * productInfoSequence, A and C receive events. In batch mode both go in one call.
	 */
	@SuppressWarnings("unchecked")
	public void callProuductSetEventInCaseOfUnSelectedProductNames(List productInfoSequence, List<String> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (String productName : sequence)
			{
				if (FindUtils.find(productInfoSequence, productName) == null)
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					
					// The SetEventInfo is left empty, so the event carries no udfs from the
					// caller.
					ProductServiceProxy.getProductService().setEvent(new ProductKey(productName), eventInfo, setEventInfo);
				}
			}
		}
		else
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (String productName : sequence)
			{
				if (FindUtils.find(productInfoSequence, productName) == null)
				{
					productKeyList.add(new ProductKey(productName));
					
					SetEventInfo setEventInfo = new SetEventInfo();
					setEventInfoList.add(setEventInfo);
				}			
			}		
			// No batch call is made when every name was matched.
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Like the name-based variant, except that a name counts as picked when
	 * FindUtils.findByProductNameOrNewProductName returns non-null for it. Events go only to names
	 * it does not match.
	 */
	@SuppressWarnings("unchecked")
	public void callProuductSetEventInCaseOfUnSelectedProductWithOldAndNewProductName(List<ProductNPGS> productInfoSequence, List<String> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (String productName : sequence)
			{
				if (FindUtils.findByProductNameOrNewProductName(productInfoSequence, productName) == null)
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					
					ProductServiceProxy.getProductService().setEvent(new ProductKey(productName), eventInfo, setEventInfo);
				}
			}
		}
		else
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (String productName : sequence)
			{
				// Keys and event infos are appended in pairs so that their indexes stay aligned
				// for setEventForBatch.
				if (FindUtils.findByProductNameOrNewProductName(productInfoSequence, productName) == null)
				{
					productKeyList.add(new ProductKey(productName));
					
					SetEventInfo setEventInfo = new SetEventInfo();
					setEventInfoList.add(setEventInfo);
				}			
			}		
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Like the name-based variant, except that matching uses
	 * FindUtils.findByProductNameOrSubProductName. Events go only to names for which it returns
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public void callProuductSetEventInCaseOfUnSelectedProductWithSubProductNameList(List<ProductNSubProductPGQS> productInfoSequence, List<String> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (String productName : sequence)
			{
				if (FindUtils.findByProductNameOrSubProductName(productInfoSequence, productName) == null)
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					
					ProductServiceProxy.getProductService().setEvent(new ProductKey(productName), eventInfo, setEventInfo);
				}
			}
		}
		else
		{
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (String productName : sequence)
			{
				// Each unmatched name adds one key and one empty SetEventInfo, keeping the two
				// lists the same length.
				if (FindUtils.findByProductNameOrSubProductName(productInfoSequence, productName) == null)
				{
					productKeyList.add(new ProductKey(productName));
					
					SetEventInfo setEventInfo = new SetEventInfo();
					setEventInfoList.add(setEventInfo);
				}			
			}		
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Works the other way from the unselected variants. It walks productInfoSequence and records
	 * an event, carrying that entry's udfs, for each entry whose name FindUtils.find locates among
	 * the Products in sequence. Events are issued in productInfoSequence order.
	 */
	@Deprecated
	public void callProuductSetEventInCaseOfSelectedProduct(List<ProductU> productInfoSequence, List<Product> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (ProductU productInfo : productInfoSequence)
			{
				if(FindUtils.find(sequence, productInfo.getProductName()) != null)
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					
					try
					{
						// Any exception while copying udfs is swallowed. The event is still
						// recorded, with whatever udfs the SetEventInfo holds.
						setEventInfo.setUdfs(productInfo.getUdfs());
					}
					catch (Exception ignore) {}
					
					ProductServiceProxy.getProductService().setEvent(new ProductKey(productInfo.getProductName()), eventInfo, setEventInfo);
				}
			}
		}
		else
		{		
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (ProductU productInfo : productInfoSequence)
			{
				// Entries whose name is not found in sequence are skipped, so they produce neither
				// a key nor an info.
				if (FindUtils.find(sequence, productInfo.getProductName()) != null)
				{
					productKeyList.add(new ProductKey(productInfo.getProductName()));
					
					SetEventInfo setEventInfo = new SetEventInfo();
					
					try
					{
						// Same handling as above: a failure while copying udfs does not drop this
						// product from the batch.
						setEventInfo.setUdfs(productInfo.getUdfs());
					}
					catch (Exception ignore) {}
					
					setEventInfoList.add(setEventInfo);
				}			
			}		
			
			// No batch call is made when no entry matched.
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Like the Product-based selected variant, but it matches by exact List.contains on the names
	 * in sequence. For example, with entries for P1 and P2 and sequence [P2, P9], only P2 gets an
	 * event, carrying P2's udfs. P9 has no entry, so it gets nothing.
	 */
	public void callProuductSetEventInCaseOfSelectedProductNames(List<ProductU> productInfoSequence, List<String> sequence, EventInfo eventInfo, boolean isBatch)
	{
		if (!isBatch)
		{
			for (ProductU productInfo : productInfoSequence)
			{
				// contains compares with equals, so the case and spacing of names must match
				// exactly.
				if(sequence.contains(productInfo.getProductName()))
				{
					SetEventInfo setEventInfo = new SetEventInfo();
					
					// A failure in setUdfs is ignored, and the event is sent without the udfs it
					// failed to copy.
					try
					{
						setEventInfo.setUdfs(productInfo.getUdfs());
					}
					catch (Exception ignore) {}
					
					ProductServiceProxy.getProductService().setEvent(new ProductKey(productInfo.getProductName()), eventInfo, setEventInfo);
				}
			}
		}
		else
		{		
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<SetEventInfo> setEventInfoList = new ArrayList<SetEventInfo>();
			
			for (ProductU productInfo : productInfoSequence)
			{
				// Only entries whose name appears in sequence are queued, and each key is paired
				// with its own SetEventInfo.
				if (sequence.contains(productInfo.getProductName()))
				{
					productKeyList.add(new ProductKey(productInfo.getProductName()));
					
					SetEventInfo setEventInfo = new SetEventInfo();
					
					try
					{
						setEventInfo.setUdfs(productInfo.getUdfs());
					}
					catch (Exception ignore) {}
					
					setEventInfoList.add(setEventInfo);
				}			
			}		
			
			// No batch call is made when nothing matched.
			if (productKeyList.size() > 0)
			{
				ProductServiceProxy.getProductService().setEventForBatch(productKeyList, eventInfo, setEventInfoList);
				
				productKeyList.clear();
				setEventInfoList.clear();
			}
		}
	}
	
	/**
	 * Linear search that returns the first entry whose product name equals productName, or null
	 * when none does or the list is null or empty. StringUtils.equals treats two nulls as equal,
	 * so a null productName matches an entry whose name is null.
	 */
	public ProductU getProductUdfs(String productName, List<ProductU> productUSequence)
	{
		if (CollectionUtils.isEmpty(productUSequence)) return null;
		
		for (ProductU productU : productUSequence)
		{
			if (StringUtils.equals(productName, productU.getProductName())) return productU;
		}
		
		return null;
	}
	
	/**
	 * Indexes ProductU entries by product name. A null or empty list yields an empty, modifiable
	 * HashMap instead of null.
	 */
	public Map<String, ProductU> makeProductUSequenceMap(List<ProductU> productUSequence)
	{
		Map<String, ProductU> dataMap = new HashMap<String, ProductU>();
		if (CollectionUtils.isEmpty(productUSequence)) return dataMap;
		
		for (ProductU productU : productUSequence)
		{
			// With duplicate names, the later entry replaces the earlier one. For example, two
			// entries named P1 leave only the second in the map. A null name becomes the map's
			// null key.
			dataMap.put(productU.getProductName(), productU);
		}
		
		return dataMap;
	}
		
	/**
	 * Indexes lots by the lot name from their key. A null or empty list returns an empty map.
	 */
	public Map<String, Lot> makeLotMap(List<Lot> list)
	{
		Map<String, Lot> dataMap = new HashMap<String, Lot>();
		if (CollectionUtils.isEmpty(list)) return dataMap;
		
		for (Lot item : list)
		{
			// With duplicate lot names, the last lot in the list wins.
			dataMap.put(item.getKey().getLotName(), item);
		}
		
		return dataMap;
	}
}
