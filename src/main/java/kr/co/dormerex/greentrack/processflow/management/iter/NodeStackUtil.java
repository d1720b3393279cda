package kr.co.dormerex.greentrack.processflow.management.iter;

import org.apache.commons.lang.StringUtils;

/**
 * Converts between a node stack and its stored form, the node ids from bottom to top joined with
 * dots: "N1.N7" is N1 with N7 on top.
 */
public class NodeStackUtil {

	public static final String SEPARATOR = ".";

	/**
	 * A null or empty string gives an empty stack.
	 */
	public static NodeStack stringToNodeStack(String nodeStackString) {
		NodeStack nodeStack = new NodeStack();

		for (String nodeId : StringUtils.split(StringUtils.defaultString(nodeStackString), SEPARATOR))
			nodeStack.push(nodeId);

		return nodeStack;
	}

	/**
	 * An empty stack gives an empty string.
	 */
	public static String nodeStackToString(NodeStack nodeStack) {
		return StringUtils.join(nodeStack, SEPARATOR);
	}
}
