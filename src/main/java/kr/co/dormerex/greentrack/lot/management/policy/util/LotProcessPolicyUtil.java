package kr.co.dormerex.greentrack.lot.management.policy.util;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.behavior.BehaviorServiceProxy;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.policy.MovePOFlag;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureAction;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureCondition;
import kr.co.dormerex.greentrack.lot.management.data.LotFutureConditionKey;
import kr.co.dormerex.greentrack.lot.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.lot.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.lot.management.policy.AbstractLotPolicy;
import kr.co.dormerex.greentrack.lot.management.policy.ChangeSpecPolicy;
import kr.co.dormerex.greentrack.lot.management.policy.MakeNotInReworkPolicy;
import kr.co.dormerex.greentrack.lot.management.sql.SqlStatement;
import kr.co.dormerex.greentrack.policy.PolicyServiceProxy;
import kr.co.dormerex.greentrack.policy.management.data.PolicyDataList;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.NodeKey;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStack;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStackUtil;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIteratorStatus;
import kr.co.dormerex.greentrack.processoperationspec.ProcessOperationSpecServiceProxy;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Moves a lot along its process flow and applies the future actions (changeOperation before an
 * event is recorded; hold, ship and skip after it) defined for the operation it reaches.
 */
public class LotProcessPolicyUtil extends AbstractLotPolicy
{
	private static Log log = LogFactory.getLog(LotProcessPolicyUtil.class);

