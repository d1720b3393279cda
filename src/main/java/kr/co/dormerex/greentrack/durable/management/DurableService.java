/*
 * Declares the operations that change a durable's state and counters, on top of the attribute
 * handling inherited from CommonMaterialAttributeService. Nearly every operation takes the
 * durable's key, an EventInfo for the event, and an info object specific to that operation, and it
 * returns a Durable. Batch variants take a list of keys and a list of info objects under one
 * shared EventInfo, and they return an array. Failures are reported through checked signals such
 * as NotFoundSignal and InvalidStateTransitionSignal rather than through return values.
 */
package kr.co.dormerex.greentrack.durable.management;

import java.util.List;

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
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonMaterialAttributeService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;

public interface DurableService extends
		CommonMaterialAttributeService<DurableKey, Durable> {

	/**
	 * Looks durables up by transport group name and declares both NotFoundSignal and
	 * FrameworkErrorSignal, so callers must handle both checked signals.
	 */
	List<Durable> allDurablesByTransportGroup(String transportGroup)
			throws NotFoundSignal, FrameworkErrorSignal;

	/**
	 * Older creation form that takes the DurableKey separately from CreateInfo; it is deprecated,
	 * so new callers should use the two-argument overload below.
	 */
	@Deprecated
	Durable create(DurableKey durableKey, EventInfo eventInfo,
			CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	/**
	 * Preferred creation form: it takes no DurableKey, so everything it needs comes through
	 * EventInfo and CreateInfo.
	 */
	Durable create(EventInfo eventInfo, CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Counters come in increment and decrement pairs for time used and duration used, each pair
	 * with its own info types; all four declare InvalidStateTransitionSignal.
	 */
	Durable incrementTimeUsed(DurableKey durableKey, EventInfo eventInfo,
			IncrementTimeUsedInfo incrementTimeUsedInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Batch form of incrementTimeUsed: one EventInfo is shared by all durables, while keys and
	 * info objects arrive as two separate lists, and the result is an array rather than a list.
	 */
	Durable[] incrementTimeUsedForBatch(List<DurableKey> durableKeys,
			EventInfo eventInfo,
			List<IncrementTimeUsedInfo> incrementTimeUsedInfos)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable decrementTimeUsed(DurableKey durableKey, EventInfo eventInfo,
			DecrementTimeUsedInfo decrementTimeUsedInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable incrementDurationUsed(DurableKey durableKey, EventInfo eventInfo,
			IncrementDurationUsedInfo incrementDurationUsedInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable decrementDurationUsed(DurableKey durableKey, EventInfo eventInfo,
			DecrementDurationUsedInfo decrementDurationUsedInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * State operations follow: available, not available, in use, not in use, scrapped, clean,
	 * dirty and repair each have a dedicated info type and return a Durable.
	 */
	Durable makeAvailable(DurableKey durableKey, EventInfo eventInfo,
			MakeAvailableInfo makeAvailableInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable makeNotAvailable(DurableKey durableKey, EventInfo eventInfo,
			MakeNotAvailableInfo makeNotAvailableInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable makeInUse(DurableKey durableKey, EventInfo eventInfo,
			MakeInUseInfo makeInUseInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Batch form of makeInUse, with the same shape as incrementTimeUsedForBatch: a shared
	 * EventInfo, separate key and info lists, and an array result.
	 */
	Durable[] makeInUseForBatch(List<DurableKey> durableKeys,
			EventInfo eventInfo, List<MakeInUseInfo> makeInUseInfos)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable makeNotInUse(DurableKey durableKey, EventInfo eventInfo,
			MakeNotInUseInfo makeNotInUseInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Batch counterpart of makeNotInUse; with makeInUseForBatch, it is one of only two state
	 * operations offered in batch form.
	 */
	Durable[] makeNotInUseForBatch(List<DurableKey> durableKeys,
			EventInfo eventInfo, List<MakeNotInUseInfo> makeNotInUseInfos)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable makeScrapped(DurableKey durableKey, EventInfo eventInfo,
			MakeScrappedInfo makeScrappedInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable clean(DurableKey durableKey, EventInfo eventInfo,
			CleanInfo cleanInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable dirty(DurableKey durableKey, EventInfo eventInfo,
			DirtyInfo dirtyInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable repair(DurableKey durableKey, EventInfo eventInfo,
			RepairInfo repairInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Transport group assignment and deassignment form a pair, each with its own info type, and
	 * both run under an EventInfo like the state operations.
	 */
	Durable assignTransportGroup(DurableKey durableKey, EventInfo eventInfo,
			AssignTransportGroupInfo assignTransportGroupInfo)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable deassignTransportGroup(DurableKey durableKey, EventInfo eventInfo,
			DeassignTransportGroupInfo deassignTransportGroupParams)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable changeSpec(DurableKey durableKey, EventInfo eventInfo,
			ChangeSpecInfo changeSpecInfo) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	Durable setArea(DurableKey durableKey, EventInfo eventInfo,
			SetAreaInfo setAreaParams) throws NotFoundSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * setEvent lists its four signals in a different order, but it is the same set its neighbours
	 * declare, so callers catch the same signals.
	 */
	Durable setEvent(DurableKey durableKey, EventInfo eventInfo,
			SetEventInfo setEventParams) throws InvalidStateTransitionSignal,
			FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;
	
	/**
	 * Unlike every other operation here, remove takes no EventInfo and declares no checked
	 * signals, so any failure can only surface as an unchecked exception.
	 */
	void remove(DurableKey durableKey);

	/**
	 * Undo returns UndoTimeKeys instead of a Durable, so a caller that needs the durable's state
	 * afterwards must read it again through its key.
	 */
	UndoTimeKeys undo(DurableKey durableKey, EventInfo eventInfo,
			UndoInfo undoInfo) throws FrameworkErrorSignal,
			InvalidStateTransitionSignal, DuplicateNameSignal,
			NotFoundSignal;

}
