/*
 * Moves a product through its process flow and runs the automatic actions tied to the operation it
 * reaches. moveProductProcessOperation either writes a fully supplied flow and operation onto the
 * new product data, or resolves a first, next or target node with a ProcessFlowIterator and
 * derives the operation and rework state from it. executePreAction keeps advancing an
 * in-production product while a "changeOperation"/"System" future action or "Action" policy
 * matches its current operation. executePostAction applies hold, ship and skip actions, taken from
 * per-product future action rows or else from "Action" policies, and repeats while a skip reports
 * that post actions should run again. executeHold, executeShip and executeSkip stamp event data
 * onto the product and hand it to behaviors or policies. All of these update aNewData in place;
 * the array overloads repeat the single-product logic per index and need the old and new arrays
 * aligned by position.
 */
package kr.co.dormerex.greentrack.product.management.policy.util;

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
import kr.co.dormerex.greentrack.generic.util.QueryUtil;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.policy.PolicyServiceProxy;
import kr.co.dormerex.greentrack.policy.management.data.PolicyData;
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
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureAction;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureCondition;
import kr.co.dormerex.greentrack.product.management.data.ProductFutureConditionKey;
import kr.co.dormerex.greentrack.product.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;
import kr.co.dormerex.greentrack.product.management.policy.ChangeSpecPolicy;
import kr.co.dormerex.greentrack.product.management.policy.MakeNotInReworkPolicy;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Carries no fields of its own besides the logger; every method works on the Product objects
 * passed in and reaches flows, specs, future actions and policies through the static service
 * proxies.
 */
public class ProductProcessPolicyUtil extends AbstractProductPolicy{
	/**
	 * Used only on the failure paths of hold, ship and skip, to log a warning with the product
	 * name before the error is reported.
	 */
	private static Log log = LogFactory.getLog(ProductProcessPolicyUtil.class);

