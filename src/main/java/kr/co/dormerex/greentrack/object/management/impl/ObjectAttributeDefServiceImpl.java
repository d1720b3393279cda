/*
 * Keeps the attribute definitions of each type in a gap-free position order. Adding an attribute
 * shifts the later ones up before the insert, removing one shifts the later ones down after the
 * delete, and moving one rotates the range between the two positions. Each change runs in its own
 * transaction: on any Throwable it rolls back and hands the error to ExceptionNotify. The SQL
 * strings are named-parameter updates run through the SqlMesTemplate.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import java.util.HashMap;
import java.util.Map;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.object.management.ObjectAttributeDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectAttributeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectAttributeDefKey;

public class ObjectAttributeDefServiceImpl extends CommonServiceDAO<ObjectAttributeDefKey, ObjectAttributeDef> implements ObjectAttributeDefService {

	/**
	 * For a new attribute at position 3, rows at 3, 4 and 5 of the same type become 4, 5 and 6,
	 * which frees slot 3.
	 */
	private String UPDATE_POSITION_IN_ADD = "UPDATE ObjectAttributeDef "
											+"SET position =  position + 1 "
											+"WHERE typeName =  :typeName "
											+"  AND position >= :position";
	
	/**
	 * After the attribute at position 3 is deleted, rows at 4 and 5 become 3 and 4, which closes
	 * the gap.
	 */
	private String UPDATE_POSITION_IN_REMOVE = "UPDATE ObjectAttributeDef " 
											+" SET position = position - 1 "
											+"WHERE typename = :typeName "
											+ "   AND position > :position";
	
	/**
	 * For moving from 2 to 5, incrementPosition is -1. Row 2 becomes 5, and rows 3, 4 and 5 become
	 * 2, 3 and 4.
	 */
	private String MOVE_INCREMENT_POSITION = "UPDATE ObjectAttributeDef " 
											+ "   SET position = CASE WHEN position = :fromPosition THEN :toPosition ELSE position + :incrementPosition END "
											+ " WHERE typeName =  :typeName "
											+ "   AND position >= :fromPosition "
											+ "AND position <= :toPosition";
	
	/**
	 * For moving from 5 to 2, incrementPosition is 1. Row 5 becomes 2, and rows 2, 3 and 4 become
	 * 3, 4 and 5.
	 */
	private String MOVE_DECREMENT_POSITION = "UPDATE ObjectAttributeDef " 
										    + "   SET position = CASE WHEN position = :fromPosition THEN :toPosition ELSE position + :incrementPosition END "
										    + " WHERE typeName =  :typeName "
										    + "   AND position <= :fromPosition "
										    + "AND position >= :toPosition";

	@Override
	public void addObjectAttribute(ObjectAttributeDef aAttribute) throws FrameworkErrorSignal, NotFoundSignal
	{	
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("typeName", aAttribute.getKey().getTypeName());
			paramMap.put("position", aAttribute.getKey().getPosition());
			
			// The shift must run before the insert, because position is part of the key and the
			// new row would otherwise clash with the one already at that slot.
			GenericServiceProxy.getSqlMesTemplate().update(UPDATE_POSITION_IN_ADD, paramMap);

			insert(aAttribute);
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public void movePosition(ObjectAttributeDefKey key, long oldPosition,
			long newPosition) throws NotFoundSignal, FrameworkErrorSignal
	{
		// Equal or negative positions are rejected before any transaction is opened, so there is
		// nothing to roll back. Only the key's typeName is read, and the positions come from the
		// arguments.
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
				paramMap.put("typeName", key.getTypeName());
				paramMap.put("fromPosition", oldPosition);
				paramMap.put("toPosition", newPosition);
				// The direction decides both the sign of the step and which query bounds the range
				// from below or from above.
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
	public void removeObjectAttribute(ObjectAttributeDefKey key) throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			// The row is deleted before the renumbering, so the update at key.getPosition() only
			// moves the rows after it.
			this.delete(key);
			
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("typeName", key.getTypeName());
			paramMap.put("position", key.getPosition());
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
