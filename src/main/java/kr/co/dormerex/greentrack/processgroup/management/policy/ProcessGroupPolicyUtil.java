/*
 * Conversion helpers that turn lists of named base-data records into name-keyed maps or into
 * product-typed lists. Most methods return a new empty collection for a null or empty input;
 * otherwise they walk the list once. Methods that build new objects go through
 * PropertiesClassForBaseData, which reads the fields of whichever base-data type each element is.
 * Map builders key entries with HashMap.put, so a later element with a repeated name replaces the
 * earlier one.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.ext.BaseDataCInfo;
import kr.co.dormerex.greenframe.orm.info.ext.BaseDataUInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataCInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataPGSRCInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGSRC;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductRU;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class ProcessGroupPolicyUtil {
	
	/**
	 * Unlike the other converters, a null list yields null rather than an empty map, while an
	 * empty list yields an empty map. Elements are stored as given, not rebuilt, and each one must
	 * implement IBaseDataPGSRCInfo or the cast throws.
	 */
	public Map<String,IBaseDataPGSRCInfo> convertToPGSRCSequenceMap(List nameUdfDataSequence){
		
		if(nameUdfDataSequence == null){
			return null;
		}
		
		Map<String, IBaseDataPGSRCInfo> dataMap = new HashMap<String, IBaseDataPGSRCInfo>();
				
		for(Object baseInfo : nameUdfDataSequence)	{
			dataMap.put(((IBaseDataPGSRCInfo)baseInfo).getName(), (IBaseDataPGSRCInfo)baseInfo);
		}
		
		return dataMap;
	}
	
	/**
	 * Stores the list's own elements under their names, so a change to a returned entry also shows
	 * in the caller's list. Example: elements named A, B, A give a two-entry map in which A maps
	 * to the third element.
	 */
	public Map<String,IBaseDataUInfo> convertToUSequenceMap(List nameUdfDataSequence){		
		Map<String, IBaseDataUInfo> dataMap = new HashMap<String, IBaseDataUInfo>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataMap;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			dataMap.put(((IBaseDataUInfo)baseInfo).getName(), (IBaseDataUInfo)baseInfo);
		}
		
		return dataMap;
	}
	
	/**
	 * Builds a new BaseDataUInfo for each element holding only its name and udfs, so the map never
	 * holds the list's own elements. Any element type that PropertiesClassForBaseData can read is
	 * accepted.
	 */
	public Map<String,IBaseDataUInfo> convertToUSequenceMap_original(List nameUdfDataSequence){
		
		Map<String, IBaseDataUInfo> dataUMap = new HashMap<String, IBaseDataUInfo>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataUMap;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			IBaseDataUInfo dataU = new BaseDataUInfo(prop.getName());		
			dataU.setUdfs(prop.getUdfs());
			
			dataUMap.put(dataU.getName(), dataU);
		}
		
		return dataUMap;
	}

	/**
	 * Works like the U converter, but each new BaseDataCInfo also carries the consumed material
	 * sequence. That sequence is null for element types that have none, such as a plain
	 * BaseDataUInfo.
	 */
	public Map<String,IBaseDataCInfo> convertToCSequenceMap(List nameUdfDataSequence){
		
		Map<String, IBaseDataCInfo> dataCMap = new HashMap<String, IBaseDataCInfo>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataCMap;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);

			IBaseDataCInfo dataC = new BaseDataCInfo(prop.getName(), prop.getConsumedMaterialSequence());
			dataC.setUdfs(prop.getUdfs());
			
			dataCMap.put(dataC.getName(), dataC);
		}
		
		return dataCMap;
	}
	
	/**
	 * Does a linear search and returns the first ProductU whose product name equals the given one.
	 * StringUtils.equals lets a null name match a ProductU whose name is null; no match, or an
	 * empty list, gives null.
	 */
	public ProductU getProductUdfs(String ProductName, List<ProductU> productUSequence){
		
		if(CollectionUtils.isEmpty(productUSequence)){
			return null;
		}
		
		for(ProductU productU : productUSequence){
			if(StringUtils.equals(ProductName, productU.getProductName()))
				return productU;
		}
						
		return null;
	}
	
	/**
	 * Keys the given ProductU objects by product name without copying them; when a name repeats,
	 * the last object wins.
	 */
	public Map<String, ProductU> makeProductUSequenceMap(List<ProductU> productUSequence){
		Map<String, ProductU> dataMap = new HashMap<String, ProductU>();
				
		if(CollectionUtils.isEmpty(productUSequence)){
			return dataMap;
		}

		for(ProductU productU : productUSequence)	{
			dataMap.put(productU.getProductName(), productU);
		}
		
		return dataMap;
	}
	
	/**
	 * Each element becomes a new ProductU holding only its name and udfs, whatever richer type it
	 * was, and the list order is kept.
	 */
	public List<ProductU> convertToProductUSequence(List<IBaseDataUInfo> nameUdfDataSequence){
		
		List<ProductU> dataList = new ArrayList<ProductU>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataList;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			ProductU productU = new ProductU(prop.getName());
			productU.setUdfs(prop.getUdfs());
			
			dataList.add(productU);
		}
		
		return dataList;
	}
	
	/**
	 * Copies every PGSRC field. For an element that is not BaseDataPGSRCInfo, the result has
	 * position 0, both sub quantities 0.0 and null grades; the rework flag is also null unless the
	 * element is RU base data.
	 */
	public List<ProductPGSRC> convertToProductPGSRCSequence(List<IBaseDataPGSRCInfo> nameUdfDataSequence){
		
		List<ProductPGSRC> dataList = new ArrayList<ProductPGSRC>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataList;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			ProductPGSRC productPGSRC = new ProductPGSRC(prop.getName());
			productPGSRC.setReworkFlag(prop.getReworkFlag());
			productPGSRC.setPosition(prop.getPosition());
			productPGSRC.setProductGrade(prop.getGrade());
			productPGSRC.setSubProductGrades1(prop.getSubGrades1());
			productPGSRC.setSubProductGrades2(prop.getSubGrades2());
			productPGSRC.setSubProductQuantity1(prop.getSubQuantity1());
			productPGSRC.setSubProductQuantity2(prop.getSubQuantity2());
			productPGSRC.setConsumedMaterialSequence(prop.getConsumedMaterialSequence());
			productPGSRC.setUdfs(prop.getUdfs());
			
			dataList.add(productPGSRC);
		}
		
		return dataList;
	}
	
	/**
	 * The consumed material sequence is null for elements that are neither PGSRC nor C base data.
	 */
	public List<ProductC> convertToProductCSequence(List<IBaseDataCInfo> nameUdfDataSequence){
		
		List<ProductC> dataList = new ArrayList<ProductC>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataList;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			ProductC productC = new ProductC(prop.getName(), prop.getConsumedMaterialSequence());
			productC.setUdfs(prop.getUdfs());
			
			dataList.add(productC);
		}
		
		return dataList;
	}
	
	/**
	 * The rework flag is null for elements that are neither PGSRC nor RU base data; list order is
	 * kept.
	 */
	public List<ProductRU> convertToProductRUSequence(List<IBaseDataUInfo> nameUdfDataSequence){
		
		List<ProductRU> dataList = new ArrayList<ProductRU>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataList;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			ProductRU productRU = new ProductRU(prop.getName(), prop.getReworkFlag());
			productRU.setUdfs(prop.getUdfs());
			
			dataList.add(productRU);
		}
		
		return dataList;
	}
	
	/**
	 * Performs the same conversion as convertToProductUSequence but keys the results by
	 * getProductName, so a repeated name keeps the last converted entry.
	 */
	public Map<String, ProductU> convertToProductUSequenceMap(List<IBaseDataUInfo> nameUdfDataSequence){
		
		Map<String, ProductU> dataMap = new HashMap<String, ProductU>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataMap;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);
			
			ProductU productU = new ProductU(prop.getName());
			productU.setUdfs(prop.getUdfs());
			
			dataMap.put(productU.getProductName(), productU);
		}
		
		return dataMap;
	}

	/**
	 * Converts to ProductRU like the RU list version and keys by product name; when a name
	 * repeats, the later element wins.
	 */
	public Map<String, ProductRU> convertToProductRUSequenceMap(List<IBaseDataUInfo> nameUdfDataSequence){
		
		Map<String, ProductRU> dataMap = new HashMap<String, ProductRU>();
				
		if(CollectionUtils.isEmpty(nameUdfDataSequence)){
			return dataMap;
		}

		for(Object baseInfo : nameUdfDataSequence)	{
			PropertiesClassForBaseData prop = new PropertiesClassForBaseData(baseInfo);

			ProductRU productRU = new ProductRU(prop.getName(), prop.getReworkFlag());
			productRU.setUdfs(prop.getUdfs());
			
			dataMap.put(productRU.getProductName(), productRU);
		}
		
		return dataMap;
	}
	
	/**
	 * Keys process groups by the name in their key; an element whose getKey returns null throws
	 * NullPointerException.
	 */
	public Map<String, ProcessGroup> makeProcessGrouptMap(List<ProcessGroup> list){
		Map<String, ProcessGroup> dataMap = new HashMap<String, ProcessGroup>();

		if(CollectionUtils.isEmpty(list)){
			return dataMap;
		}

		for(ProcessGroup item : list)	{
			dataMap.put(item.getKey().getProcessGroupName(), item);
		}
		
		return dataMap;
	}
}
