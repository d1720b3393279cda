/*
 * Implements DurableService mostly by delegation to the inherited DAO. Each single-durable
 * operation calls the inherited doWork with the key, the event info, an operation-specific info
 * object and a string naming the operation, then casts the result to Durable. Batch variants turn
 * their lists into typed arrays, call doWorkForBatch, and copy the DataInfo result into a Durable
 * array. The transport-group query hands a parameterised WHERE clause to select. remove wraps
 * attribute and row deletion in one transaction. The class keeps no state of its own.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.durable.management.DurableService;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.durable.management.data.DurableKey;
import kr.co.dormerex.greentrack.durable.management.info.AssignTransportGroupInfo;
import kr.co.dormerex.greentrack.durable.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.durable.management.info.CleanInfo;
import kr.co.dormerex.greentrack.durable.management.info.CreateInfo;
import kr.co.dormerex.greentrack.durable.management.info.DeassignTransportGroupInfo;
import kr.co.dormerex.greentrack.durable.management.info.DecrementDurationUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.DecrementTimeUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.DirtyInfo;
import kr.co.dormerex.greentrack.durable.management.info.IncrementDurationUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.IncrementTimeUsedInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeAvailableInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotAvailableInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeNotInUseInfo;
import kr.co.dormerex.greentrack.durable.management.info.MakeScrappedInfo;
import kr.co.dormerex.greentrack.durable.management.info.RepairInfo;
import kr.co.dormerex.greentrack.durable.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.durable.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.durable.management.info.UndoInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonMaterialAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

public class DurableServiceImpl extends CommonMaterialAttributeServiceDAO<DurableKey, Durable> implements DurableService {

	/**
	 * The name is not spliced into the clause text. It goes into bindSet, whose single slot
	 * matches the one ? placeholder.
	 */
	@Override
	public List<Durable> allDurablesByTransportGroup(String transportGroupName) throws NotFoundSignal,	FrameworkErrorSignal {
		String where = "";

		where += "WHERE transportGroupName = ?";

		// Keep one slot per placeholder: another condition added to where needs a matching entry
		// here, in the same order.
		Object[] bindSet = new Object[1];
		bindSet[0] = transportGroupName;

		return select(where, bindSet);
	}
	
	/**
	 * A null key is replaced with a fresh one. Any name the caller's key already held is
	 * overwritten by createInfo's durableName. createInfo must be non-null because its getter is
	 * called unconditionally.
	 */
	@Override
	@Deprecated
	public Durable create(DurableKey key, EventInfo eventInfo, CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		if(key == null)
		{
			key = new DurableKey();
		}
		
		key.setDurableName(createInfo.getDurableName());
		
		// The cast throws ClassCastException if doWork returns something other than a Durable.
		return (Durable) doWork(key, eventInfo, createInfo, "create");
	}

	@Override
	public Durable create(EventInfo eventInfo, CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// The key is built from createInfo's durableName alone, so it cannot contradict
		// createInfo.
		return (Durable) doWork(new DurableKey(createInfo.getDurableName()), eventInfo, createInfo, "create");
	}

	@Override
	public Durable assignTransportGroup(DurableKey key, EventInfo eventInfo, AssignTransportGroupInfo assignTransportGroupInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// The single-durable operations below follow this pattern. Only the info type and the
		// operation string differ between them.
		return (Durable) doWork(key, eventInfo, assignTransportGroupInfo, "assignTransportGroup");
	}

	@Override
	public Durable changeSpec(DurableKey key, EventInfo eventInfo, ChangeSpecInfo changeSpecInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, changeSpecInfo, "changeSpec");
	}

	@Override
	public Durable clean(DurableKey key, EventInfo eventInfo, CleanInfo cleanInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, cleanInfo, "clean");
	}

	@Override
	public Durable deassignTransportGroup(DurableKey key, EventInfo eventInfo, DeassignTransportGroupInfo deassignTransportGroupInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, deassignTransportGroupInfo, "deassignTransportGroup");
	}

	@Override
	public Durable decrementDurationUsed(DurableKey key, EventInfo eventInfo, DecrementDurationUsedInfo decrementDurationUsedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, decrementDurationUsedInfo, "decrementDurationUsed");
	}

	@Override
	public Durable decrementTimeUsed(DurableKey key, EventInfo eventInfo, DecrementTimeUsedInfo decrementTimeUsedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, decrementTimeUsedInfo, "decrementTimeUsed");
	}

	@Override
	public Durable dirty(DurableKey key, EventInfo eventInfo, DirtyInfo dirtyInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, dirtyInfo, "dirty");
	}

	@Override
	public Durable incrementDurationUsed(DurableKey key, EventInfo eventInfo, IncrementDurationUsedInfo incrementDurationUsedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, incrementDurationUsedInfo, "incrementDurationUsed");
	}

	@Override
	public Durable incrementTimeUsed(DurableKey key, EventInfo eventInfo, IncrementTimeUsedInfo incrementTimeUsedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, incrementTimeUsedInfo, "incrementTimeUsed");
	}
	
	/**
	 * Both lists become arrays in their existing order, so position i of each list stays at
	 * position i. A null list fails with NullPointerException before doWorkForBatch runs. The
	 * operation string carries a ForBatch suffix, unlike incrementTimeUsed.
	 */
	@Override
	public Durable[] incrementTimeUsedForBatch(List<DurableKey> keyList, EventInfo eventInfo, List<IncrementTimeUsedInfo> incrementTimeUsedInfoList) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// A zero-length typed array makes toArray allocate one of the list's size; for example, a
		// three-key list yields DurableKey[3].
		DurableKey[] keyArray = keyList.toArray(new DurableKey[0]);
		IncrementTimeUsedInfo[] incrementTimeUsedInfoArray = incrementTimeUsedInfoList.toArray(new IncrementTimeUsedInfo[0]);
		
		DataInfo[] returnData = doWorkForBatch(keyArray, eventInfo, incrementTimeUsedInfoArray, "incrementTimeUsedForBatch");
		
		// A DataInfo[] cannot be cast to Durable[] unless its runtime type already is one, hence
		// the copy.
		return makeReturnData(returnData);
	}

	@Override
	public Durable makeAvailable(DurableKey key, EventInfo eventInfo, MakeAvailableInfo makeAvailableInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, makeAvailableInfo, "makeAvailable");
	}

	@Override
	public Durable makeInUse(DurableKey key, EventInfo eventInfo, MakeInUseInfo makeInUsedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, makeInUsedInfo, "makeInUse");
	}
	
	/**
	 * Same batch path as incrementTimeUsedForBatch, with the operation string makeInUseForBatch.
	 */
	@Override
	public Durable[] makeInUseForBatch(List<DurableKey> keyList, EventInfo eventInfo, List<MakeInUseInfo> makeInUsedInfoList) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		DurableKey[] keyArray = keyList.toArray(new DurableKey[0]);
		MakeInUseInfo[] makeInUsedInfoArray = makeInUsedInfoList.toArray(new MakeInUseInfo[0]);
		
		DataInfo[] returnData = doWorkForBatch(keyArray, eventInfo, makeInUsedInfoArray, "makeInUseForBatch");
		
		return makeReturnData(returnData);
	}

	@Override
	public Durable makeNotAvailable(DurableKey key, EventInfo eventInfo, MakeNotAvailableInfo makeNotAvailableInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, makeNotAvailableInfo, "makeNotAvailable");
	}

	@Override
	public Durable makeNotInUse(DurableKey key, EventInfo eventInfo, MakeNotInUseInfo makeNotInUseInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, makeNotInUseInfo, "makeNotInUse");
	}
	
	/**
	 * Same batch path again, passing makeNotInUseForBatch as the operation string.
	 */
	@Override
	public Durable[] makeNotInUseForBatch(List<DurableKey> keyList, EventInfo eventInfo, List<MakeNotInUseInfo> makeNotInUsedInfoList) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		DurableKey[] keyArray = keyList.toArray(new DurableKey[0]);
		MakeNotInUseInfo[] makeNotInUsedInfoArray = makeNotInUsedInfoList.toArray(new MakeNotInUseInfo[0]);

		DataInfo[] returnData = doWorkForBatch(keyArray, eventInfo, makeNotInUsedInfoArray, "makeNotInUseForBatch");
		
		return makeReturnData(returnData);
	}

	@Override
	public Durable makeScrapped(DurableKey key, EventInfo eventInfo, MakeScrappedInfo makeScrappedInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, makeScrappedInfo, "makeScrapped");
	}

	@Override
	public Durable repair(DurableKey key, EventInfo eventInfo, RepairInfo repairInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, repairInfo, "repair");
	}
	
	@Override
	public Durable setArea(DurableKey key, EventInfo eventInfo, SetAreaInfo setAreaInfo) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, setAreaInfo, "setArea");
	}	

	/**
	 * Unlike the state operations, this one declares no InvalidStateTransitionSignal, and its info
	 * type comes from the generic package.
	 */
	@Override
	public Durable setMaterialLocation(DurableKey key, EventInfo eventInfo, SetMaterialLocationInfo setMaterialLocationInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		return (Durable) doWork(key, eventInfo, setMaterialLocationInfo, "setMaterialLocation");
	}

	@Override
	public Durable setEvent(DurableKey key, EventInfo eventInfo, SetEventInfo setEventInfo) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal
	{
		return (Durable) doWork(key, eventInfo, setEventInfo, "setEvent");
	}

	/**
	 * Removes attributes and then the durable itself inside one transaction from
	 * GenericServiceProxy's manager. It commits only if both steps finish.
	 */
	@Override
	public void remove(DurableKey key) throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
			// A NotFoundSignal from removeAllAttributes is ignored and the delete still runs. Any
			// other exception reaches the outer catch and triggers a rollback.
			try
			{
				removeAllAttributes(key);
			}
			catch (NotFoundSignal ne)
			{
				// Do nothing.
			}
			
			// Runs in the same transaction as the attribute removal, so a failing delete leads to
			// a rollback that also covers the attributes.
			delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			// Catching Throwable means a failure in commitTransaction also triggers rollback. The
			// exception then goes to ExceptionNotify rather than being rethrown directly here.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Returns doUndo's UndoTimeKeys as they are, with no cast.
	 */
	@Override
	public UndoTimeKeys undo(DurableKey key, EventInfo eventInfo, UndoInfo undoInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal
	{
		return doUndo(key, eventInfo, undoInfo);
	}
	
	/**
	 * System.arraycopy checks each element and throws ArrayStoreException for any that is not a
	 * Durable; nulls copy as null. A result of length 3 gives Durable[3] filled from indexes 0 to
	 * 2, and an empty result gives an empty array.
	 */
	private Durable[] makeReturnData(DataInfo[] returnData)
	{
		Durable[] assignData = new Durable[returnData.length];
		
		System.arraycopy(returnData, 0, assignData, 0, returnData.length);
		
		return assignData;
	}
}
