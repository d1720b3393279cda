/*
 * Declares what callers can do to process group rows;
 * ProcessGroupServiceProxy.getProcessGroupService fetches the implementation from the bundle
 * registry on each call. Two reads list the direct children of a parent by name, one as full
 * ProcessGroup records and one as names only. create and the changing operations each take an
 * EventInfo and an info object named after the operation, and return the resulting ProcessGroup.
 * The key and record types come from CommonService, bound here to ProcessGroupKey and
 * ProcessGroup. Every changing operation declares the same four signals, so callers handle
 * not-found, duplicate-name, framework and invalid-state-transition failures on each call.
 */
package kr.co.dormerex.greentrack.processgroup.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroup;
import kr.co.dormerex.greentrack.processgroup.management.data.ProcessGroupKey;
import kr.co.dormerex.greentrack.processgroup.management.info.AssignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.DeassignSuperProcessGroupInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeIdleInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeInReworkInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeLoggedOutInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotInReworkInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeReceivedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.MakeWaitingToLoginInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.SetAreaInfo;
import kr.co.dormerex.greentrack.processgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;

/**
 * Process groups: lots, products or other process groups handled as one. Each changing operation
 * runs the group's behaviour policies, which pass the event on to every member.
 */
public interface ProcessGroupService extends CommonService<ProcessGroupKey, ProcessGroup>
{
	/**
	 * Returns every group whose superProcessGroupName equals the given name. Only direct children
	 * match; NotFoundSignal when there is none.
	 */
	public List<ProcessGroup> allProcessGroupsBySuperProcessGroup(String superProcessGroupName) throws FrameworkErrorSignal, NotFoundSignal;

	/**
	 * Names of the direct children of the given group, sorted by name; an empty list when there is
	 * none.
	 */
	public List<String> allProcessGroupNamesBySuperProcessGroup(String superProcessGroupName) throws FrameworkErrorSignal;

	/**
	 * The new group's key is built from the process group name in info.
	 */
	public ProcessGroup create(EventInfo eventInfo, CreateInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * The changing operations below all take the group's key, event info and an info object
	 * specific to that operation.
	 */
	public ProcessGroup assignMaterials(ProcessGroupKey id, EventInfo eventInfo, AssignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Its info type, like the one for assignMaterials, comes from the transport group package
	 * rather than from this package's info classes.
	 */
	public ProcessGroup deassignMaterials(ProcessGroupKey id, EventInfo eventInfo, DeassignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * The implementation passes the key, event and info to doWork under the operation name
	 * "assignSuperProcessGroup" and casts doWork's result to ProcessGroup.
	 */
	public ProcessGroup assignSuperProcessGroup(ProcessGroupKey id, EventInfo eventInfo, AssignSuperProcessGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Paired with assignSuperProcessGroup: doWork receives the name "deassignSuperProcessGroup"
	 * and a DeassignSuperProcessGroupInfo.
	 */
	public ProcessGroup deassignSuperProcessGroup(ProcessGroupKey id, EventInfo eventInfo, DeassignSuperProcessGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Runs through doWork under the name "changeSpec" and declares InvalidStateTransitionSignal,
	 * like every changing operation here.
	 */
	public ProcessGroup changeSpec(ProcessGroupKey id, EventInfo eventInfo, ChangeSpecInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * The make-state operations from here on differ only in their info type and in the operation
	 * name handed to doWork.
	 */
	public ProcessGroup makeReceived(ProcessGroupKey id, EventInfo eventInfo, MakeReceivedInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeWaitingToLogin(ProcessGroupKey id, EventInfo eventInfo, MakeWaitingToLoginInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * makeLoggedIn and makeLoggedOut are separate calls, and each has its own info type and
	 * operation name.
	 */
	public ProcessGroup makeLoggedIn(ProcessGroupKey id, EventInfo eventInfo, MakeLoggedInInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeLoggedOut(ProcessGroupKey id, EventInfo eventInfo, MakeLoggedOutInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeProcessing(ProcessGroupKey id, EventInfo eventInfo, MakeProcessingInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Passes "makeTraveling" to doWork together with a MakeTravelingInfo.
	 */
	public ProcessGroup makeTraveling(ProcessGroupKey id, EventInfo eventInfo, MakeTravelingInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeIdle(ProcessGroupKey id, EventInfo eventInfo, MakeIdleInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeCompleted(ProcessGroupKey id, EventInfo eventInfo, MakeCompletedInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Returns the group as doWork leaves it after the "makeShipped" operation.
	 */
	public ProcessGroup makeShipped(ProcessGroupKey id, EventInfo eventInfo, MakeShippedInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * makeOnHold and makeNotOnHold are two separate operations, not one call with a flag, and each
	 * takes its own info type.
	 */
	public ProcessGroup makeOnHold(ProcessGroupKey id, EventInfo eventInfo, MakeOnHoldInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeNotOnHold(ProcessGroupKey id, EventInfo eventInfo, MakeNotOnHoldInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Follows the same pattern as the hold pair: makeInRework and makeNotInRework each have their
	 * own info type and operation name.
	 */
	public ProcessGroup makeInRework(ProcessGroupKey id, EventInfo eventInfo, MakeInReworkInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	public ProcessGroup makeNotInRework(ProcessGroupKey id, EventInfo eventInfo, MakeNotInReworkInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * setArea and setEvent also go through doWork under their own names, and they declare the same
	 * four signals as the state changes.
	 */
	public ProcessGroup setArea(ProcessGroupKey id, EventInfo eventInfo, SetAreaInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

	/**
	 * Takes a SetEventInfo from this package and returns the group that doWork hands back.
	 */
	public ProcessGroup setEvent(ProcessGroupKey id, EventInfo eventInfo, SetEventInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal;

}
