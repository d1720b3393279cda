/*
 * Implements the transport-group operations on CommonAttributeServiceDAO. The query method hands a
 * one-parameter WHERE clause to the inherited select. Each state-changing method forwards its key,
 * EventInfo and info object, plus a literal operation name, to the inherited doWork and casts the
 * result to TransportGroup. remove runs its own transaction through the shared transaction
 * manager, and undo delegates to doUndo.
 */
package kr.co.dormerex.greentrack.transportgroup.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.transportgroup.management.TransportGroupService;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo;

public class TransportGroupServiceImpl extends CommonAttributeServiceDAO<TransportGroupKey, TransportGroup> implements TransportGroupService
{
	@Override
	public List<TransportGroup> allTransportGroupsBySuperTransportGroup(
			String superTransportGroupName)
	{
		// The array holds exactly one value, matching the single ? placeholder below, so the name
		// is bound rather than spliced into the SQL text.
		Object[] bindSet = new Object[1];
		bindSet[0] = superTransportGroupName;
		
		String sqlWhere = " WHERE superTransportGroupName = ?";
		
		return this.select(sqlWhere, bindSet);
	}
	
	@Override
	@Deprecated
	public TransportGroup create(TransportGroupKey id, EventInfo eventInfo, CreateInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// A null key is replaced by an empty one so the name can be set below. A non-null key is
		// reused and changed in place, which changes the caller's object too.
		if(id == null)
		{
			id = new TransportGroupKey();
		}
		
		// The name always comes from info and overwrites any name already in id: a key holding "A"
		// with info naming "B" ends up as "B". A null info throws NullPointerException here.
		id.setTransportGroupName(info.getTransportGroupName());
		
		return (TransportGroup) doWork(id, eventInfo, info, "create");
	}
	
	@Override
	public TransportGroup create(EventInfo eventInfo, CreateInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// A fresh key is built from the info name, so no caller object is changed; a null info
		// throws NullPointerException.
		TransportGroupKey id = new TransportGroupKey(info.getTransportGroupName());
		
		return (TransportGroup) doWork(id, eventInfo, info, "create");
	}
	
	@Override
	public TransportGroup assignMaterials(TransportGroupKey id, EventInfo eventInfo, AssignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// Like the forwarding methods below, this passes its own literal operation name to doWork
		// and casts the returned object to TransportGroup.
		return (TransportGroup) doWork(id, eventInfo, info, "assignMaterials");
	}
	
	@Override
	public TransportGroup assignSuperTransportGroup(TransportGroupKey id, EventInfo eventInfo, AssignSuperTransportGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (TransportGroup) doWork(id, eventInfo, info, "assignSuperTransportGroup");
	}
	
	@Override
	public TransportGroup deassignMaterials(TransportGroupKey id, EventInfo eventInfo, DeassignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (TransportGroup) doWork(id, eventInfo, info, "deassignMaterials");
	}
	
	@Override
	public TransportGroup deassignSuperTransportGroup(TransportGroupKey id, EventInfo eventInfo, DeassignSuperTransportGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (TransportGroup) doWork(id, eventInfo, info, "deassignSuperTransportGroup");
	}
	
	@Override
	public TransportGroup setEvent(TransportGroupKey id, EventInfo eventInfo, SetEventInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (TransportGroup) doWork(id, eventInfo, info, "setEvent");
	}
	
	@Override
	public TransportGroup setMaterialLocation(TransportGroupKey id, EventInfo eventInfo, SetMaterialLocationInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (TransportGroup) doWork(id, eventInfo, info, "setMaterialLocation");
	}
	
	@Override
	public void remove(TransportGroupKey id) throws NotFoundSignal,
			FrameworkErrorSignal
	{
		// The transaction begins outside the try, so a failure while beginning it propagates
		// without the rollback call.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		try
		{
			// remove attributes
			try
			{
				// A NotFoundSignal from here is swallowed, so the group row is still deleted; any
				// other failure goes to the outer catch.
				removeAllAttributes(id);
			}
			catch (NotFoundSignal n)
			{
				// do nothing
			}

			// remove TransportGroup
			delete(id);

			// Commit is reached only if both removals succeed. If delete throws, including when
			// the group does not exist, control jumps to the rollback.
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Because Throwable is caught, errors as well as signals roll back everything removed
			// so far, attributes included.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			// Callers receive the exception that ExceptionNotify.getNotifyException produces for
			// e.
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	public UndoTimeKeys undo(TransportGroupKey id, EventInfo eventInfo, UndoInfo undoInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal
	{
		return doUndo(id, eventInfo, undoInfo);
	}
	
}
