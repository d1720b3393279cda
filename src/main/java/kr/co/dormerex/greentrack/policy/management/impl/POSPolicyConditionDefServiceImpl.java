/*
 * Keeps two separate orderings over condition definition rows: searchPosition numbers the rows
 * that share a policyName, and viewPosition numbers the rows that share a conditionName. Each
 * public add, remove and set method opens a transaction and, where needed, shifts neighbouring
 * rows with bulk UPDATE statements. It then inserts, deletes or updates the target row and
 * commits, rolling back on any Throwable. The four position helpers only bind their arguments to
 * caller-supplied SQL and pass it to the private update, so each SQL string must order its
 * placeholders the way the helper binds them.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.policy.management.POSPolicyConditionDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyConditionDefKey;

import org.apache.commons.collections.map.ListOrderedMap;

public class POSPolicyConditionDefServiceImpl extends CommonServiceDAO<POSPolicyConditionDefKey, POSPolicyConditionDef> implements POSPolicyConditionDefService {

	/**
	 * Inserts the row at searchPosition within its policy after moving rows at or after that slot
	 * down by one: with positions 0,1,2,3 and searchPosition 2, the old 2 and 3 become 3 and 4,
	 * and the new row takes 2.
	 */
	public void addDAtSearch(POSPolicyConditionDefKey key,long searchPosition)
		throws DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			//searchPosition 이후 값 +1  
			updateSearchPosition(key.getPolicyName(),searchPosition,"UPDATE POSPolicyConditionDef " +
					  "  SET searchPosition = searchPosition + 1 WHERE policyName=? AND searchPosition>=?");
			
			// The new row goes at the end of its condition's view ordering, so the query fetches
			// the current viewPositions for this conditionName, largest first.
			Object [] bindSet = {key.getConditionName()};
			List<Map<String,Object>> viewPositionList = GenericServiceProxy.getSqlMesTemplate().queryForList(
								"SELECT viewPosition FROM POSPolicyConditionDef" +
								" WHERE conditionName=? ORDER BY viewPosition DESC",bindSet);
			long viewPosition = 0;
			// With no rows for the condition the new row starts at 0; otherwise it goes one past
			// the maximum, so existing 0..4 gives 5.
			if(viewPositionList!=null && viewPositionList.size()>0)
			{
				Object obj = viewPositionList.get(0);
				// The first row is read as a ListOrderedMap whose first column is the selected
				// viewPosition; any other row type throws inside the try and is rolled back.
				ListOrderedMap map = (ListOrderedMap)obj;
				viewPosition = Long.parseLong(map.getValue(0).toString());
				viewPosition++;
			}
			POSPolicyConditionDef data = new POSPolicyConditionDef(); 
			data.setKey(key);
			data.setViewPosition(viewPosition);
			data.setSearchPosition(searchPosition);
			
			insert(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Failures are rolled back and, like setDAtSearch, rethrown to the caller.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
		
	}
	
	/**
	 * Mirror of addDAtSearch with the roles swapped: rows of the same conditionName at or after
	 * viewPosition move up by one, and the new row's searchPosition is one past its policy's
	 * current maximum, or 0 if the policy has no rows.
	 */
	public void addDAtView(POSPolicyConditionDefKey key,long viewPosition)
			throws DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			updateViewPosition(key.getConditionName(),viewPosition,"UPDATE POSPolicyConditionDef " +
																   "  SET viewPosition = viewPosition + 1 WHERE conditionName=? AND viewPosition>=?");
			
			Object [] bindSet = {key.getPolicyName()};   
			List<Map<String,Object>> searchPositionlist = GenericServiceProxy.getSqlMesTemplate().queryForList(
								"SELECT searchPosition FROM POSPolicyConditionDef" +
								" WHERE policyName=? ORDER BY searchPosition DESC",bindSet);
			long searchPosition = 0;
			if(searchPositionlist!=null && searchPositionlist.size()>0)
			{
				Object obj = searchPositionlist.get(0);
				ListOrderedMap map = (ListOrderedMap)obj;
				searchPosition = Long.parseLong(map.getValue(0).toString());
				searchPosition++;
			}
			
			POSPolicyConditionDef data = new POSPolicyConditionDef(); 
			data.setKey(key);
			data.setViewPosition(viewPosition);
			data.setSearchPosition(searchPosition);
			
			insert(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * Deletes the row and closes the gap it leaves in both orderings. The view shift uses the
	 * stored viewPosition, but the search shift uses the caller's searchPosition as given, so that
	 * argument must equal the stored value to keep search positions contiguous. The strict >
	 * leaves earlier rows alone: deleting 2 out of 0..4 turns 3 and 4 into 2 and 3.
	 */
	public void removeDAtSearch(POSPolicyConditionDefKey key,long searchPosition)
			throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			// Read before any shift so the stored viewPosition still marks the row's place.
			POSPolicyConditionDef data = selectByKey(key);
			
			//viewPosition 이후 값 -1 
			updateViewPosition(key.getConditionName(),data.getViewPosition(),
								"UPDATE POSPolicyConditionDef " +
								"  SET viewPosition = viewPosition - 1 WHERE conditionName=? AND viewPosition>?");
			//searchPosition 이후 값 -1 
			updateSearchPosition(key.getPolicyName(),searchPosition,
								"UPDATE POSPolicyConditionDef " +
								"  SET searchPosition = searchPosition - 1 WHERE policyName=? AND searchPosition>?");
			
			delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * Same as removeDAtSearch with the roles swapped: the stored searchPosition closes the search
	 * gap and the caller's viewPosition closes the view gap.
	 */
	public void removeDAtView(POSPolicyConditionDefKey key,long viewPosition)
			throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			POSPolicyConditionDef data = selectByKey(key);
			
			//searchPosition 이후 값 -1 
			updateSearchPosition(key.getPolicyName(),data.getSearchPosition(),
								"UPDATE POSPolicyConditionDef " +
								"  SET searchPosition = searchPosition - 1 WHERE policyName=? AND searchPosition>?");
			//viewPosition 이후 값 -1 
			updateViewPosition(key.getConditionName(),viewPosition,
								"UPDATE POSPolicyConditionDef " +
								"  SET viewPosition = viewPosition - 1 WHERE conditionName=? AND viewPosition>?");
			
			delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * Moves the row to searchPosition within its policy by shifting only the rows between the old
	 * and new slot. Moving from 1 to 4 decrements rows in (1,4], so 2,3,4 become 1,2,3; moving
	 * from 4 to 1 increments rows in [1,4), so 1,2,3 become 2,3,4. Equal positions skip both
	 * shifts and just rewrite the row.
	 */
	public void setDAtSearch(POSPolicyConditionDefKey key,long searchPosition)
			throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			POSPolicyConditionDef data = selectByKey(key);
			
			// Each range uses a strict bound on the old position, so the moved row itself is never
			// shifted before it is set.
			if(data.getSearchPosition()<searchPosition)
				updateSearchPositionAtSet(key.getPolicyName(),data.getSearchPosition(),searchPosition,
											"UPDATE POSPolicyConditionDef " +  
								 			"  SET searchPosition = searchPosition - 1 WHERE policyName=? " + 
								 			"  AND searchPosition>? AND searchPosition<=?");
			else if(data.getSearchPosition()>searchPosition)
				updateSearchPositionAtSet(key.getPolicyName(),data.getSearchPosition(),searchPosition,
											"UPDATE POSPolicyConditionDef " +  
											 "  SET searchPosition = searchPosition + 1 WHERE policyName=? " + 
											 "  AND searchPosition<? AND searchPosition>=?");
			
			data.setSearchPosition(searchPosition);
			
			update(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			// Like addDAtSearch and unlike the remove and view methods, failures here are rethrown to the caller.
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	/**
	 * Does the same move as setDAtSearch and also copies each entry of udfs into the row's
	 * existing udf map before the update, overwriting matching names and keeping the rest. A null
	 * udfs throws NullPointerException inside the try, so the transaction is rolled back.
	 */
	public void setDAtSearch(POSPolicyConditionDefKey key,long searchPosition, Map<String,String> udfs) 
		throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			POSPolicyConditionDef data = selectByKey(key);
			
			if(data.getSearchPosition()<searchPosition)
				updateSearchPositionAtSet(key.getPolicyName(),data.getSearchPosition(),searchPosition,"UPDATE POSPolicyConditionDef " +  
															 "  SET searchPosition = searchPosition - 1 WHERE policyName=? " + 
															 "  AND searchPosition>? AND searchPosition<=?");
			else if(data.getSearchPosition()>searchPosition)
				updateSearchPositionAtSet(key.getPolicyName(),data.getSearchPosition(),searchPosition,"UPDATE POSPolicyConditionDef " +  
															 "  SET searchPosition = searchPosition + 1 WHERE policyName=? " + 
															 "  AND searchPosition<? AND searchPosition>=?");
			
			data.setSearchPosition(searchPosition);
			
			Iterator<String> iterator = udfs.keySet().iterator();
			while(iterator.hasNext())
			{
				String udfName = iterator.next();
				data.getUdfs().put(udfName, udfs.get(udfName));
			}
			
			update(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	/**
	 * View counterpart of setDAtSearch: rows of the same conditionName between the old and new
	 * viewPosition shift by one toward the vacated slot, so moving from 3 to 0 turns 0,1,2 into
	 * 1,2,3.
	 */
	public void setDAtView(POSPolicyConditionDefKey key,long viewPosition)
			throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			POSPolicyConditionDef data = selectByKey(key);
			
			if(data.getViewPosition()<viewPosition)
				updateViewPositionAtSet(key.getConditionName(),data.getViewPosition(),viewPosition,
										"UPDATE POSPolicyConditionDef " +  
					 							"  SET viewPosition = viewPosition - 1 WHERE conditionName=? " + 
					 							"  AND viewPosition>? AND viewPosition<=?");
			else if(data.getViewPosition()>viewPosition)
				updateViewPositionAtSet(key.getConditionName(),data.getViewPosition(),viewPosition,
										"UPDATE POSPolicyConditionDef " +  
											"  SET viewPosition = viewPosition + 1 WHERE conditionName=? " + 
											"  AND viewPosition<? AND viewPosition>=?");
			data.setViewPosition(viewPosition);
			
			update(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * setDAtView plus the same udf merge as the udfs overload of setDAtSearch.
	 */
	public void setDAtView(POSPolicyConditionDefKey key,long viewPosition, Map<String,String> udfs) 
		throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			POSPolicyConditionDef data = selectByKey(key);
			
			if(data.getViewPosition()<viewPosition)
				updateViewPositionAtSet(key.getConditionName(),data.getViewPosition(),viewPosition,"UPDATE POSPolicyConditionDef " +  
															 "  SET viewPosition = viewPosition - 1 WHERE conditionName=? " + 
															 "  AND viewPosition>? AND viewPosition<=?");
			else if(data.getViewPosition()>viewPosition)
				updateViewPositionAtSet(key.getConditionName(),data.getViewPosition(),viewPosition,"UPDATE POSPolicyConditionDef " +  
															 "  SET viewPosition = viewPosition + 1 WHERE conditionName=? " + 
															 "  AND viewPosition<? AND viewPosition>=?");
			
			data.setViewPosition(viewPosition);
			
			Iterator<String> iterator = udfs.keySet().iterator();
			while(iterator.hasNext())
			{
				String udfName = iterator.next();
				data.getUdfs().put(udfName, udfs.get(udfName));
			}
			
			update(data);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * Binds policyName, then the position, to the query's two placeholders; the query text alone
	 * decides the direction of the shift and whether the bound is inclusive.
	 */
	public void updateSearchPosition(String policyName, long searchPosition,String query) 
			throws FrameworkErrorSignal
	{
		Object[] bindSet = new Object[2];
		bindSet[0] = policyName;
		bindSet[1] = searchPosition;
		
		update(query, bindSet);
	}
	
	/**
	 * Binds policyName, then fromPosition, then toPosition, so a range query must list its
	 * placeholders in that order.
	 */
	public void updateSearchPositionAtSet(String policyName,long fromPosition, long toPosition,String query) 
			throws FrameworkErrorSignal
	{
		Object[] bindSet = new Object[3];
		bindSet[0] = policyName;
		bindSet[1] = fromPosition;
		bindSet[2] = toPosition;
		
		update(query, bindSet);
	}
	
	/**
	 * Same binding as updateSearchPosition, with conditionName as the grouping column.
	 */
	public void updateViewPosition(String conditionName, long viewPosition,String query) throws FrameworkErrorSignal
	{
		Object[] bindSet = new Object[2];
		bindSet[0] = conditionName;
		bindSet[1] = viewPosition;
		update(query, bindSet);
		
	}
	
	/**
	 * Same binding as updateSearchPositionAtSet, with conditionName as the grouping column.
	 */
	public void updateViewPositionAtSet(String conditionName,long fromPosition, long toPosition,String query) 
			throws FrameworkErrorSignal
	{
		Object[] bindSet = new Object[3];
		bindSet[0] = conditionName;
		bindSet[1] = fromPosition;
		bindSet[2] = toPosition;
		
		update(query, bindSet);
	}
	
	/**
	 * Runs each statement in its own begin/commit pair. Errors are rolled back and thrown on to
	 * the caller.
	 */
	private void update(String query, Object[] bindSet) 
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			GenericServiceProxy.getSqlMesTemplate().update(query, bindSet);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}
}
