/*
 * Keeps the behavior policies in a gap-free position order within each group sharing a behavior
 * name, type name and operation name. Adding shifts the later policies up before the insert,
 * removing shifts them down after the delete, and moving rotates the range between the old and new
 * positions. Each change runs in one transaction that is rolled back on any Throwable, after which
 * the error goes to ExceptionNotify. The updates are named-parameter SQL run through the
 * SqlMesTemplate.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.object.management.ObjectBehaviorPolicyService;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorPolicy;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorPolicyKey;

public class ObjectBehaviorPolicyServiceImpl extends CommonServiceDAO<ObjectBehaviorPolicyKey, ObjectBehaviorPolicy> implements ObjectBehaviorPolicyService {

	/**
	 * All three name columns bind to the new policy's key, so only its own group is shifted. For
	 * position 2, the rows at 2 and 3 become 3 and 4.
	 */
	private String UPDATE_POSITION_IN_ADD = "UPDATE ObjectBehaviorPolicy "
											+"SET position = position + 1 "
											+"WHERE behaviorName=:behaviorName AND typeName=:typeName "
											+ "  AND operationName=:operationName"
											+" AND position>=:position";
	
	/**
	 * Run after the delete. With position 2 removed, the rows at 3 and 4 become 2 and 3.
	 */
	private String UPDATE_POSITION_IN_REMOVE = "UPDATE objectBehaviorPolicy "
											+ " SET position = position - 1 "
											+"WHERE behaviorName=:behaviorName AND typeName=:typeName "
											+ "  AND operationName=:operationName"
											+ "   AND position > :position";
	
	/**
	 * DECODE puts the moved row at toPosition and steps every other row by incrementPosition. For
	 * moving from 1 to 4 with a step of -1, row 1 becomes 4, and rows 2, 3 and 4 become 1, 2 and
	 * 3.
	 */
	private String MOVE_INCREMENT_POSITION = "UPDATE ObjectBehaviorPolicy "
											+ "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
											+ "WHERE behaviorName=:behaviorName AND typeName=:typeName "
											+ "  AND operationName=:operationName  "
											+ " AND position>=:fromPosition AND position<=:toPosition";
	
	/**
	 * Same rotation in the other direction. For moving from 4 to 1 with a step of 1, row 4 becomes
	 * 1, and rows 1, 2 and 3 become 2, 3 and 4.
	 */
	private String MOVE_DECREMENT_POSITION = "UPDATE ObjectBehaviorPolicy "
											+ "SET position = DECODE(position, :fromPosition, :toPosition, position+:incrementPosition) "
											+ "WHERE behaviorName=:behaviorName AND typeName=:typeName "
											+ "  AND operationName=:operationName "
											+ "  AND position<=:fromPosition AND position>=:toPosition";

	@Override
	public void addObjectBehaviorPolicy(ObjectBehaviorPolicy aPolicy) throws FrameworkErrorSignal, NotFoundSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("behaviorName",aPolicy.getKey().getBehaviorName());
			paramMap.put("typeName", aPolicy.getKey().getTypeName());
			paramMap.put("operationName", aPolicy.getKey().getOperationName());
			paramMap.put("position", aPolicy.getKey().getPosition());
			
			// Must precede the insert, because the new key's position is still held by an existing
			// row until the shift runs.
			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_ADD, paramMap);

			insert(aPolicy);
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public void movePosition(String behaviorName, String typeName, String operationName, long oldPosition, long newPosition) throws FrameworkErrorSignal, NotFoundSignal 
	{
		// Equal or negative positions throw before beginTransaction, so no rollback is needed on
		// this path.
		if ((oldPosition == newPosition) || (oldPosition < 0) || (newPosition < 0))
		{
			throw new FrameworkErrorSignal(
														"InvalidArgumentsException",
														new Object[] {
																				"oldPosition=" + oldPosition + ", newPosition=" + newPosition,
																				"different value and bigger than 0" });
		}
		else
		{
			GenericServiceProxy.getTxDataSourceManager().beginTransaction();
			try
			{
				Map<String,Object> paramMap = new HashMap<String,Object>();
				paramMap.put("behaviorName",behaviorName);
				paramMap.put("typeName", typeName);
				paramMap.put("operationName", operationName);
				paramMap.put("fromPosition", oldPosition);
				paramMap.put("toPosition", newPosition);
				// A move to a higher position pulls the rows in between down by one, and a move to
				// a lower position pushes them up by one.
				if(oldPosition < newPosition)
				{
					paramMap.put("incrementPosition", -1);
					GenericServiceProxy.getSqlMesTemplate().update(MOVE_INCREMENT_POSITION, paramMap);
				}
				else
				{
					paramMap.put("incrementPosition", 1);
					GenericServiceProxy.getSqlMesTemplate().update(MOVE_DECREMENT_POSITION, paramMap);
				}
				GenericServiceProxy.getTxDataSourceManager().commitTransaction();
			}
			catch(Throwable e)
			{
				GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
				ExceptionNotify.notifyException(e);
			}
		}
	}

	@Override
	public void removeObjectBehaviorPolicy(ObjectBehaviorPolicyKey key) throws FrameworkErrorSignal, NotFoundSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			this.delete(key);
			
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("behaviorName",key.getBehaviorName());
			paramMap.put("typeName", key.getTypeName());
			paramMap.put("operationName", key.getOperationName());
			paramMap.put("position", key.getPosition());
			// Uses the deleted key's position as the threshold, so every later policy in the same
			// group moves down one slot.
			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_REMOVE, paramMap);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
}
