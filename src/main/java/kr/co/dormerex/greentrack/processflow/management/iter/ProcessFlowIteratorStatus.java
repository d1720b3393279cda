package kr.co.dormerex.greentrack.processflow.management.iter;

/**
 * Where a process flow iterator stands after a move: on a process operation, at the end of the
 * outermost flow, or nowhere valid (no node, no arc to follow, or a node no move can stop on).
 */
public enum ProcessFlowIteratorStatus {
	PFIS_PROCESS_OPERATION,
	PFIS_END,
	PFIS_INVALID
}