	/**
	 * Moves aNewData in place. When all four flow and operation names are given they are written
	 * as they are; otherwise the target is found by a ProcessFlowIterator from the node stack and
	 * aMovePOFlag. aOldData is only read.
	 */
	public void moveLotProcessOperation(Lot aOldData, Lot aNewData,
			String aProcessFlowName, String aProcessFlowVersion, String aProcessOperationName, String aProcessOperationVersion,
			String aNodeStack, String aReworkFlag, long aReworkCount, String aReworkNodeId, MovePOFlag aMovePOFlag)
			throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal
	{
		if (StringUtils.isEmpty(aProcessFlowName) || StringUtils.isEmpty(aProcessFlowVersion) || StringUtils.isEmpty(aProcessOperationName)
				|| StringUtils.isEmpty(aProcessOperationVersion))
		{
			ProcessFlowKey processFlowKey = new ProcessFlowKey();

			// An explicit node stack names the flow by its top node; otherwise the lot's own flow is used.
			if (StringUtils.isNotEmpty(aNodeStack))
			{
				NodeStack destNodeStack = NodeStackUtil.stringToNodeStack(aNodeStack);
				Node nodeData = ProcessFlowServiceProxy.getNodeService().selectByKey(new NodeKey(destNodeStack.peek()));

				processFlowKey.setFactoryName(nodeData.getFactoryName());
				processFlowKey.setProcessFlowName(nodeData.getProcessFlowName());
				processFlowKey.setProcessFlowVersion(nodeData.getProcessFlowVersion());
			}
			else
			{
				processFlowKey.setFactoryName(aNewData.getFactoryName());
				processFlowKey.setProcessFlowName(aNewData.getProcessFlowName());
				processFlowKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
			}

			// The active version stands for the flow's current version.
			if (GenericServiceProxy.getConstantMap().Spec_Active.equals(processFlowKey.getProcessFlowVersion()))
			{
				processFlowKey.setProcessFlowVersion(ProcessFlowServiceProxy.getProcessFlowService().getActiveVersion(processFlowKey.getFactoryName(),
						processFlowKey.getProcessFlowName()));
			}

			ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

			// Node stack: the argument, else the lot's own; a lot without one starts at the flow's
			// start node when it is moved to the first operation.
			String strNodeStack = "";
			if (StringUtils.isNotEmpty(aNodeStack))
			{
				strNodeStack = aNodeStack;
			}
			else if (StringUtils.isEmpty(aNewData.getNodeStack()))
			{
				if (aMovePOFlag == MovePOFlag.MP_MoveFirst)
				{
					Node startNode = ProcessFlowServiceProxy.getProcessFlowService().getStartNode(processFlowKey);
					strNodeStack = startNode.getKey().getNodeId();
				}
			}
			else
			{
				strNodeStack = aNewData.getNodeStack();
			}

			ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, NodeStackUtil.stringToNodeStack(strNodeStack), aNewData.getReworkNodeId());

			if (StringUtils.isEmpty(aNodeStack))
			{
				if (aMovePOFlag == MovePOFlag.MP_MoveFirst || aMovePOFlag == MovePOFlag.MP_MoveNext)
				{
					PFIValueSetter valueSetter = new LotPFIValueSetter(pfi, aOldData, aNewData);
					pfi.moveNext(aReworkFlag, valueSetter);
				}
			}
			else
			{
				pfi.moveTo(NodeStackUtil.stringToNodeStack(aNodeStack), aReworkFlag);
			}

			// Apply the node reached to the lot
			Node currentNodeData = pfi.getCurrentNodeData();

			if (pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_PROCESS_OPERATION)
			{
				aNewData.setFactoryName(currentNodeData.getFactoryName());
				aNewData.setProcessFlowName(currentNodeData.getProcessFlowName());
				aNewData.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());

				// Node attribute 1 holds the operation name and attribute 2 its version.
				aNewData.setProcessOperationName(currentNodeData.getNodeAttribute1());
				if (!GenericServiceProxy.getConstantMap().Spec_Active.equals(currentNodeData.getNodeAttribute2()))
				{
					aNewData.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
				}
				else
				{
					aNewData.setProcessOperationVersion(ProcessOperationSpecServiceProxy.getProcessOperationSpecService().getActiveVersion(
							aNewData.getFactoryName(), aNewData.getProcessOperationName()));
				}
				aNewData.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));
			}
			else if (pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_END)
			{
				makeLotState(aOldData, aNewData, GenericServiceProxy.getConstantMap().Lot_Completed);
			}
			else if (pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_INVALID
					&& (StringUtils.isNotEmpty(aNodeStack) || aMovePOFlag != MovePOFlag.MP_NoMove))
			{
				throw new FrameworkErrorSignal("PFIInvalidException", new Object[] { ObjectUtil.getString(aNewData), aOldData.getNodeStack(),
						aNewData.getNodeStack() });
			}

			// The iterator reports -1 when the move left rework and 1 when it entered rework.
			switch ((int) pfi.getReworkCount())
			{
			case -1:
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Lot_NotInRework);
				aNewData.setReworkNodeId("");
				break;
			case 1:
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Lot_InRework);
				aNewData.setReworkCount(aNewData.getReworkCount() + 1);
				aNewData.setReworkNodeId(pfi.getReworkNodeId());
				break;
			}
		}
		else
		{
			aNewData.setProcessFlowName(aProcessFlowName);
			aNewData.setProcessFlowVersion(aProcessFlowVersion);
			aNewData.setProcessOperationName(aProcessOperationName);
			aNewData.setProcessOperationVersion(aProcessOperationVersion);
			aNewData.setNodeStack(aNodeStack);

			// Explicit targets must name concrete versions.
			if (GenericServiceProxy.getConstantMap().Spec_Active.equals(aProcessFlowVersion)
					|| GenericServiceProxy.getConstantMap().Spec_Active.equals(aProcessOperationVersion))
			{
				throw new FrameworkErrorSignal("InvalidMoveOperationExceptionException", new Object[] { aProcessFlowName, aProcessFlowVersion,
						aProcessOperationName, aProcessOperationVersion, aNodeStack });
			}

			// "Y" puts the lot into rework, "N" takes it out; any other flag leaves the rework fields.
			if ("Y".equals(aReworkFlag))
			{
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Lot_InRework);

				if (aMovePOFlag == MovePOFlag.MP_MoveFirst)
					aNewData.setReworkCount(aReworkCount);
				else
					aNewData.setReworkCount(aNewData.getReworkCount() + 1);
				aNewData.setReworkNodeId(aReworkNodeId);
			}
			else if ("N".equals(aReworkFlag))
			{
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Lot_NotInRework);
				if (aMovePOFlag == MovePOFlag.MP_MoveFirst)
				{
					aNewData.setReworkCount(aReworkCount);
					aNewData.setReworkNodeId(aReworkNodeId);
				}
				else
				{
					aNewData.setReworkNodeId("");
				}
			}
		}
	}

	/**
	 * Moves a released lot past every operation that carries a System "changeOperation" action.
	 * A future condition of the lot at the operation decides alone; without one the POS Action
	 * policy decides.
	 */
	public void executePreAction(Lot aOldData, Lot aNewData) throws DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal
	{
		while (GenericServiceProxy.getConstantMap().Lot_Released.equals(aNewData.getLotState()))
		{
			LotFutureCondition futureCondition = findFutureCondition(aNewData);

			if (futureCondition != null)
			{
				boolean changeOperation = false;
				for (LotFutureAction futureAction : findFutureActions(aNewData))
				{
					if ("changeOperation".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType()))
					{
						changeOperation = true;
						break;
					}
				}

				if (!changeOperation)
					break;
			}
			else
			{
				List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);
				conditionInfoList.add(makeConditionInfo("actionName", "changeOperation"));
				conditionInfoList.add(makeConditionInfo("actionType", "System"));

				try
				{
					// Only a match matters; the policy rows themselves are not read.
					PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
				}
				catch (NotFoundSignal e)
				{
					break;
				}
			}

			moveLotProcessOperation(aOldData, aNewData, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
		}
	}

	/**
	 * Applies the hold, ship and skip actions at the lot's operation after an event, from the
	 * lot's future actions or, without a future condition, from the POS Action policy. A skip that
	 * moves the lot to an operation with post actions of its own repeats the lookup there.
	 */
	public void executePostAction(Lot aOldData, Lot aNewData, EventInfo aEventInfo)
	{
		boolean bContinued = false;

		// The lot before the latest skip; it starts as the lot before the event.
		Lot oldData = ObjectUtil.copyTo(aOldData);

		do
		{
			if (bContinued)
				oldData = ObjectUtil.copyTo(aNewData);

			bContinued = false;

			LotFutureCondition futureCondition = null;
			try
			{
				futureCondition = findFutureCondition(aNewData);
			}
			catch (Throwable e)
			{
			}

			if (futureCondition != null)
			{
				List<LotFutureAction> futureActionList;
				try
				{
					futureActionList = findFutureActions(aNewData);
				}
				catch (Throwable e)
				{
					futureActionList = new ArrayList<LotFutureAction>();
				}

				for (LotFutureAction futureAction : futureActionList)
				{
					if (!"System".equalsIgnoreCase(futureAction.getActionType()))
						continue;

					EventInfo eventInfo = makeEventInfo(aEventInfo, futureAction.getBehaviorName(), futureAction.getEventName(), futureAction.getEventUser(),
							futureAction.getEventComment(), futureAction.getReasonCodeType(), futureAction.getReasonCode(), futureAction.getActionName());

					if ("hold".equalsIgnoreCase(futureAction.getActionName()))
					{
						executeHold(aNewData, eventInfo);
					}
					else if ("ship".equalsIgnoreCase(futureAction.getActionName()))
					{
						executeShip(aNewData, eventInfo, futureAction.getAttribute1(), futureAction.getAttribute2(), futureAction.getAttribute3());
					}
					else if ("skip".equalsIgnoreCase(futureAction.getActionName()))
					{
						bContinued = executeSkip(oldData, aNewData, eventInfo);
						break;
					}
				}
			}
			else
			{
				List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);
				conditionInfoList.add(makeConditionInfo("actionType", "System"));

				PolicyDataList policyDataList = null;
				try
				{
					policyDataList = PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
				}
				catch (Throwable e)
				{
				}

				if (policyDataList != null)
				{
					// Only the rows of the first matching policy are applied.
					for (ListOrderedMap policyValues : policyDataList.getPolicyD().get(0).getValues())
					{
						String actionName = (String) policyValues.get("actionName");

						EventInfo eventInfo = makeEventInfo(aEventInfo, (String) policyValues.get("behaviorName"), (String) policyValues.get("eventName"),
								(String) policyValues.get("eventUser"), (String) policyValues.get("eventComment"),
								(String) policyValues.get("reasonCodeType"), (String) policyValues.get("reasonCode"), actionName);

						if ("hold".equalsIgnoreCase(actionName))
						{
							executeHold(aNewData, eventInfo);
						}
						else if ("ship".equalsIgnoreCase(actionName))
						{
							executeShip(aNewData, eventInfo, (String) policyValues.get("attribute1"), (String) policyValues.get("attribute2"),
									(String) policyValues.get("attribute3"));
						}
						else if ("skip".equalsIgnoreCase(actionName))
						{
							bContinued = executeSkip(oldData, aNewData, eventInfo);
							break;
						}
					}
				}
			}
		}
		while (bContinued);
	}

	/**
	 * The lot's future condition at its current operation, or null when it has none.
	 */
	private LotFutureCondition findFutureCondition(Lot aLot) throws FrameworkErrorSignal
	{
		LotFutureConditionKey conditionKey = new LotFutureConditionKey();
		conditionKey.setLotName(aLot.getKey().getLotName());
		conditionKey.setFactoryName(aLot.getFactoryName());
		conditionKey.setProcessFlowName(aLot.getProcessFlowName());
		conditionKey.setProcessFlowVersion(aLot.getProcessFlowVersion());
		conditionKey.setProcessOperationName(aLot.getProcessOperationName());
		conditionKey.setProcessOperationVersion(aLot.getProcessOperationVersion());

		try
		{
			return LotServiceProxy.getLotFutureConditionService().selectByKey(conditionKey);
		}
		catch (NotFoundSignal e)
		{
			return null;
		}
	}

	/**
	 * The lot's future actions at its current operation in position order; empty when it has
	 * none.
	 */
	private List<LotFutureAction> findFutureActions(Lot aLot) throws FrameworkErrorSignal
	{
		Object[] bindSet = new Object[] { aLot.getKey().getLotName(), aLot.getFactoryName(), aLot.getProcessFlowName(), aLot.getProcessFlowVersion(),
				aLot.getProcessOperationName(), aLot.getProcessOperationVersion() };
		try
		{
			return LotServiceProxy.getLotFutureActionService().select(SqlStatement.LotFutureActionKey + " ORDER BY position", bindSet);
		}
		catch (NotFoundSignal e)
		{
			return new ArrayList<LotFutureAction>();
		}
	}

	private ConditionInfo makeConditionInfo(String name, String value)
	{
		ConditionInfo conditionInfo = new ConditionInfo();
		conditionInfo.setName(name);
		conditionInfo.setType("String");
		conditionInfo.setValue(value);
		return conditionInfo;
	}

	/**
	 * The event of an action: its own behaviour, name, user, comment and reason, the caller's
	 * event time and a fresh time key. Without a name of its own the event takes the action name.
	 */
	private EventInfo makeEventInfo(EventInfo aEventInfo, String behaviorName, String eventName, String eventUser, String eventComment,
			String reasonCodeType, String reasonCode, String actionName)
	{
		EventInfo eventInfo = new EventInfo();
		eventInfo.setBehaviorName(StringUtils.isNotEmpty(behaviorName) ? behaviorName : aEventInfo.getBehaviorName());
		eventInfo.setEventTime(aEventInfo.getEventTime());
		eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
		eventInfo.setEventName(StringUtils.isNotEmpty(eventName) ? eventName : actionName);
		eventInfo.setEventUser(eventUser);
		eventInfo.setEventComment(eventComment);
		eventInfo.setReasonCodeType(reasonCodeType);
		eventInfo.setReasonCode(reasonCode);
		eventInfo.setCheckTimekeyValidation(aEventInfo.isCheckTimekeyValidation());
		return eventInfo;
	}

	/**
	 * Stamps the action's event on the lot, so that the old and the new lot of the action's
	 * behaviour differ only in what the action changes.
	 */
	private void stampEvent(Lot aNewData, EventInfo aEventInfo)
	{
		aNewData.setLastEventTimeKey(aEventInfo.getEventTimeKey());
		aNewData.setLastEventName(aEventInfo.getEventName());
		aNewData.setLastEventTime(aEventInfo.getEventTime());
		aNewData.setLastEventUser(aEventInfo.getEventUser());
		aNewData.setLastEventComment(aEventInfo.getEventComment());
		aNewData.setReasonCodeType(aEventInfo.getReasonCodeType());
		aNewData.setReasonCode(aEventInfo.getReasonCode());
		aNewData.setSourceLotName("");
		aNewData.setDestinationLotName("");
	}

	/**
	 * Holds the lot through the makeOnHold behaviour.
	 */
	private void executeHold(Lot aNewData, EventInfo aEventInfo) throws FrameworkErrorSignal
	{
		try
		{
			stampEvent(aNewData, aEventInfo);
			Lot oldData = ObjectUtil.copyTo(aNewData);

			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, aNewData, aEventInfo, new MakeOnHoldInfo(), "Lot", "makeOnHold");
		}
		catch (Throwable e)
		{
			log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getLotName()));
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Ships the lot through the makeShipped behaviour to the given factory and area.
	 */
	private void executeShip(Lot aNewData, EventInfo aEventInfo, String aFactoryName, String aAreaName, String aDirectShipFlag)
			throws FrameworkErrorSignal
	{
		MakeShippedInfo makeShippedInfo = new MakeShippedInfo();
		makeShippedInfo.setFactoryName(aFactoryName);
		makeShippedInfo.setAreaName(aAreaName);
		makeShippedInfo.setDirectShipFlag(aDirectShipFlag);

		try
		{
			stampEvent(aNewData, aEventInfo);
			Lot oldData = ObjectUtil.copyTo(aNewData);

			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, aNewData, aEventInfo, makeShippedInfo, "Lot", "makeShipped");
		}
		catch (Throwable e)
		{
			log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getLotName()));
			ExceptionNotify.notifyException(e);
		}
	}

	/**
	 * Moves the lot to the next operation: completes it at the end of the flow, ends its rework
	 * when the move leaves rework, and otherwise changes its route through the changeSpec
	 * policies. Returns true when the policies run include executePostAction, which is not run
	 * here but tells the caller to apply the post actions of the operation reached.
	 */
	private boolean executeSkip(Lot aOldData, Lot aNewData, EventInfo aEventInfo) throws NotFoundSignal, FrameworkErrorSignal
	{
		boolean bReturn = false;

		ProcessFlowKey processFlowKey = new ProcessFlowKey();
		processFlowKey.setFactoryName(aNewData.getFactoryName());
		processFlowKey.setProcessFlowName(aNewData.getProcessFlowName());
		processFlowKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
		ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

		ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, NodeStackUtil.stringToNodeStack(aNewData.getNodeStack()), aNewData.getReworkNodeId());
		pfi.moveNext("", new LotPFIValueSetter(pfi, aOldData, aNewData));

		Node currentNodeData = pfi.getCurrentNodeData();

		stampEvent(aNewData, aEventInfo);
		Lot oldData = ObjectUtil.copyTo(aNewData);

		if (pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_END)
		{
			try
			{
				BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, aNewData, aEventInfo, new MakeCompletedInfo(), "Lot", "makeCompleted");
				return bReturn;
			}
			catch (Throwable e)
			{
				log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getLotName()));
				throw ExceptionNotify.getNotifyException(e);
			}
		}
		else if (pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_INVALID)
		{
			return bReturn;
		}

		try
		{
			if ((int) pfi.getReworkCount() == -1)
			{
				MakeNotInReworkInfo makeNotInReworkInfo = new MakeNotInReworkInfo();
				makeNotInReworkInfo.setProcessFlowName(currentNodeData.getProcessFlowName());
				makeNotInReworkInfo.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());
				makeNotInReworkInfo.setProcessOperationName(currentNodeData.getNodeAttribute1());
				makeNotInReworkInfo.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
				makeNotInReworkInfo.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));

				List<String> policyNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(aEventInfo.getBehaviorName(), "Lot",
						"makeNotInRework");
				for (String policyName : policyNames)
				{
					if ("executePostAction".equalsIgnoreCase(policyName))
					{
						bReturn = true;
						continue;
					}
					executePolicy(MakeNotInReworkPolicy.class, policyName, oldData, aNewData, aEventInfo, makeNotInReworkInfo);
				}
			}
			else
			{
				// The lot keeps its spec, request, quantities, due date, priority, area and states;
				// only the route changes to the node reached.
				ChangeSpecInfo changeSpecInfo = new ChangeSpecInfo();
				changeSpecInfo.setProductionType(aNewData.getProductionType());
				changeSpecInfo.setProductSpecName(aNewData.getProductSpecName());
				changeSpecInfo.setProductSpecVersion(aNewData.getProductSpecVersion());
				changeSpecInfo.setProductSpec2Name(aNewData.getProductSpec2Name());
				changeSpecInfo.setProductSpec2Version(aNewData.getProductSpec2Version());
				changeSpecInfo.setProductRequestName(aNewData.getProductRequestName());
				changeSpecInfo.setSubProductUnitQuantity1(aNewData.getSubProductUnitQuantity1());
				changeSpecInfo.setSubProductUnitQuantity2(aNewData.getSubProductUnitQuantity2());
				changeSpecInfo.setDueDate(aNewData.getDueDate());
				changeSpecInfo.setPriority(aNewData.getPriority());
				changeSpecInfo.setAreaName(aNewData.getAreaName());
				changeSpecInfo.setLotState("");
				changeSpecInfo.setLotProcessState("");
				changeSpecInfo.setLotHoldState("");
				changeSpecInfo.setFactoryName(currentNodeData.getFactoryName());
				changeSpecInfo.setProcessFlowName(currentNodeData.getProcessFlowName());
				changeSpecInfo.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());
				changeSpecInfo.setProcessOperationName(currentNodeData.getNodeAttribute1());
				changeSpecInfo.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
				changeSpecInfo.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));

				List<String> policyNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(aEventInfo.getBehaviorName(), "Lot",
						"changeSpec");
				for (String policyName : policyNames)
				{
					if ("executePostAction".equalsIgnoreCase(policyName))
					{
						bReturn = true;
						continue;
					}
					executePolicy(ChangeSpecPolicy.class, policyName, oldData, aNewData, aEventInfo, changeSpecInfo);
				}
			}
			return bReturn;
		}
		catch (Throwable e)
		{
			log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getLotName()));
			throw ExceptionNotify.getNotifyException(e);
		}
	}
}
