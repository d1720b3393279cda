/*
 * Moves a lot off its current process flow onto a branch flow and then moves the lot's unscrapped
 * products onto the same branch. makeBranchRecovery validates the lot and resolves three nodes:
 * the start node, the end node and the rejoin node. It writes their ids back into the shared
 * MakeBranchRecoveryInfo, pushes the start node onto the lot's node stack and appends the end node
 * to the lot's branch end chain. The product methods copy those ids from that same info object, so
 * they carry resolved ids only when makeBranchRecovery has already run on it.
 * makeAllProductsBranchRecovery picks between one service call per product and a single batch
 * call.
 */
package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.util.StringUtil;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeBranchRecoveryInfo;
import kr.co.dormerex.greentrack.lot.management.policy.util.LotPFIValueSetter;
import kr.co.dormerex.greentrack.processflow.ProcessFlowServiceProxy;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlow;
import kr.co.dormerex.greentrack.processflow.management.data.ProcessFlowKey;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStack;
import kr.co.dormerex.greentrack.processflow.management.iter.NodeStackUtil;
import kr.co.dormerex.greentrack.processflow.management.iter.PFIValueSetter;
import kr.co.dormerex.greentrack.processflow.management.iter.ProcessFlowIterator;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

public class MakeBranchRecoveryPolicy extends AbstractLotPolicy
{
	public MakeBranchRecoveryPolicy()
	{
		super();
	}

	/**
	 * Resolves the nodes, then updates newLot in place: its flow, operation, node stack, branch
	 * end chain and area. oldLot is only read, and it supplies the current node stack and
	 * position. Each node is chosen by the first match in this order: an explicit node id, then
	 * the operation names given in the info, then a default. Any failed check throws before the
	 * later steps run.
	 */
	public void makeBranchRecovery(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
        MakeBranchRecoveryInfo makeBranchRecoveryInfo = (MakeBranchRecoveryInfo) transitionInfo;	
        
		//Validation::Lot;
		executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(),
    			new Object[]{ newLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState() });

