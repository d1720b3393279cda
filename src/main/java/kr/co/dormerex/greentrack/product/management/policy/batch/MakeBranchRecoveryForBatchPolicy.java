/*
 * Sends each product in a batch into a branch and records where it will rejoin and where the
 * branch ends. For every product it resolves a start node, an end node id and a rejoin node id
 * from its MakeBranchRecoveryInfo. It then rewrites the new record's flow, operation, node stack,
 * branch end id and area. The maps and list below last only for one call and cache results shared
 * by products with the same request, so repeated targets cost one service query per distinct key.
 * Old records, new records and transition infos are matched by index.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStack;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStackUtil;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductPFIValueSetter;

import org.apache.commons.lang.StringUtils;

public class MakeBranchRecoveryForBatchPolicy extends AbstractProductPolicy
{
	public void makeBranchRecovery(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo,
			TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// areaNameList holds area names already validated in this call. The four maps cache start
		// nodes, end node ids, rejoin node ids and default area names, each keyed by a
		// concatenated string.
		List<String> areaNameList = new ArrayList<String>();
		Map<String, Node> startNodeMap = new HashMap<String, Node>();
		Map<String, String> endNodeIdMap = new HashMap<String, String>();
		Map<String, String> rejoinNodeIdMap = new HashMap<String, String>();
		Map<String, String> defaultAreaNameMap = new HashMap<String, String>();

		for (int i = 0; i < oldProductList.length; i++)
		{
			Product newProductData = (Product) newProductList[i];
			Product oldProductData = (Product) oldProductList[i];

			MakeBranchRecoveryInfo makeBranchRecoveryInfo = (MakeBranchRecoveryInfo) transitionInfoList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
					newProductData.getKey(),
					new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(),
							oldProductData.getProductHoldState() });

			// The product's current node stack is parsed from the old record. It supplies the
			// rejoin node when none is named, and it is then changed and written to the new
			// record.
			NodeStack productNodeStack =
					NodeStackUtil.stringToNodeStack(oldProductData.getNodeStack());

			Node startNode = null;

			// The start key concatenates the factory, the start node id, and the start flow and
			// operation names and versions, so products in one factory with identical start
			// requests share one resolved node.
			String sameStartNodeInformation =
					new StringBuilder().append(oldProductData.getFactoryName())
							.append(makeBranchRecoveryInfo.getStartNodeId())
							.append(makeBranchRecoveryInfo.getStartProcessFlowName())
							.append(makeBranchRecoveryInfo.getStartProcessFlowVersion())
							.append(makeBranchRecoveryInfo.getStartProcessOperationName())
							.append(makeBranchRecoveryInfo.getStartProcessOperationVersion()).toString();

			// Products that hit the cache reuse the node without repeating the node type check.
			// The same-position check runs for every product against its own current position.
			if (!startNodeMap.containsKey(sameStartNodeInformation))
			{
				// Node Type이 OPERATION 이어야 함.
				if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getStartNodeId()))
				{
					// An explicit start node id takes priority over the flow and operation names.
					startNode =
							ProcessFlowServiceProxy.getProcessFlowService().getNode(
									makeBranchRecoveryInfo.getStartNodeId());
				}
				else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getStartProcessOperationName()))
				{
					// processFlow 에 최초 진입 하는 것이다.
					ProcessFlowKey processFlowKey = new ProcessFlowKey();
					processFlowKey.setFactoryName(oldProductData.getFactoryName());
					processFlowKey.setProcessFlowName(makeBranchRecoveryInfo.getStartProcessFlowName());
					processFlowKey.setProcessFlowVersion(makeBranchRecoveryInfo.getStartProcessFlowVersion());

					ProcessFlow processFlow =
							ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

					startNode =
							ProcessFlowServiceProxy.getProcessFlowService().getStartNode(
									processFlowKey);

					NodeStack nodeStack =
							NodeStackUtil.stringToNodeStack(startNode.getKey().getNodeId());

					// With no start operation named, the iterator is placed on the flow's start
					// node and moved one step, and the node it lands on becomes startNode. The
					// product therefore starts at the node that follows the flow's start node, not
					// at the start node itself.
					ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, nodeStack, "");
					PFIValueSetter valueSetter = new ProductPFIValueSetter(pfi, oldProductData, newProductData);
					pfi.moveNext("", valueSetter);

					startNode = pfi.getCurrentNodeData();
				}
				else
				{
					// operation 정보로 되어 있으니, NodeInfo 정보를 가져 오도록 한다.
					startNode =
							ProcessFlowServiceProxy.getProcessFlowService().getNode(
									oldProductData.getFactoryName(),
									makeBranchRecoveryInfo.getStartProcessFlowName(),
									makeBranchRecoveryInfo.getStartProcessFlowVersion(),
									makeBranchRecoveryInfo.getStartProcessOperationName(),
									makeBranchRecoveryInfo.getStartProcessOperationVersion());
				}

				// However it was found, the start node must be of the process operation type;
				// otherwise a PFIInvalidException signal is thrown before the node is cached.
				if (!GenericServiceProxy.getConstantMap().Node_ProcessOperation.equalsIgnoreCase(startNode.getNodeType()))
				{
					throw new FrameworkErrorSignal("PFIInvalidException", new Object[] {
							ObjectUtil.getString(oldProductData), startNode.getKey().getNodeId(),
							startNode.getKey().getNodeId() });
				}

				startNodeMap.put(sameStartNodeInformation, startNode);
			}
			else
			{
				startNode = startNodeMap.get(sameStartNodeInformation);
			}

			//check Duplication Process Flow
			if (StringUtils.equals(oldProductData.getProcessFlowName(), startNode.getProcessFlowName()) &&
					StringUtils.equals(oldProductData.getProcessFlowVersion(), startNode.getProcessFlowVersion()) &&
					StringUtils.equals(oldProductData.getProcessOperationName(), startNode.getNodeAttribute1()) &&
					StringUtils.equals(oldProductData.getProcessOperationVersion(), startNode.getNodeAttribute2()))
			{
				// Branching into the operation the product already sits on is refused. When the
				// old flow name, flow version, operation name and operation version all equal the
				// start node's values, InvalidBranchFlowException is raised; the start node holds
				// its operation in node attributes 1 and 2.
				throw new FrameworkErrorSignal("InvalidBranchFlowException", new Object[] {
						ObjectUtil.getString(oldProductData), oldProductData.getProcessFlowName(),
						oldProductData.getProcessFlowVersion(), startNode.getProcessFlowName(),
						startNode.getProcessFlowVersion() });
			}

			String endNodeId = null;
			// The end key joins the end node id and end operation with the start node's flow.
			// The end node is always looked up in the start node's flow.
			String sameEndNodeInformation =
					new StringBuilder().append(makeBranchRecoveryInfo.getEndNodeId())
							.append(makeBranchRecoveryInfo.getEndProcessOperationName())
							.append(makeBranchRecoveryInfo.getEndProcessOperationVersion())
							.append(startNode.getFactoryName())
							.append(startNode.getProcessFlowName())
							.append(startNode.getProcessFlowVersion()).toString();

			if (!endNodeIdMap.containsKey(sameEndNodeInformation))
			{
				// Priority for the end: an explicit end node id is used as is; no end operation
				// means the end node of the start flow; otherwise the named operation is looked up
				// in the start flow.
				if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getEndNodeId()))
				{
					endNodeId = makeBranchRecoveryInfo.getEndNodeId();
				}
				else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getEndProcessOperationName()))
				{
					Node endNode =
							ProcessFlowServiceProxy.getProcessFlowService().getEndNode(
									new ProcessFlowKey(startNode.getFactoryName(),
											startNode.getProcessFlowName(), startNode.getProcessFlowVersion()));

					endNodeId = endNode.getKey().getNodeId();
				}
				else
				{
					Node endNode =
							ProcessFlowServiceProxy.getProcessFlowService().getNode(
									startNode.getFactoryName(), startNode.getProcessFlowName(),
									startNode.getProcessFlowVersion(),
									makeBranchRecoveryInfo.getEndProcessOperationName(),
									makeBranchRecoveryInfo.getEndProcessOperationVersion());

					endNodeId = endNode.getKey().getNodeId();
				}
				endNodeIdMap.put(sameEndNodeInformation, endNodeId);
			}
			else
			{
				endNodeId = endNodeIdMap.get(sameEndNodeInformation);
			}

			String rejoinNodeId = null;
			String sameRejoinNodeInformation =
					new StringBuilder().append(oldProductData.getFactoryName())
							.append(makeBranchRecoveryInfo.getRejoinNodeId())
							.append(makeBranchRecoveryInfo.getRejoinProcessFlowName())
							.append(makeBranchRecoveryInfo.getRejoinProcessFlowVersion())
							.append(makeBranchRecoveryInfo.getRejoinProcessOperationName())
							.append(makeBranchRecoveryInfo.getRejoinProcessOperationVersion()).toString();

			if (!rejoinNodeIdMap.containsKey(sameRejoinNodeInformation))
			{
				// Rejoin priority: an explicit id first, then the top of the stack when no
				// operation is named, then the named operation.
				if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getRejoinNodeId()))
				{
					rejoinNodeId = makeBranchRecoveryInfo.getRejoinNodeId();
				}
				else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getRejoinProcessOperationName()))
				{
					// With no rejoin operation, the product returns to the node now on top of its
					// stack. This result depends on the product, so it is not cached.
					rejoinNodeId = productNodeStack.peek();
				}
				else
				{
					// When the named rejoin operation is the product's current position, the top
					// of its stack is used instead of a lookup. That value depends on the product
					// and, as in the empty case, is not stored in rejoinNodeIdMap.
					if (StringUtils.equals(oldProductData.getProcessFlowName(),
							makeBranchRecoveryInfo.getRejoinProcessFlowName()) &&
							StringUtils.equals(oldProductData.getProcessFlowVersion(),
									makeBranchRecoveryInfo.getRejoinProcessFlowVersion()) &&
							StringUtils.equals(oldProductData.getProcessOperationName(),
									makeBranchRecoveryInfo.getRejoinProcessOperationName()) &&
							StringUtils.equals(oldProductData.getProcessOperationVersion(),
									makeBranchRecoveryInfo.getRejoinProcessOperationVersion()))
					{
						rejoinNodeId = productNodeStack.peek();
					}
					else
					{
						Node rejoinNode =
								ProcessFlowServiceProxy.getProcessFlowService().getNode(
										oldProductData.getFactoryName(),
										makeBranchRecoveryInfo.getRejoinProcessFlowName(),
										makeBranchRecoveryInfo.getRejoinProcessFlowVersion(),
										makeBranchRecoveryInfo.getRejoinProcessOperationName(),
										makeBranchRecoveryInfo.getRejoinProcessOperationVersion());

						rejoinNodeId = rejoinNode.getKey().getNodeId();
						// This is the only place rejoinNodeIdMap is filled, so explicit ids and
						// stack-top values are worked out again for each product.
						rejoinNodeIdMap.put(sameRejoinNodeInformation, rejoinNodeId);
					}
				}

			}
			else
			{
				rejoinNodeId = rejoinNodeIdMap.get(sameRejoinNodeInformation);
			}

			// The new position is the start node's flow and the operation held in its node
			// attributes 1 and 2.
			newProductData.setProcessFlowName(startNode.getProcessFlowName());
			newProductData.setProcessFlowVersion(startNode.getProcessFlowVersion());
			newProductData.setProcessOperationName(startNode.getNodeAttribute1());
			newProductData.setProcessOperationVersion(startNode.getNodeAttribute2());

			// The top of the stack is replaced by the rejoin node unless it already is that node,
			// and then the start node is pushed on top. For a stack ending ...B, with rejoin R and
			// start S, the result ends ...R, S; with rejoin B it ends ...B, S.
			if(!rejoinNodeId.equals(productNodeStack.peek()))
			{
				productNodeStack.pop();
				productNodeStack.push(rejoinNodeId);
			}
			productNodeStack.push(startNode.getKey().getNodeId());
			newProductData.setNodeStack(NodeStackUtil.nodeStackToString(productNodeStack));

			// If the new record already carries a branch end node id, the old record's id and the
			// resolved end id are joined with a dot: old "E1" and end "E2" give "E1.E2". Otherwise
			// the resolved end id replaces the field.
			if (StringUtils.isNotEmpty(newProductData.getBranchEndNodeId()))
			{
				endNodeId = oldProductData.getBranchEndNodeId() + "." + endNodeId;
			}

			newProductData.setBranchEndNodeId(endNodeId);

			// Both validations run after the new flow and operation have been set, so they check
			// the start node's values together with the product's factory.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessFlowNotFound",
					newProductData.getKey(),
					new Object[] { newProductData.getFactoryName(), newProductData.getProcessFlowName(),
							newProductData.getProcessFlowVersion() });

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "ProcessOperationNotFound",
					newProductData.getKey(),
					new Object[] { newProductData.getFactoryName(), newProductData.getProcessOperationName(),
							newProductData.getProcessOperationVersion() });

			//set areaName
			if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getAreaName()))
			{
				// A given area name is validated once per distinct name in the batch and set on
				// newProductData.
				if (!areaNameList.contains(makeBranchRecoveryInfo.getAreaName()))
				{
					executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound",
							newProductData.getKey(), new Object[] { makeBranchRecoveryInfo.getAreaName() });
					areaNameList.add(makeBranchRecoveryInfo.getAreaName());
				}
				newProductData.setAreaName(makeBranchRecoveryInfo.getAreaName());
			}
			else
			{
				// Without an explicit area, the area comes from getAreaName for the new operation.
				// It is cached by factory plus operation name and version, so products landing on
				// the same operation share one lookup.
				String defaultAreaKey =
						new StringBuilder().append(newProductData.getFactoryName())
								.append(newProductData.getProcessOperationName())
								.append(newProductData.getProcessOperationVersion()).toString();

				if (!defaultAreaNameMap.containsKey(defaultAreaKey))
				{
					String areaName =
							getAreaName(newProductData.getFactoryName(),
									newProductData.getProcessOperationName(),
									newProductData.getProcessOperationVersion());

					newProductData.setAreaName(areaName);
					defaultAreaNameMap.put(defaultAreaKey, areaName);
				}
				else
				{
					newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
				}
			}
		}
	}
}
