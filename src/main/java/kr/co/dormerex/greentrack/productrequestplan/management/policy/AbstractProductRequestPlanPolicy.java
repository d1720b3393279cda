/*
 * Drives the product request plan state machine for a record and writes the resulting states back
 * into it. The machine is first forced to the record's stored state. If that state is the released
 * one, the child machine is also forced to the stored hold state. Only then is the requested
 * transition attempted. Any refusal throws InvalidStateTransitionSignal carrying the key, the
 * current state and the target. The record is changed in place and also returned.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.policy;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;
import kr.co.dormerex.greentrack.generic.state.support.StateMachine;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractProductRequestPlanPolicy extends CommonPolicy{

	/**
	 * The target state and the hold state both come from the machine, not from the caller. For
	 * example, with stored state Created and target Released, the record ends with the machine's
	 * Released name, plus the child machine's hold state name if a child machine exists.
	 */
	protected ProductRequestPlan makeProductRequestPlanState(ProductRequestPlan data, String productRequestPlanState)
			throws InvalidStateTransitionSignal, FrameworkErrorSignal, NotFoundSignal
	{
		StateMachine stateMachine = GenericServiceProxy.getStateModelManager().getProductRequestPlanStateModel().getProductRequestPlanStateMachine();
		
		// The raw call places the machine at the stored state, so the following changeState is
		// judged from where the record actually is. It fails when the stored state is unknown to
		// the model.
		if(!stateMachine.changeStateRaw(data.getProductRequestPlanState()))
		{
			throw new InvalidStateTransitionSignal(ObjectUtil.getString(data.getKey()), data.getProductRequestPlanState(), productRequestPlanState);
		}
		
		// Change child State
		if(StringUtils.equals(data.getProductRequestPlanState(), GenericServiceProxy.getConstantMap().Prq_Released))
		{
			// Index 0 is the child machine that holds the hold state. It is synchronised only when
			// the parent is released, so on-hold changes are judged from the stored hold state.
			StateMachine hsm = stateMachine.findChildStateMachine(0);
			if(!hsm.changeStateRaw(data.getProductRequestPlanHoldState()))
			{
				throw new InvalidStateTransitionSignal(ObjectUtil.getString(data.getKey()), data.getProductRequestPlanState(), productRequestPlanState);
			}
		}
		
		
		// This is the only checked transition. The two raw calls before it only set the starting
		// point.
		if(!stateMachine.changeState(productRequestPlanState))
		{
			throw new InvalidStateTransitionSignal(ObjectUtil.getString(data.getKey()), data.getProductRequestPlanState(), productRequestPlanState);
		}	
		
		String productRequestState = stateMachine.getCurrentState().getStateName();
		String productRequestHoldState = "";
		
		data.setProductRequestPlanState(productRequestState);
		

		// Take the hold state from the child state machine, if any
		StateMachine hsm = stateMachine.findChildStateMachine(0);
		
		// A missing child machine blanks the hold state, so a record that leaves the state owning
		// the child loses its stale hold value.
		if(hsm != null)
		{
			productRequestHoldState = hsm.getCurrentState().getStateName();
		
			data.setProductRequestPlanHoldState(productRequestHoldState);
		}
		else
		{
			data.setProductRequestPlanHoldState("");
		}
		
		return data;
	}
}