		//areaName is Not Found;
		if( StringUtils.isNotEmpty(makeBranchRecoveryInfo.getAreaName()))
		{
			// The area is checked only when one is given; an empty area is filled in at the end,
			// from the new operation.
			executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "AreaNotFound", newLotData.getKey(),
	    			new Object[]{ makeBranchRecoveryInfo.getAreaName() });
		}

		// set areaName
		newLotData.setAreaName(makeBranchRecoveryInfo.getAreaName());

		//Validation::NodeStack;
		if(StringUtil.isEmpty(oldLotData.getNodeStack()))
		{
			// The node stack is required because the rejoin default and the stack rewrite below
			// both read its top entry.
			throw new FrameworkErrorSignal("NodeStackEmptyException", new Object[]{"Lot", oldLotData.getKey().getLotName()});
		}

		// This stack is modified below and then saved into newLot, so the new stack is built from
		// the old lot's stack.
		NodeStack lotNodeStack = NodeStackUtil.stringToNodeStack(oldLotData.getNodeStack());

		//Validation::start Node;
		Node startNode = null;

		// start node id is set;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getStartNodeId()))
		{
			// An explicit start node id takes precedence over any flow or operation names in the
			// info.
			startNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(makeBranchRecoveryInfo.getStartNodeId());
		}
		// start process operation name is not set;
		else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getStartProcessOperationName()))
		{
			// With no operation name, the branch starts at the first node that follows the start
			// node of the named flow, looked up in the old lot's factory.
			ProcessFlowKey processFlowKey = new ProcessFlowKey();
			processFlowKey.setFactoryName(oldLotData.getFactoryName());
			processFlowKey.setProcessFlowName(makeBranchRecoveryInfo.getStartProcessFlowName());
			processFlowKey.setProcessFlowVersion(makeBranchRecoveryInfo.getStartProcessFlowVersion());
			ProcessFlow processFlow = ProcessFlowServiceProxy.getProcessFlowService().selectByKey(processFlowKey);

			startNode = ProcessFlowServiceProxy.getProcessFlowService().getStartNode(processFlowKey);
			NodeStack nodeStack = NodeStackUtil.stringToNodeStack(startNode.getKey().getNodeId());

			// The iterator begins at the flow's start node. One moveNext call advances it, and the
			// node it reaches becomes the branch start.
			ProcessFlowIterator pfi = new ProcessFlowIterator(processFlow, nodeStack, "");

			PFIValueSetter valueSetter = new LotPFIValueSetter(pfi, oldLotData, newLotData);
			pfi.moveNext("", valueSetter);

			startNode = pfi.getCurrentNodeData();
		}
		else
		{
			// With an operation name given, the start node is looked up by flow and operation name
			// and version in the old lot's factory.
			startNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(oldLotData.getFactoryName(),
					makeBranchRecoveryInfo.getStartProcessFlowName(),
					makeBranchRecoveryInfo.getStartProcessFlowVersion(),
					makeBranchRecoveryInfo.getStartProcessOperationName(),
					makeBranchRecoveryInfo.getStartProcessOperationVersion());
		}

		// Whichever way it was found, the start node must be a process operation node; for
		// example, a node reached by the iterator step that is not an operation node is rejected.
		if (!GenericServiceProxy.getConstantMap().Node_ProcessOperation.equalsIgnoreCase(startNode.getNodeType()))
		{
			throw new FrameworkErrorSignal("PFIInvalidException", new Object[]{ ObjectUtil.getString(oldLotData), startNode.getKey().getNodeId(), startNode.getKey().getNodeId()});
    	}

		//is the node same with the main flow
		if (StringUtils.equals(oldLotData.getProcessFlowName(), startNode.getProcessFlowName())
			&& StringUtils.equals(oldLotData.getProcessFlowVersion(), startNode.getProcessFlowVersion())
			&& StringUtils.equals(oldLotData.getProcessOperationName(), startNode.getNodeAttribute1())
			&& StringUtils.equals(oldLotData.getProcessOperationVersion(), startNode.getNodeAttribute2()))
		{
			// Branching to the exact flow and operation the lot is already at is rejected.
			// NodeAttribute1 and NodeAttribute2 are compared as the operation name and version.
			throw new FrameworkErrorSignal("InvalidBranchFlowException",
					new Object[]{ ObjectUtil.getString(oldLotData),	oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), startNode.getProcessFlowName(), startNode.getProcessFlowVersion() });
        }

		//Validation::end Node;
		String endNodeId = null;

		//end node id is set;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getEndNodeId()))
		{
			// The end node is always resolved within the start node's flow, never within the lot's
			// current flow.
			endNodeId = makeBranchRecoveryInfo.getEndNodeId();
		}
		//end process operation name is not set;
		else if (StringUtils.isEmpty(makeBranchRecoveryInfo.getEndProcessOperationName()))
		{
			// With no end operation given, the branch ends at the start flow's own end node.
			Node endNode = ProcessFlowServiceProxy.getProcessFlowService().getEndNode(
					new ProcessFlowKey(startNode.getFactoryName(), startNode.getProcessFlowName(), startNode.getProcessFlowVersion()));
			endNodeId = endNode.getKey().getNodeId();
		}
		else
		{
			Node endNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(startNode.getFactoryName(), startNode.getProcessFlowName(), startNode.getProcessFlowVersion(),
					makeBranchRecoveryInfo.getEndProcessOperationName(), makeBranchRecoveryInfo.getEndProcessOperationVersion());
			endNodeId = endNode.getKey().getNodeId();
		}

		//Validation::rejoin Node;
		String rejoinNodeId = null;

		//rejoin node id is set;
		if (StringUtils.isNotEmpty(makeBranchRecoveryInfo.getRejoinNodeId()))
		{
			// The rejoin node decides where the lot returns after the branch. By default it is the
			// lot's current top-of-stack node.
			rejoinNodeId = makeBranchRecoveryInfo.getRejoinNodeId();
		}
		//rejoin process operation name is set;
		else if (!StringUtils.isEmpty(makeBranchRecoveryInfo.getRejoinProcessOperationName()))
		{
			//the node to rejoin is same with the lot's main flow;
			if (StringUtils.equals(oldLotData.getProcessFlowName(), makeBranchRecoveryInfo.getRejoinProcessFlowName())
					&& StringUtils.equals(oldLotData.getProcessFlowVersion(),	makeBranchRecoveryInfo.getRejoinProcessFlowVersion())
					&& StringUtils.equals(oldLotData.getProcessOperationName(),	makeBranchRecoveryInfo.getRejoinProcessOperationName())
					&& StringUtils.equals(oldLotData.getProcessOperationVersion(), makeBranchRecoveryInfo.getRejoinProcessOperationVersion()))
			{
				// Rejoining at the operation the lot is at now reuses the current top-of-stack id,
				// with no lookup.
				rejoinNodeId = lotNodeStack.peek();
			}
			else
			{
				// The rejoin node is looked up in the old lot's factory, and unlike the end node
				// it can lie in a different flow.
				Node rejoinNode = ProcessFlowServiceProxy.getProcessFlowService().getNode(oldLotData.getFactoryName(), makeBranchRecoveryInfo.getRejoinProcessFlowName(),
						makeBranchRecoveryInfo.getRejoinProcessFlowVersion(), makeBranchRecoveryInfo.getRejoinProcessOperationName(),
						makeBranchRecoveryInfo.getRejoinProcessOperationVersion());
				rejoinNodeId = rejoinNode.getKey().getNodeId();
			}
		}
		else
		{
			// With no rejoin information at all, the lot rejoins where it currently is.
			rejoinNodeId = lotNodeStack.peek();
		}

		//make Reserved Node
		makeBranchRecoveryInfo.setStartNodeId(startNode.getKey().getNodeId());
		// The resolved ids overwrite whatever the caller passed in, so the product methods send
		// these ids to each product.
		makeBranchRecoveryInfo.setEndNodeId(endNodeId);
		makeBranchRecoveryInfo.setRejoinNodeId(rejoinNodeId);

		//set newLotData
        newLotData.setProcessFlowName(startNode.getProcessFlowName());
        newLotData.setProcessFlowVersion(startNode.getProcessFlowVersion());
		// The new position is the start node's flow, and its node attributes become the operation
		// name and version.
		newLotData.setProcessOperationName(startNode.getNodeAttribute1());
		newLotData.setProcessOperationVersion(startNode.getNodeAttribute2());

		//set NodeStack
		if (!rejoinNodeId.equals(lotNodeStack.peek()))
		{
			// When the rejoin node differs from the top, it replaces the top. For example, with
			// stack [A, B] and rejoin R, the stack becomes [A, R]. The start node S is then
			// pushed, giving [A, R, S]. If the rejoin node is B, the result is [A, B, S].
			lotNodeStack.pop();
			lotNodeStack.push(rejoinNodeId);
		}

		lotNodeStack.push(startNode.getKey().getNodeId());
		newLotData.setNodeStack(NodeStackUtil.nodeStackToString(lotNodeStack));

       //setting BranchEndNode기록 하기 - 작업의 순서대로 쌓임; A.B.C이런식;
       if(StringUtils.isNotEmpty(oldLotData.getBranchEndNodeId()))
       {
           // End nodes of nested branches are chained in the order they were made. For example, an
           // old chain "N1" plus the new end "N2" gives "N1.N2".
           endNodeId = oldLotData.getBranchEndNodeId() + "." + endNodeId;
       }

       newLotData.setBranchEndNodeId(endNodeId);

       // These checks run after the new flow and operation are set, so they validate the branch
       // target rather than the old position.
       executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "ProcessFlowNotFound", newLotData.getKey(),
       			new Object[]{newLotData.getFactoryName(), newLotData.getProcessFlowName(), newLotData.getProcessFlowVersion()});

	   executeValidation(eventInfo.getBehaviorName(), getClass().getName(), "ProcessOperationNotFound", newLotData.getKey(),
	       			new Object[]{newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion()});

       //set lot areaName
       if( StringUtils.isEmpty(makeBranchRecoveryInfo.getAreaName()))
       {
       	// The area is derived from the new operation only when the caller gave none; a given area
       	// was already validated and set above.
       	String areaName = this.getAreaName(newLotData.getFactoryName(), newLotData.getProcessOperationName(), newLotData.getProcessOperationVersion());
       	newLotData.setAreaName(areaName);
       }
	}

	public void makeAllProductsBranchRecovery(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Both paths give each product the same node ids and the lot's area. They differ only in
		// making one service call per product or one batch call.
		if( ! greenFrameServiceProxy.isPossibleBatchAction()){
			makeAllProductsBranchRecoveryForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else {
			makeAllProductsBranchRecoveryForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	private void makeAllProductsBranchRecoveryForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeBranchRecoveryInfo makeBranchRecoveryInfo = (MakeBranchRecoveryInfo) transitionInfo;
		
		List<String> sequence = null;
		
		try
		{
			// A NotFoundSignal here means the lot has no unscrapped products; sequence stays null
			// and nothing is done.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			//There is no product
		}
		
		if (sequence != null)
		{	
			for(String productName : sequence)
			{
				// This is the product-side info type, a different class from the lot-side
				// MakeBranchRecoveryInfo that has the same simple name.
				kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo prodMBRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo();
				
				// The lot's area is copied after makeBranchRecovery may have derived it, so
				// products follow the lot's final area.
				prodMBRInfo.setAreaName(newLotData.getAreaName());
				prodMBRInfo.setStartNodeId(makeBranchRecoveryInfo.getStartNodeId());
				prodMBRInfo.setEndNodeId(makeBranchRecoveryInfo.getEndNodeId());
				prodMBRInfo.setRejoinNodeId(makeBranchRecoveryInfo.getRejoinNodeId());
				// Each product's udfs are filled from the info's product U sequence by name before
				// that product is sent.
				setProductUdfs(productName, prodMBRInfo.getUdfs(), makeBranchRecoveryInfo.getProductUSequence());
				ProductServiceProxy.getProductService().makeBranchRecovery(new ProductKey(productName), eventInfo, prodMBRInfo);
			} 
		}
	}
	
	public void makeAllProductsBranchRecoveryForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		Lot newLotData = (Lot) newLot;
		Lot oldLotData = (Lot) oldLot;
		MakeBranchRecoveryInfo makeBranchRecoveryInfo = (MakeBranchRecoveryInfo) transitionInfo;

		List<String> sequence = null;
		
		try
		{
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		}
		catch (NotFoundSignal ne)
		{
			//There is no product
		}
		
		if(sequence != null )
		{	
			List<ProductKey> productKeyList = new ArrayList<ProductKey>();
			List<kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo> makeBranchRecoveryInfoList = 
										new ArrayList<kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo>();
			
			// The product U sequence is turned into a map keyed by product name once, instead of
			// being searched for each product.
			Map<String, ProductU> productUMap = LotServiceProxy.getLotPolicyUtil().
										makeProductUSequenceMap(makeBranchRecoveryInfo.getProductUSequence());

			for(String productName : sequence)
			{
				kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo prodMBRInfo = new kr.co.dormerex.greentrack.product.management.info.MakeBranchRecoveryInfo();
				
				prodMBRInfo.setAreaName(newLotData.getAreaName());
				prodMBRInfo.setStartNodeId(makeBranchRecoveryInfo.getStartNodeId());
				prodMBRInfo.setEndNodeId(makeBranchRecoveryInfo.getEndNodeId());
				prodMBRInfo.setRejoinNodeId(makeBranchRecoveryInfo.getRejoinNodeId());
				
				// A product with no entry in the map keeps the default udfs of its new info.
				if (productUMap.get(productName) != null){
					prodMBRInfo.setUdfs((UdfAccessor) productUMap.get(productName));
				}
				productKeyList.add(new ProductKey(productName));
				makeBranchRecoveryInfoList.add(prodMBRInfo);
			} 
			
			if(productKeyList.size() > 0)
			{
				// All products go through one service call; the key list and the info list match
				// up by position.
				ProductServiceProxy.getProductService().makeBranchRecoveryForBatch(productKeyList, eventInfo, makeBranchRecoveryInfoList);
				productKeyList.clear();
				makeBranchRecoveryInfoList.clear();
			}
		}
	}
}
