package kr.co.dormerex.greentrack.processflow.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.processflow.management.data.Node;
import kr.co.dormerex.greentrack.processflow.management.data.NodeKey;

/**
 * The nodes of all process flows, by node id.
 */
public interface NodeService extends CommonService<NodeKey, Node> {

}
