/*
 * Declares the steps a policy applies to a state change: set event fields, adjust quantities, copy
 * user-defined values, update standard fields and write history. Most steps have two forms. One
 * takes a single old and new data with one TransitionInfo. The other takes arrays of old data, new
 * data and transitions. Both forms share one EventInfo, so every element of a batch gets the same
 * event.
 */
package kr.co.dormerex.greentrack.generic.info;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

/**
 * The steps every policy shares: event fields, quantities, user-defined values and history.
 */
public interface PolicyInfo {

	/**
	 * Gets the data both before and after the change, with the event and the transition.
	 */
	void calculateQuantity(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	void calculateQuantity(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Has the same parameters and declared signals as calculateQuantity; callers pick among the
	 * three variants by name.
	 */
	void calculateQuantityG(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	void calculateQuantityG(DataInfo[] oldDataArray, DataInfo[] newDataArray, EventInfo eventInfo, TransitionInfo[] transitionInfoArray)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	void calculateQuantityQ(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	void calculateQuantityQ(DataInfo[] oldDataArray, DataInfo[] newDataArray, EventInfo eventInfo, TransitionInfo[] transitionInfoArray)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Returns a DataInfo rather than void, unlike the quantity steps, and may throw
	 * InvalidStateTransitionSignal.
	 */
	DataInfo addHistory(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	DataInfo[] addHistory(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Declares no InvalidStateTransitionSignal, so callers of this variant need not handle a
	 * rejected transition.
	 */
	DataInfo addHistoryN(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	DataInfo[] addHistoryN(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Takes no EventInfo: only the data and its transition are given.
	 */
	void setUdfs(DataInfo dataInfo, TransitionInfo transitionInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	void setEventInfo(DataInfo dataInfo, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * Takes the data as a List but the transitions as an array, with one EventInfo shared by the
	 * whole batch.
	 */
	void setEventInfoForBatch(List<DataInfo> dataInfoList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * The TransitionInfo passed here is named undoInfo and describes the undo.
	 */
	void setUndoInfo(DataInfo dataInfo, EventInfo eventInfo, TransitionInfo undoInfo)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal, DuplicateNameSignal;

	/**
	 * Gets old and new data like calculateQuantity, in both a single and an array form.
	 */
	void updateStandardField(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	void updateStandardField(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;
}
