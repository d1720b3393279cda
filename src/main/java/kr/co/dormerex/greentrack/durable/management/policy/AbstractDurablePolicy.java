/*
 * Helpers shared by durable policies for moving a Durable record to a new main state or a new
 * clean state. Both cast the DataInfo to Durable, write the field on that same object and return
 * it, so callers may ignore the result. Only the main-state change is checked against the durable
 * state machine. The clean state is set with no check.
 */
package kr.co.dormerex.greentrack.durable.management.policy;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.durable.management.data.Durable;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;

public abstract class AbstractDurablePolicy extends CommonPolicy {

	protected DataInfo makeDurableState(DataInfo data, String durableState) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal {
		Durable newData = (Durable)data;

		// The machine is fetched on each call. It is first set to the record's current state with
		// changeStateRaw and then asked for the move to durableState. Because of &&, the move is
		// never requested if setting the current state fails, and either failure throws with the
		// key, the current state and the requested state.
		StateMachine stateMachine = GenericServiceProxy.getStateModelManager().getDurableStateModel().getDurableStateMachine();

		//	check old state and request new state

		if(stateMachine.changeStateRaw(newData.getDurableState()) && stateMachine.changeState(durableState))
		{
			newData.setDurableState(durableState);

			return newData;
		}
		else
		{
			throw new InvalidStateTransitionSignal(ObjectUtil.getString(newData.getKey()), newData.getDurableState(), durableState);
		}
	}

	protected DataInfo makeDurableCleanState(DataInfo data, String durableCleanState) throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal {
		Durable newData = (Durable)data;

		//	change clean state
		newData.setDurableCleanState(durableCleanState);

		return newData;
	}
}
