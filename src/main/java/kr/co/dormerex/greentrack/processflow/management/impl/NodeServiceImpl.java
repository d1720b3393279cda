package kr.co.dormerex.greentrack.processflow.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.processflow.management.NodeService;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.NodeKey;

/**
 * Reads and writes process flow nodes, with no rules of its own.
 */
public class NodeServiceImpl extends CommonServiceDAO<NodeKey, Node> implements NodeService {

}
