package kr.co.dormerex.greentrack.processflow.management.iter;

import java.util.Stack;

/**
 * The node ids a lot or product is at, from the outermost flow to the current node. An entry
 * below the top is a ProcessFlow node whose sub-flow is running, or the node a branch rejoins.
 */
public class NodeStack extends Stack<String> {

	private static final long serialVersionUID = 1L;
}