	/**
	 * aNewData is mutated in place; aOldData is only read, by the value setter and the error
	 * message. If any of the four flow/operation arguments is empty, the location is resolved
	 * through the iterator; otherwise the arguments are copied as given. For example, the pre and
	 * post action code calls this with all empty strings and MP_MoveNext, which advances the
	 * product from its stored node stack to the next node. With MP_NoMove and no target stack the
	 * iterator is not moved, so the product is restamped with the node its stack already points
	 * at.
	 */
	public void moveProductProcessOperation(Product aOldData, Product aNewData, 
			String aProcessFlowName, String aProcessFlowVersion, String aProcessOperationName, String aProcessOperationVersion, 
			String aNodeStack, String aReworkFlag, long aReworkCount, String aReworkNodeId, MovePOFlag aMovePOFlag) 
					throws NotFoundSignal, DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal {

		/*
		 * If all arguments about Process are delivered, Product's Operation Relevant properties are set as argument;
		 * otherwise the operation is resolved through the ProcessFlowIterator.
		 */
		if(StringUtils.isEmpty(aProcessFlowName) || StringUtils.isEmpty(aProcessFlowVersion) || StringUtils.isEmpty(aProcessOperationName) || StringUtils.isEmpty(aProcessOperationVersion))
		{
			/*
			 * Create ProcessFlowKey
			 */
			ProcessFlowKey processFlowKey = new ProcessFlowKey();
			// Holds the top node of a target stack here, and is reused further down for the flow's
			// start node.
			Node nodeData;

			// With an explicit target stack, the flow comes from the node on top of that stack, so
			// the target may lie in a flow other than the product's current one.
			if(StringUtils.isNotEmpty(aNodeStack)) {
				NodeStack destNodeStack = NodeStackUtil.stringToNodeStack(aNodeStack);

				NodeKey nodeKey = new NodeKey(destNodeStack.peek());				
				nodeData = ProcessFlowServiceProxy.getNodeService().selectByKey(nodeKey);

				processFlowKey.setFactoryName(nodeData.getFactoryName());
				processFlowKey.setProcessFlowName(nodeData.getProcessFlowName());
				processFlowKey.setProcessFlowVersion(nodeData.getProcessFlowVersion());
			}
			else {
				// Without a target stack the product stays in the flow already recorded on
				// aNewData.
				processFlowKey.setFactoryName(aNewData.getFactoryName());
				processFlowKey.setProcessFlowName(aNewData.getProcessFlowName());
				processFlowKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
			}

			/*
			 * Trans to Active Version
			 */
			if (GenericServiceProxy.getConstantMap().Spec_Active.equals(processFlowKey.getProcessFlowVersion())) {
				// The key has to name a concrete version, so the Spec_Active marker is swapped for
				// the flow's active version before selectByKey.
				processFlowKey.setProcessFlowVersion(
						ProcessFlowServiceProxy.getProcessFlowService().getActiveVersion(processFlowKey.getFactoryName(), processFlowKey.getProcessFlowName()));
			}

			/*
			 * Get ProcessFlow
			 */
			ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

			/*
			 * Create NodeStack object
			 */
			String strNodeStack = "";
			// Node stack priority is the explicit argument, then the product's stored stack. If
			// the product has none, only MP_MoveFirst seeds the stack with the flow's start node
			// id; any other flag leaves strNodeStack as "" before it is parsed.
			if(StringUtils.isNotEmpty(aNodeStack)) {
				strNodeStack = aNodeStack;
			}
			else if(StringUtils.isEmpty(aNewData.getNodeStack())) {
				// A freshly started product therefore begins at the start node, and the moveNext
				// below carries it from there.
				if(aMovePOFlag == MovePOFlag.MP_MoveFirst) {
					nodeData = ProcessFlowServiceProxy.getProcessFlowService().getStartNode(processFlowKey);
					strNodeStack = nodeData.getKey().getNodeId();
				}
			}
			else {
				strNodeStack = aNewData.getNodeStack();
			}
			// The iterator is built from this parsed stack together with the product's current
			// rework node id.
			NodeStack nodeStack = NodeStackUtil.stringToNodeStack(strNodeStack);
	
			/*
			 * Create ProcessFlowIterator
			 */			
			ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, nodeStack, aNewData.getReworkNodeId());
					
			// Without a target stack, only MP_MoveFirst and MP_MoveNext advance the iterator. With
			// a target stack, moveTo jumps straight to it whatever the flag is, passing the rework
			// flag through.
			if(StringUtils.isEmpty(aNodeStack))
			{
				if(aMovePOFlag == MovePOFlag.MP_MoveFirst || aMovePOFlag == MovePOFlag.MP_MoveNext) {

					// The value setter gives moveNext access to both product snapshots;
					// aReworkFlag is passed on to the iterator unchanged.
					PFIValueSetter valueSetter = new ProductPFIValueSetter(pfi, aOldData, aNewData);
					pfi.moveNext(aReworkFlag, valueSetter);
				}
			}
			else {
				/*
				 * Create NodeStack
				 */			
				NodeStack destNodeStack = NodeStackUtil.stringToNodeStack(aNodeStack);

				/*
				 * move to nodestack
				 */
				pfi.moveTo(destNodeStack, aReworkFlag);
			}
			/*
			 * apply the current node to the product
			 */			
			Node currentNodeData = pfi.getCurrentNodeData();

			// PFIS_PROCESS_OPERATION copies the flow identity from the current node, with the
			// operation name in node attribute 1 and its version in attribute 2. PFIS_END marks
			// the product Prod_Completed. PFIS_INVALID throws only when a move was actually
			// requested (a target stack, or any flag other than MP_NoMove). Any other status
			// leaves the location fields as they were.
			if(pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_PROCESS_OPERATION) {

				aNewData.setFactoryName(currentNodeData.getFactoryName());
				aNewData.setProcessFlowName(currentNodeData.getProcessFlowName());
				aNewData.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());

				aNewData.setProcessOperationName(currentNodeData.getNodeAttribute1());
				// Operation versions follow the same rule as flow versions: a Spec_Active marker
				// on the node is resolved to the operation spec's active version.
				if(!GenericServiceProxy.getConstantMap().Spec_Active.equals(currentNodeData.getNodeAttribute2())) {
					aNewData.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
				} else {
					aNewData.setProcessOperationVersion(ProcessOperationSpecServiceProxy.getProcessOperationSpecService().getActiveVersion(aNewData.getFactoryName(), aNewData.getProcessOperationName()));
				}
				// The iterator's stack is written back so that the next move resumes from this
				// node.
				aNewData.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));
			}		
			else if(pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_END) {
				makeProductState(aOldData, aNewData, GenericServiceProxy.getConstantMap().Prod_Completed);
			}
			else if(pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_INVALID
					&& (StringUtils.isNotEmpty(aNodeStack) || aMovePOFlag != MovePOFlag.MP_NoMove)) {
				// The error arguments carry the product's string form and both the old and new
				// node stacks.
				throw new FrameworkErrorSignal("PFIInvalidException", new Object[] {ObjectUtil.getString(aNewData), aOldData.getNodeStack(), aNewData.getNodeStack()});
			}

			// The iterator's rework count works as a signal. -1 means rework was left: the state
			// becomes NotInRework and the node id is cleared. 1 means rework was entered: the
			// state becomes InRework, the product's own count goes up by one, for example 2 to 3,
			// and the iterator's rework node id is stored. Any other value, such as 0, leaves the
			// rework fields untouched.
			switch((int) pfi.getReworkCount()) {
			case -1:
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Prod_NotInRework);
				aNewData.setReworkNodeId("");
				break;
			case 1:
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Prod_InRework);
				aNewData.setReworkCount(aNewData.getReworkCount()+1);
				aNewData.setReworkNodeId(pfi.getReworkNodeId());
				break;
			}
		}
		else 
		{
			// Explicit mode copies the four values and the node stack verbatim (the stack may be
			// empty); the factory name on aNewData is not changed here.
			aNewData.setProcessFlowName(aProcessFlowName);
			aNewData.setProcessFlowVersion(aProcessFlowVersion);
			aNewData.setProcessOperationName(aProcessOperationName);
			aNewData.setProcessOperationVersion(aProcessOperationVersion);
						
			aNewData.setNodeStack(aNodeStack);
			// Nothing in this mode resolves Spec_Active, so the marker is rejected. The check runs
			// after the fields are set, so aNewData already holds them when the exception is
			// thrown.
			if(GenericServiceProxy.getConstantMap().Spec_Active.equals(aProcessFlowVersion) || GenericServiceProxy.getConstantMap().Spec_Active.equals(aProcessOperationVersion)) {
				throw new FrameworkErrorSignal(
						"InvalidMoveOperationExceptionException", new Object[] {aProcessFlowName, aProcessFlowVersion, aProcessOperationName, aProcessOperationVersion, aNodeStack
				});
			}
			
			// "Y" puts the product in rework. MP_MoveFirst takes the caller's count; any other
			// flag adds one to the product's count, for example 4 becomes 5. Either way the rework
			// node id comes from the argument.
			if("Y".equals(aReworkFlag)) {
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Prod_InRework);

				if(aMovePOFlag == MovePOFlag.MP_MoveFirst) {
					aNewData.setReworkCount(aReworkCount);
				} else {
					aNewData.setReworkCount(aNewData.getReworkCount()+1);
				}
				aNewData.setReworkNodeId(aReworkNodeId);
			}
			else if("N".equals(aReworkFlag)) {	
				aNewData.setReworkState(GenericServiceProxy.getConstantMap().Prod_NotInRework);
				if(aMovePOFlag == MovePOFlag.MP_MoveFirst) {
					aNewData.setReworkCount(aReworkCount);
					aNewData.setReworkNodeId(aReworkNodeId);
				} else {
					aNewData.setReworkNodeId("");
				}
			}			
		}
	}

	/**
	 * Loops while the product is Prod_InProduction. Each pass keys on the product's current
	 * operation. If a future condition row exists, a "changeOperation"/"System" future action
	 * moves the product to the next operation and loops again; otherwise the loop stops. If no
	 * condition row exists, the "Action" policy set is checked for the same action instead. The
	 * loop ends when the product leaves InProduction (for example when the flow end completes it)
	 * or when an operation has nothing that matches.
	 */
	public void executePreAction(final Product aOldData, final Product aNewData)
			throws DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal 
	{
		while(GenericServiceProxy.getConstantMap().Prod_InProduction.equals(aNewData.getProductState())) {
			try {
				ProductFutureConditionKey conditionKey = new ProductFutureConditionKey();
				conditionKey.setProductName(aNewData.getKey().getProductName());
				conditionKey.setFactoryName(aNewData.getFactoryName());
				conditionKey.setProcessFlowName(aNewData.getProcessFlowName());
				conditionKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
				conditionKey.setProcessOperationName(aNewData.getProcessOperationName());
				conditionKey.setProcessOperationVersion(aNewData.getProcessOperationVersion());

				// The result is discarded; this call only tests whether the row exists, and its
				// NotFoundSignal sends control to the policy fallback in the outer catch.
				ProductServiceProxy.getProductFutureConditionService().selectByKey(conditionKey);

				try {
					Object[] bindSet = new Object[] { aNewData.getKey().getProductName(), aNewData.getFactoryName(), aNewData.getProcessFlowName(),
							aNewData.getProcessFlowVersion(), aNewData.getProcessOperationName(), aNewData.getProcessOperationVersion() };
					// Loads every future action registered for this product at this exact flow and
					// operation version, bound in the same order as the placeholders.
					List<ProductFutureAction> prodFutureActionList = ProductServiceProxy
							.getProductFutureActionService().select(
									" WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?",
									bindSet);

					boolean skipFlag = false;
					for (ProductFutureAction futureAction : prodFutureActionList) {

						// Name and type are compared case-insensitively, and the first match ends
						// the scan.
						if ("changeOperation".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
							skipFlag = true;
							break;
						}
					}

					// The move rewrites aNewData's operation fields, so the next pass keys on the
					// operation just reached.
					if (skipFlag) {
						moveProductProcessOperation(aOldData, aNewData, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
					} else {
						break;
					}
				}
				catch(NotFoundSignal le){
					// No action rows means stop. This catch is inside the outer try, so the policy
					// fallback is not tried when a condition row exists without actions.
					break;
				}
			}
			catch (NotFoundSignal e) {

				// The base condition list is built from the product; the action name and type
				// conditions are appended to narrow it to changeOperation/System.
				List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);

				ConditionInfo actionNameInfo = new ConditionInfo();
				actionNameInfo.setName("actionName");
				actionNameInfo.setType("String");
				actionNameInfo.setValue("changeOperation");
				conditionInfoList.add(actionNameInfo);

				ConditionInfo actionTypeInfo = new ConditionInfo();
				actionTypeInfo.setName("actionType");
				actionTypeInfo.setType("String");
				actionTypeInfo.setValue("System");
				conditionInfoList.add(actionTypeInfo);

				try {
					// The returned policy data is ignored; a match is signalled only by the
					// absence of NotFoundSignal, after which the product moves and the loop
					// re-checks the new operation.
					PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
					moveProductProcessOperation(aOldData, aNewData, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
					continue;
				} catch (NotFoundSignal le) {

					break;
				}
			}
		}
	}

	/**
	 * Declares no checked exceptions and treats failed condition or policy lookups as "none". The
	 * do-while runs at least once and repeats only when a skip returns true, which happens when
	 * the skip's behavior policy list names executePostAction. In that case the actions of the
	 * operation skipped to are applied in the next pass.
	 */
	public void executePostAction(final Product aOldData, final Product aNewData, final EventInfo aEventInfo)
	{
		boolean bContinued = false;

		// The snapshot is taken via ObjectUtil.copyTo before the loop. On later passes it is
		// refreshed from aNewData, so each skip's value setter sees the state at the start of its
		// own pass.
		Product oldData = ObjectUtil.copyTo(aOldData);

		do {
			if (bContinued) {
				oldData = ObjectUtil.copyTo(aNewData);
			}

			/*
			 * future actions (hold/ship/skip)
			 */
			ProductFutureConditionKey conditionKey = new ProductFutureConditionKey();
			conditionKey.setProductName(aNewData.getKey().getProductName());
			conditionKey.setFactoryName(aNewData.getFactoryName());
			conditionKey.setProcessFlowName(aNewData.getProcessFlowName());
			conditionKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
			conditionKey.setProcessOperationName(aNewData.getProcessOperationName());
			conditionKey.setProcessOperationVersion(aNewData.getProcessOperationVersion());

			ProductFutureCondition prodFutureCondition = null;

			try {
				// Any failure here, not only not-found, leaves prodFutureCondition null and routes
				// this pass to the policy branch.
				prodFutureCondition = ProductServiceProxy.getProductFutureConditionService().selectByKey(conditionKey);
			} catch (Throwable e) {
			}

			List<ProductFutureAction> prodFutureActionList;
			if (prodFutureCondition != null) {
				try {
					String[] bindSet = new String[] { conditionKey.getProductName(), conditionKey.getFactoryName(), conditionKey.getProcessFlowName(),
							conditionKey.getProcessFlowVersion(), conditionKey.getProcessOperationName(), conditionKey.getProcessOperationVersion() };

					prodFutureActionList = ProductServiceProxy.getProductFutureActionService().select(
							" WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?",
							bindSet);
				} catch (NotFoundSignal e) {

					// With no action rows the list is empty and bContinued is false, so the
					// do-while ends after this pass.
					prodFutureActionList = new ArrayList<ProductFutureAction>();
					bContinued = false;
				}

				// Each action gets its own EventInfo. The behavior name comes from the action, or
				// else from the caller; the event time is shared with the caller, but a fresh time
				// key is generated per action. User, comment and reason come from the action row.
				for (ProductFutureAction futureAction : prodFutureActionList) {
					EventInfo eventInfo = new EventInfo();

					if (StringUtils.isNotEmpty(futureAction.getBehaviorName()))
						eventInfo.setBehaviorName(futureAction.getBehaviorName());
					else
						eventInfo.setBehaviorName(aEventInfo.getBehaviorName());
					eventInfo.setEventTime(aEventInfo.getEventTime());
					eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
					eventInfo.setEventName(futureAction.getEventName());
					eventInfo.setEventUser(futureAction.getEventUser());
					eventInfo.setEventComment(futureAction.getEventComment());
					eventInfo.setReasonCodeType(futureAction.getReasonCodeType());
					eventInfo.setReasonCode(futureAction.getReasonCode());
					eventInfo.setCheckTimekeyValidation(aEventInfo.isCheckTimekeyValidation());

					// An action without its own event name is recorded under its action name, for
					// example "hold".
					if (StringUtils.isEmpty(eventInfo.getEventName())) {
						eventInfo.setEventName(futureAction.getActionName());
					}

					// Hold and ship run and clear bContinued, but the scan goes on to later
					// actions. A skip ends the scan, and its result decides whether the do-while
					// repeats. For example, the list [hold, skip] holds the product and then skips
					// it. Rows with other names or non-System types clear bContinued.
					if ("hold".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
						executeHold(aNewData, eventInfo);
						bContinued = false;
					} else if ("ship".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
						executeShip(aNewData, eventInfo, futureAction.getAttribute1(), futureAction.getAttribute2(), futureAction.getAttribute3());
						bContinued = false;
					} else if ("skip".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
						bContinued = executeSkip(oldData, aNewData, eventInfo);
						break;
					} else {
						bContinued = false;
					}
				}
			} else {
				// The policy query is narrowed only by actionType=System; the action name is read
				// from each returned row.
				List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);
				ConditionInfo actionTypeInfo = new ConditionInfo();
				actionTypeInfo.setName("actionType");
				actionTypeInfo.setType("String");
				actionTypeInfo.setValue("System");
				conditionInfoList.add(actionTypeInfo);

				PolicyDataList policyDataList = null;
				try {
					policyDataList = PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
				} catch (Throwable e) {
				}

				// Only the first PolicyData entry is read. Each of its value rows is an ordered
				// map keyed by column names such as "actionName", "behaviorName" and "attribute1".
				if (policyDataList != null) {
					for (ListOrderedMap policyValues : policyDataList.getPolicyD().get(0).getValues()) {
						EventInfo eventInfo = new EventInfo();

						if (StringUtils.isNotEmpty((String) policyValues.get("behaviorName")))
							eventInfo.setBehaviorName((String) policyValues.get("behaviorName"));
						else
							eventInfo.setBehaviorName(aEventInfo.getBehaviorName());
						eventInfo.setEventTime(aEventInfo.getEventTime());
						eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
						eventInfo.setEventName((String) policyValues.get("eventName"));
						eventInfo.setEventUser((String) policyValues.get("eventUser"));
						eventInfo.setEventComment((String) policyValues.get("eventComment"));
						eventInfo.setReasonCodeType((String) policyValues.get("reasonCodeType"));
						eventInfo.setReasonCode((String) policyValues.get("reasonCode"));
						eventInfo.setCheckTimekeyValidation(aEventInfo.isCheckTimekeyValidation());

						String actionName = (String) policyValues.get("actionName");

						if (StringUtils.isEmpty(eventInfo.getEventName())) {
							eventInfo.setEventName(actionName);
						}

						// The type is already fixed by the query, so only the name is compared.
						// Here the skip receives the caller's aOldData rather than the per-pass
						// snapshot.
						if ("hold".equalsIgnoreCase(actionName)) {
							executeHold(aNewData, eventInfo);
							bContinued = false;
						} else if ("ship".equalsIgnoreCase(actionName)) {
							executeShip(aNewData, eventInfo, (String) policyValues.get("attribute1"), (String) policyValues.get("attribute2"),
									(String) policyValues.get("attribute3"));
							bContinued = false;
						} else if ("skip".equalsIgnoreCase(actionName)) {
							bContinued = executeSkip(aOldData, aNewData, eventInfo);
							break;
						}
					}
				} else{
					// No matching policy means no action to take, so the loop ends.
					bContinued = false;
				}
			}
		} while (bContinued);
	}
	
	/**
	 * Returns true when every product has the same concatenated factory, flow, flow version,
	 * operation and operation version. It returns false for an empty array. For example, with
	 * three products at one operation, index 0 sets the key and indexes 1 and 2 must equal it.
	 */
	private boolean isOneSourceWithFlowAndOperation(Product[] aNewDataArray) {
		String condition = "";
		
		if(aNewDataArray.length <= 0) {
			return false;
		}
		
		for (int i=0; i <aNewDataArray.length; i++) {
			if(condition.equals("")){
				condition = aNewDataArray[i].getFactoryName()+aNewDataArray[i].getProcessFlowName()
						+aNewDataArray[i].getProcessFlowVersion()+aNewDataArray[i].getProcessOperationName()
						+aNewDataArray[i].getProcessOperationVersion();
				continue;
			}
			
			if(!condition.equals(aNewDataArray[i].getFactoryName()+aNewDataArray[i].getProcessFlowName()
						+aNewDataArray[i].getProcessFlowVersion()+aNewDataArray[i].getProcessOperationName()
						+aNewDataArray[i].getProcessOperationVersion())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * When every product sits at the same operation, one ProductFutureCondition query over all
	 * product names picks a single path for the whole batch. Any row sends each product down the
	 * future action path; no rows send each one down the policy path. Mixed batches get the
	 * single-product treatment per index. Old and new arrays are read in parallel up to
	 * aNewDataList.length.
	 */
	@Deprecated
	public void executePreAction(Product[] aOldDataList, Product[] aNewDataList) throws DuplicateNameSignal, InvalidStateTransitionSignal, FrameworkErrorSignal {
		
		if(isOneSourceWithFlowAndOperation(aNewDataList)) {
			
			Product aNewData = aNewDataList[0];
		
			// Builds the ProductName part of the where clause from the array; the five shared
			// location values follow as positional binds, in the order of the appended clauses.
			String inCondition = QueryUtil.makeInString("ProductName", aNewDataList, true);
		
			inCondition += " and factoryName = ? ";
			inCondition += " and processFlowName = ? ";
			inCondition += " and processFlowVersion = ? ";
			inCondition += " and processOperationName = ? ";
			inCondition += " and processOperationVersion = ? ";
			
			List<ProductFutureCondition> conditions = ProductServiceProxy.getProductFutureConditionService().select(inCondition,
					new Object[] { aNewData.getFactoryName(), aNewData.getProcessFlowName(), aNewData.getProcessFlowVersion(), 
					aNewData.getProcessOperationName(), aNewData.getProcessOperationVersion() });
			
			// The path is fixed here, before any product moves. A product that advances keeps
			// using this path even at later operations.
			if(conditions != null && conditions.size() != 0) {
				for (int i=0; i <aNewDataList.length; i++) {
					Product aOldData = aOldDataList[i];
					Product aNewData2 = aNewDataList[i];
					
					// Same loop as the single-product future action path, but a missing condition
					// row for this particular product is not checked first.
					while(GenericServiceProxy.getConstantMap().Prod_InProduction.equals(aNewData2.getProductState())) {
						try {
							Object[] bindSet = new Object[] {aNewData2.getKey().getProductName(), aNewData2.getFactoryName(), aNewData2.getProcessFlowName(), 
									aNewData2.getProcessFlowVersion(), aNewData2.getProcessOperationName(), aNewData2.getProcessOperationVersion() };
							List<ProductFutureAction> prodFutureActionList = ProductServiceProxy.getProductFutureActionService()
									.select(" WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?", bindSet);

							boolean skipFlag = false;
							for(ProductFutureAction futureAction : prodFutureActionList){
								if("changeOperation".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
									skipFlag = true;
									break;
								}
							}

							if(skipFlag) {
								moveProductProcessOperation(aOldData, aNewData2, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
							}
							else {
								break;
							}
						}
						catch(NotFoundSignal le){
							break;
						}
					}
				}
			} else {
				// No product in the batch has a condition row at this operation, so each one goes
				// straight to the changeOperation/System policy check.
				for (int i=0; i <aNewDataList.length; i++) {
					Product aOldData = aOldDataList[i];
					Product aNewData2 = aNewDataList[i];
					while(GenericServiceProxy.getConstantMap().Prod_InProduction.equals(aNewData2.getProductState())) {
						List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData2);

						ConditionInfo actionNameInfo = new ConditionInfo();
						actionNameInfo.setName("actionName");
						actionNameInfo.setType("String");
						actionNameInfo.setValue("changeOperation");
						conditionInfoList.add(actionNameInfo);

						ConditionInfo actionTypeInfo = new ConditionInfo();
						actionTypeInfo.setName("actionType");
						actionTypeInfo.setType("String");
						actionTypeInfo.setValue("System");
						conditionInfoList.add(actionTypeInfo);

						try{
							PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
							moveProductProcessOperation(aOldData, aNewData2, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
							continue;
						}
						catch (NotFoundSignal e){
							break;
						}
					}
				}
			}
		} else {
			// Products at different operations: each index runs exactly the single-product
			// executePreAction logic.
			for (int i=0; i <aNewDataList.length; i++) {
				Product aOldData = aOldDataList[i];
				Product aNewData = aNewDataList[i];
				while(GenericServiceProxy.getConstantMap().Prod_InProduction.equals(aNewData.getProductState())) {
					try{
						ProductFutureConditionKey conditionKey = new ProductFutureConditionKey();
						conditionKey.setProductName(aNewData.getKey().getProductName());
						conditionKey.setFactoryName(aNewData.getFactoryName());
						conditionKey.setProcessFlowName(aNewData.getProcessFlowName());
						conditionKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
						conditionKey.setProcessOperationName(aNewData.getProcessOperationName());
						conditionKey.setProcessOperationVersion(aNewData.getProcessOperationVersion());

						ProductServiceProxy.getProductFutureConditionService().selectByKey(conditionKey);

						try{
							Object[] bindSet = new Object[] {aNewData.getKey().getProductName(), aNewData.getFactoryName(), aNewData.getProcessFlowName(), 
									aNewData.getProcessFlowVersion(), aNewData.getProcessOperationName(), aNewData.getProcessOperationVersion() };
							List<ProductFutureAction> prodFutureActionList = ProductServiceProxy.getProductFutureActionService()
									.select(" WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?", bindSet);

							boolean skipFlag = false;
							for(ProductFutureAction futureAction : prodFutureActionList){
								if("changeOperation".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
									skipFlag = true;
									break;
								}
							}

							if(skipFlag) {
								moveProductProcessOperation(aOldData, aNewData, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
							}
							else {
								break;
							}
						}
						catch(NotFoundSignal le){
							break;
						}
					}
					catch (NotFoundSignal e) {
						List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);

						ConditionInfo actionNameInfo = new ConditionInfo();
						actionNameInfo.setName("actionName");
						actionNameInfo.setType("String");
						actionNameInfo.setValue("changeOperation");
						conditionInfoList.add(actionNameInfo);

						ConditionInfo actionTypeInfo = new ConditionInfo();
						actionTypeInfo.setName("actionType");
						actionTypeInfo.setType("String");
						actionTypeInfo.setValue("System");
						conditionInfoList.add(actionTypeInfo);

						try{
							PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
							moveProductProcessOperation(aOldData, aNewData, "", "", "", "", "", "", 0, "", MovePOFlag.MP_MoveNext);
							continue;
						}
						catch (NotFoundSignal le){
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the single-product post action loop independently for each index. The bound comes from
	 * aOldDataList, so aNewDataList must be at least as long. Each product has its own bContinued
	 * and snapshot.
	 */
	@Deprecated
	public void executePostAction(final Product[] aOldDataList, final Product[] aNewDataList, final EventInfo aEventInfo)
	{
		for (int i=0; i <aOldDataList.length; i++) {
			Product aOldData = aOldDataList[i];
			Product aNewData = aNewDataList[i];
			
			boolean bContinued = false;
	
			// Per-product snapshot, refreshed from aNewData on repeated passes as in the
			// single-product version.
			Product oldData = ObjectUtil.copyTo(aOldData);
	
			do{
				if (bContinued == true)
					oldData = ObjectUtil.copyTo(aNewData);
	
				/*
				 * future actions (hold/ship/skip)
				 */
				ProductFutureConditionKey conditionKey = new ProductFutureConditionKey();
				conditionKey.setProductName(aNewData.getKey().getProductName());
				conditionKey.setFactoryName(aNewData.getFactoryName());
				conditionKey.setProcessFlowName(aNewData.getProcessFlowName());
				conditionKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
				conditionKey.setProcessOperationName(aNewData.getProcessOperationName());
				conditionKey.setProcessOperationVersion(aNewData.getProcessOperationVersion());
	
				ProductFutureCondition prodFutureCondition = null;
	
				try {
					// Any failure leaves the condition null and selects the policy branch for this
					// product's pass.
					prodFutureCondition = ProductServiceProxy.getProductFutureConditionService().selectByKey(conditionKey);
				} catch (Throwable e) {
				}
	
				List<ProductFutureAction> prodFutureActionList;
				if(prodFutureCondition != null){						
					try{
						String[] bindSet = new String[] { conditionKey.getProductName(), conditionKey.getFactoryName(), 
								conditionKey.getProcessFlowName(), conditionKey.getProcessFlowVersion(), 
								conditionKey.getProcessOperationName(), conditionKey.getProcessOperationVersion() };
	
						prodFutureActionList = ProductServiceProxy.getProductFutureActionService()
						.select(" WHERE ProductName = ? AND FactoryName = ? AND ProcessFlowName = ? AND ProcessFlowVersion = ? AND ProcessOperationName = ? AND ProcessOperationVersion = ?", bindSet);
					}
					catch (NotFoundSignal e) {
						prodFutureActionList = new ArrayList<ProductFutureAction>();
						bContinued = false;
					}
					
					// Each action is handled as in the single-product version: hold and ship
					// continue the scan, and a System skip ends it and decides the repeat.
					for(ProductFutureAction futureAction : prodFutureActionList){
						EventInfo eventInfo = new EventInfo();
						
						if(StringUtils.isNotEmpty(futureAction.getBehaviorName()))
							eventInfo.setBehaviorName(futureAction.getBehaviorName());
						else
							eventInfo.setBehaviorName(aEventInfo.getBehaviorName());
						eventInfo.setEventTime(aEventInfo.getEventTime());
						eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
						eventInfo.setEventName(futureAction.getEventName());
						eventInfo.setEventUser(futureAction.getEventUser());
						eventInfo.setEventComment(futureAction.getEventComment());
						eventInfo.setReasonCodeType(futureAction.getReasonCodeType());
						eventInfo.setReasonCode(futureAction.getReasonCode());
						eventInfo.setCheckTimekeyValidation(aEventInfo.isCheckTimekeyValidation());
	
						if(StringUtils.isEmpty(eventInfo.getEventName())) {
							eventInfo.setEventName(futureAction.getActionName());
						}
						
						if ("hold".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
	
							executeHold(aNewData, eventInfo);
							bContinued = false;
						} else if ("ship".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
	
							executeShip(aNewData, eventInfo, futureAction.getAttribute1(), futureAction.getAttribute2(), futureAction.getAttribute3());
							bContinued = false;
						} else if ("skip".equalsIgnoreCase(futureAction.getActionName()) && "System".equalsIgnoreCase(futureAction.getActionType())) {
	
							bContinued = executeSkip(oldData, aNewData, eventInfo);
							break;
						} else {
	
							bContinued = false;
						}
					}
				} else {
	
					List<ConditionInfo> conditionInfoList = PolicyServiceProxy.getPosPolicyUtil().makeConditionInfo(aNewData);
					ConditionInfo actionTypeInfo = new ConditionInfo();
					actionTypeInfo.setName("actionType");
					actionTypeInfo.setType("String");
					actionTypeInfo.setValue("System");
					conditionInfoList.add(actionTypeInfo);
	
					PolicyDataList policyDataList = null;
					try {
						policyDataList = PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("Action", conditionInfoList);
					} catch (Throwable e) {
					}
	
					if(policyDataList != null) {
						// Only the first PolicyData's value rows are used; as above, the skip gets
						// the caller's aOldData.
						for(ListOrderedMap policyValues : policyDataList.getPolicyD().get(0).getValues()) {
	
							EventInfo eventInfo = new EventInfo();
							
							if(StringUtils.isNotEmpty((String) policyValues.get("behaviorName")))
								eventInfo.setBehaviorName((String) policyValues.get("behaviorName"));
							else
								eventInfo.setBehaviorName(aEventInfo.getBehaviorName());
							eventInfo.setEventTime(aEventInfo.getEventTime());
							eventInfo.setEventTimeKey(TimeUtils.getCurrentEventTimeKey());
							eventInfo.setEventName((String) policyValues.get("eventName"));
							eventInfo.setEventUser((String) policyValues.get("eventUser"));
							eventInfo.setEventComment((String) policyValues.get("eventComment"));
							eventInfo.setReasonCodeType((String) policyValues.get("reasonCodeType"));
							eventInfo.setReasonCode((String) policyValues.get("reasonCode"));
							eventInfo.setCheckTimekeyValidation(aEventInfo.isCheckTimekeyValidation());
	
							String actionName = (String)policyValues.get("actionName");
							
							if(StringUtils.isEmpty(eventInfo.getEventName())) {
								eventInfo.setEventName(actionName);
							}
							
							if("hold".equalsIgnoreCase(actionName)) {
	
								executeHold(aNewData, eventInfo);
								bContinued = false;
							} else if("ship".equalsIgnoreCase(actionName)){
	
								executeShip(aNewData, eventInfo, (String) policyValues.get("attribute1"), (String) policyValues.get("attribute2"), (String) policyValues.get("attribute3"));
								bContinued = false;
							} else if ("skip".equalsIgnoreCase(actionName)) {
	
								bContinued = executeSkip(aOldData, aNewData, eventInfo);
								break;
							}
						}
					} else {
						bContinued = false;
					}
				}
			} while(bContinued);
		}
	}

	/*
	 * [Product].[System] - Hold(with Future Action Data)
	 * description : to hold product
	 */
	public void executeHold(Product aNewData, EventInfo aEventInfo) 
			throws FrameworkErrorSignal {
		// makeOnHold receives an empty MakeOnHoldInfo. The event fields are stamped, and
		// source/destination names cleared, before the copy, so the old-state snapshot already
		// carries them. Any failure is logged and reported through ExceptionNotify but not
		// rethrown, so the caller's action loop goes on.
		try {
			MakeOnHoldInfo makeOnHoldInfo = new MakeOnHoldInfo();

			aNewData.setLastEventTimeKey(aEventInfo.getEventTimeKey());
			aNewData.setLastEventName(aEventInfo.getEventName());
			aNewData.setLastEventUser(aEventInfo.getEventUser());
			aNewData.setLastEventComment(aEventInfo.getEventComment());
			aNewData.setReasonCodeType(aEventInfo.getReasonCodeType());
			aNewData.setReasonCode(aEventInfo.getReasonCode());
			aNewData.setSourceProductName(""); 
			aNewData.setDestinationProductName(""); 

			Product oldData = ObjectUtil.copyTo(aNewData);

			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, aNewData, aEventInfo, makeOnHoldInfo, "Product", "makeOnHold");
		}
		catch(Throwable e){
			log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getProductName()));
			ExceptionNotify.notifyException(e);
		}
	}


	/*
	 * [Product].[System] - Ship
	 * description : to ship product
	 */
	public void executeShip(Product aNewData, EventInfo aEventInfo, String aFactoryName, String aAreaName, String aDirectShipFlag) 
			throws FrameworkErrorSignal {

		// The target factory, area and direct-ship flag come from attribute1 to attribute3 of the
		// future action row or policy row. Failures are swallowed after notification, the same as
		// with hold.
		MakeShippedInfo makeShippedInfo = new MakeShippedInfo();
		makeShippedInfo.setFactoryName(aFactoryName);
		makeShippedInfo.setAreaName(aAreaName);
		makeShippedInfo.setDirectShipFlag(aDirectShipFlag);

		try{
			aNewData.setLastEventTimeKey(aEventInfo.getEventTimeKey());
			aNewData.setLastEventName(aEventInfo.getEventName());
			aNewData.setLastEventUser(aEventInfo.getEventUser());
			aNewData.setLastEventComment(aEventInfo.getEventComment());
			aNewData.setReasonCodeType(aEventInfo.getReasonCodeType());
			aNewData.setReasonCode(aEventInfo.getReasonCode());
			aNewData.setSourceProductName("");
			aNewData.setDestinationProductName("");

			Product oldProduct = ObjectUtil.copyTo(aNewData);

			BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldProduct, aNewData, aEventInfo, makeShippedInfo, "Product", "makeShipped");
		}
		catch(Throwable e){
			log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getProductName()));
			ExceptionNotify.notifyException(e);
		}	
	}


	/*
	 * [Product].[System] - Skip
	 * description : to skip product operation to next
	 */
	public boolean executeSkip(Product aOldData, Product aNewData, EventInfo aEventInfo) 
			throws NotFoundSignal, FrameworkErrorSignal {

		// Advances the product one node from its stored stack, with an empty rework flag. It
		// returns false when the flow ends (after makeCompleted) or the iterator is invalid.
		// Otherwise it runs the makeNotInRework or changeSpec policies and returns true only if
		// their list names executePostAction. Unlike hold and ship, failures are rethrown through
		// getNotifyException.
		boolean bReturn = false;

		// The flow key uses the product's stored version as is; no Spec_Active resolution happens
		// here.
		ProcessFlowKey processFlowKey = new ProcessFlowKey();
		processFlowKey.setFactoryName(aNewData.getFactoryName());
		processFlowKey.setProcessFlowName(aNewData.getProcessFlowName());
		processFlowKey.setProcessFlowVersion(aNewData.getProcessFlowVersion());
		ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

		/*
		 * Create NodeStack object
		 */			
		NodeStack nodeStack = NodeStackUtil.stringToNodeStack(aNewData.getNodeStack());

		/*
		 * Create ProcessFlowIterator
		 */			
		ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, nodeStack, aNewData.getReworkNodeId());

		PFIValueSetter valueSetter = new ProductPFIValueSetter(pfi, aOldData, aNewData);

		// The empty rework flag is passed to moveNext; whether rework is entered or left is read
		// back from the iterator's rework count below.
		pfi.moveNext("", valueSetter);

		/*
		 * node reached after moving next
		 */			
		Node currentNodeData = pfi.getCurrentNodeData();

		aNewData.setLastEventTimeKey(aEventInfo.getEventTimeKey());
		aNewData.setLastEventName(aEventInfo.getEventName());
		aNewData.setLastEventUser(aEventInfo.getEventUser());
		aNewData.setLastEventComment(aEventInfo.getEventComment());
		aNewData.setReasonCodeType(aEventInfo.getReasonCodeType());
		aNewData.setReasonCode(aEventInfo.getReasonCode());
		aNewData.setSourceProductName("");
		aNewData.setDestinationProductName("");

		// Snapshot taken after the event fields are stamped but before any behavior or policy
		// changes the location, so policies see the pre-move location.
		Product oldData = ObjectUtil.copyTo(aNewData);

		// Reaching the flow end completes the product; bReturn is still false here, so the post
		// action loop stops.
		if(pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_END) {

			try{
				MakeCompletedInfo mcInfo = new MakeCompletedInfo();
				BehaviorServiceProxy.getBehaviorExecutor().executeBehavior(oldData, aNewData, aEventInfo, mcInfo, "Product", "makeCompleted");
				return bReturn;
			}
			catch(Throwable e) {
				log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getProductName()));
				throw ExceptionNotify.getNotifyException(e);
			}
		}
		else if(pfi.getStatus() == ProcessFlowIteratorStatus.PFIS_INVALID){
			
			// An invalid iterator status runs no behavior; the product keeps its location, with
			// only the event fields changed.
			return bReturn;
		}

		// Only -1 takes the makeNotInRework route; every other count, including 0 and 1, falls to
		// the changeSpec default.
		switch((int) pfi.getReworkCount()) {

		case -1:
			try{
				MakeNotInReworkInfo mnrInfo = new MakeNotInReworkInfo();				
				// The new location is taken from the node reached; the operation version is node
				// attribute 2 as stored.
				mnrInfo.setProcessFlowName(currentNodeData.getProcessFlowName());
				mnrInfo.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());
				mnrInfo.setProcessOperationName(currentNodeData.getNodeAttribute1());
				mnrInfo.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
				mnrInfo.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));

				// Policies registered for this behavior on Product/makeNotInRework run in list
				// order. An "executePostAction" entry is not executed but makes the method return
				// true, which tells executePostAction to run another pass.
				List<String> policyNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(aEventInfo.getBehaviorName(), "Product", "makeNotInRework");

				for(String policyName: policyNames) {
					if("executePostAction".equalsIgnoreCase(policyName)) {
						bReturn = true;
						continue;
					}

					executePolicy(MakeNotInReworkPolicy.class, policyName, oldData, aNewData, aEventInfo, mnrInfo);
				}
				
				return bReturn;
			}
			catch(Throwable e){
				log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getProductName()));
				throw ExceptionNotify.getNotifyException(e);
			}
			
		default:
			{
			// Spec, request, quantities, due date and priority are copied from the product.
			// Position is -1, and area, state, hold state and grade flag are empty strings. The
			// flow, operation and node stack come from the node the iterator reached.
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
			changeSpecInfo.setPosition(-1);
			changeSpecInfo.setAreaName("");
			changeSpecInfo.setProductState("");
			changeSpecInfo.setProductProcessState("");
			changeSpecInfo.setProductHoldState("");
			changeSpecInfo.setGradeFlag("");
			changeSpecInfo.setFactoryName(currentNodeData.getFactoryName());
			changeSpecInfo.setProcessFlowName(currentNodeData.getProcessFlowName());
			changeSpecInfo.setProcessFlowVersion(currentNodeData.getProcessFlowVersion());
			changeSpecInfo.setProcessOperationName(currentNodeData.getNodeAttribute1());
			changeSpecInfo.setProcessOperationVersion(currentNodeData.getNodeAttribute2());
			changeSpecInfo.setNodeStack(NodeStackUtil.nodeStackToString(pfi.getNodeStack()));

			try{
				// Same dispatch as the rework case, but against Product/changeSpec policies; an
				// "executePostAction" entry again only sets the return value to true.
				List<String> policyNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(aEventInfo.getBehaviorName(), "Product", "changeSpec");

				for(String policyName: policyNames) {
					if("executePostAction".equalsIgnoreCase(policyName)) {
						bReturn = true;
						continue;
					}

					executePolicy(ChangeSpecPolicy.class, policyName, oldData, aNewData, aEventInfo, changeSpecInfo);
				}
				
				return bReturn;
			}
			catch(Throwable e){
				log.warn(String.format("executePostAction Failure. [%s]", aNewData.getKey().getProductName()));
				throw ExceptionNotify.getNotifyException(e);
			}
		}
		}		
	}

	
}
