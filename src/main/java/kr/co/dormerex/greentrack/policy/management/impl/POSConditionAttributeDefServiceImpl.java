/*
 * Keeps the attribute definitions of each condition in an ordered list, numbered by position and
 * updated through named-parameter SQL. Adding shifts later rows up and then inserts. Removing
 * deletes and then shifts later rows down. Moving rotates the range between two positions in one
 * statement. Each method runs its SQL in one transaction from the shared transaction manager,
 * commits on success, and on any Throwable rolls back before handing the error to ExceptionNotify.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.policy.management.POSConditionAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDefKey;

public class POSConditionAttributeDefServiceImpl extends CommonServiceDAO<POSConditionAttributeDefKey, POSConditionAttributeDef> implements POSConditionAttributeDefService {
	/**
	 * Opens a gap at the insert position: for rows at 1,2,3, inserting at 2 moves 2 and 3 to 3 and
	 * 4.
	 */
	private String UPDATE_POSITION_IN_ADD = "UPDATE POSConditionAttributeDef "
			 + "SET position = position + 1 "
			 + "WHERE conditionName=:conditionName "
			 + "  AND position>=:position";
	/**
	 * Closes the gap left by a removed row by pulling every later position in the same condition
	 * down by one.
	 */
	private String UPDATE_POSITION_IN_REMOVE = "UPDATE POSConditionAttributeDef "
			 + " SET position = position - 1 "
			 + "WHERE conditionName=:conditionName "
			 + "   AND position > :position";
	/**
	 * Used for forward moves over [from, to]. DECODE gives the moved row the target position and
	 * shifts the rest by incrementPosition, so moving 2 to 5 turns 2,3,4,5 into 5,2,3,4.
	 */
	private String MOVE_INCREMENT_POSITION = "UPDATE POSConditionAttributeDef "
			 + "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
			 + "WHERE conditionName=:conditionName "
			 + "  AND position>=:fromPosition "
			 + "AND position<=:toPosition";
	/**
	 * Used for backward moves, with the range bounds reversed: moving 5 to 2 with increment 1
	 * turns 2,3,4,5 into 3,4,5,2.
	 */
	private String MOVE_DECREMENT_POSITION = "UPDATE POSConditionAttributeDef "
			 + "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
			 + "WHERE conditionName=:conditionName "
			 + "  AND position<=:fromPosition "
			 + "AND position>=:toPosition";

	public void addConditionAttribute(POSConditionAttributeDef aAttribute) throws FrameworkErrorSignal, NotFoundSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try {
			// ADD ConditionName, Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("conditionName", aAttribute.getKey().getConditionName());
			paramMap.put("position", aAttribute.getKey().getPosition());

			// Runs before the insert, because otherwise the new row would itself match
			// position>=:position and be shifted too.
			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_ADD, paramMap);
			
	    	// Insert
	    	insert(aAttribute);
	    	
	    	GenericServiceProxy.getTxDataSourceManager().commitTransaction();

    	}catch (Throwable e) {
    		GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
    		ExceptionNotify.notifyException(e);
    	}
	}

	public void movePosition(POSConditionAttributeDefKey key, long oldPosition, long newPosition) throws NotFoundSignal, FrameworkErrorSignal {
		// Rejected before any transaction begins, so equal or negative positions leave no
		// transaction open.
		if(oldPosition == newPosition || oldPosition < 0 || newPosition < 0)
			throw new FrameworkErrorSignal("InvalidArgumentsException", new Object[] { "oldPosition=" + oldPosition + ", newPosition=" + newPosition, "different value and bigger than 0" });

		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		try {
			// ADD ConditionName, Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("conditionName", key.getConditionName());
			paramMap.put("fromPosition", oldPosition);
			paramMap.put("toPosition", newPosition);

			// The direction picks both the statement, whose range bounds differ, and the sign of
			// the shift given to the rows in between.
			if ( oldPosition < newPosition ) {
				paramMap.put("incrementPosition", -1);
				GenericServiceProxy.getSqlMesTemplate().update(MOVE_INCREMENT_POSITION, paramMap);
			} else {
				paramMap.put("incrementPosition", 1);
				GenericServiceProxy.getSqlMesTemplate().update(MOVE_DECREMENT_POSITION, paramMap);
			}

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();

		}catch (Throwable e) {
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	public void removeConditionAttribute(POSConditionAttributeDefKey key) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try {
			// Remove
	    	delete(key);
	    	
	    	// MINUS Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("conditionName", key.getConditionName());
			paramMap.put("position", key.getPosition());

			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_REMOVE, paramMap);
	    	
	    	GenericServiceProxy.getTxDataSourceManager().commitTransaction();

    	}catch (Throwable e) {
    		GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
    		ExceptionNotify.notifyException(e);
    	}
	}	
}
