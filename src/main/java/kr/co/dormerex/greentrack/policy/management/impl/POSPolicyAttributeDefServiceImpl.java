/*
 * Maintains the ordered attribute list of each policy, keyed by policyName and position, with the
 * same add, move and remove scheme as the condition attribute service. Each operation runs in a
 * single transaction from the shared manager. The shift and the insert or delete commit together,
 * or roll back together when any Throwable is caught, after which the error goes to
 * ExceptionNotify.
 */
package kr.co.dormerex.greentrack.policy.management.impl;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.policy.management.POSPolicyAttributeDefService;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSPolicyAttributeDefKey;

public class POSPolicyAttributeDefServiceImpl extends CommonServiceDAO<POSPolicyAttributeDefKey, POSPolicyAttributeDef> implements POSPolicyAttributeDefService {
	/**
	 * Frees the slot for a new row: with positions 1,2,3 and a new row at 1, all three move to
	 * 2,3,4.
	 */
	private String UPDATE_POSITION_IN_ADD = "UPDATE POSPolicyAttributeDef "
			 + "SET position = position + 1 "
			 + "WHERE policyName=:policyName "
			 + "  AND position>=:position";
	/**
	 * After a delete, lowers every higher position of the same policy by one so the positions stay
	 * contiguous.
	 */
	private String UPDATE_POSITION_IN_REMOVE = "UPDATE POSPolicyAttributeDef "
			 + " SET position = position - 1 "
			 + "WHERE policyName=:policyName "
			 + "   AND position > :position";
	/**
	 * Forward move over [from, to]: DECODE sends the row at from to to and shifts the others by
	 * incrementPosition, so moving 1 to 3 with -1 turns 1,2,3 into 3,1,2.
	 */
	private String MOVE_INCREMENT_POSITION = "UPDATE POSPolicyAttributeDef "
			 + "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
			 + "WHERE policyName=:policyName "
			 + "  AND position>=:fromPosition "
			 + "AND position<=:toPosition";
	/**
	 * Backward move over [to, from]: moving 3 to 1 with +1 turns 1,2,3 into 2,3,1 and leaves rows
	 * outside the range untouched.
	 */
	private String MOVE_DECREMENT_POSITION = "UPDATE POSPolicyAttributeDef "
			 + "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
			 + "WHERE policyName=:policyName "
			 + "  AND position<=:fromPosition "
			 + "AND position>=:toPosition";

	public void addPolicyAttribute(POSPolicyAttributeDef aAttribute) throws FrameworkErrorSignal, NotFoundSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try {
			// ADD PolicyName, Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("policyName", aAttribute.getKey().getPolicyName());
			paramMap.put("position", aAttribute.getKey().getPosition());

			// Shift first, then insert, because the reverse order would let the shift match and
			// move the newly inserted row.
			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_ADD, paramMap);
			
	    	// Insert
	    	insert(aAttribute);
	    	
	    	GenericServiceProxy.getTxDataSourceManager().commitTransaction();

    	}catch (Throwable e) {
    		GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
    		ExceptionNotify.notifyException(e);
    	}
	}

	public void movePosition(POSPolicyAttributeDefKey key, long oldPosition, long newPosition) throws NotFoundSignal, FrameworkErrorSignal {
		// Invalid arguments throw before beginTransaction, so no transaction is left open on this
		// path.
		if(oldPosition == newPosition || oldPosition < 0 || newPosition < 0)
			throw new FrameworkErrorSignal("InvalidArgumentsException", new Object[] { "oldPosition=" + oldPosition + ", newPosition=" + newPosition, "different value and bigger than 0" });

		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		try {
			// ADD PolicyName, Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("policyName", key.getPolicyName());
			paramMap.put("fromPosition", oldPosition);
			paramMap.put("toPosition", newPosition);

			// A forward move pulls the rows in between back by one, and a backward move pushes
			// them forward by one.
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


	public void removePolicyAttribute(POSPolicyAttributeDefKey key) throws NotFoundSignal, FrameworkErrorSignal {
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try {
			// Remove
	    	delete(key);
	    	
	    	// MINUS Position
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("policyName", key.getPolicyName());
			paramMap.put("position", key.getPosition());

			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_REMOVE, paramMap);
	    	
	    	GenericServiceProxy.getTxDataSourceManager().commitTransaction();

    	}catch (Throwable e) {
    		GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
    		ExceptionNotify.notifyException(e);
    	}
	}	
}
