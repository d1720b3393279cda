/*
 * Implements ProcessGroupService on top of CommonServiceDAO. The two child lookups run SQL
 * filtered on superProcessGroupName. Every other operation hands the key, the EventInfo, the info
 * object and an operation name string to the inherited doWork, then casts the result to
 * ProcessGroup. create is the only operation that builds its own key, taking it from CreateInfo's
 * process group name. The record lookup sends a WHERE fragment to the inherited select, while the
 * name lookup runs a full query through queryForList and reads one column from each row. The class
 * has no fields, so any state it shares lives in the inherited DAO.
 */
package kr.co.dormerex.greentrack.processgroup.management.impl;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.processgroup.management.ProcessGroupService;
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

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * The generic parameters bind the inherited select and doWork to ProcessGroupKey and ProcessGroup.
 */
public class ProcessGroupServiceImpl extends CommonServiceDAO<ProcessGroupKey, ProcessGroup> implements ProcessGroupService
{
	/**
	 * Only the WHERE fragment is built here; the inherited select supplies the rest of the
	 * statement and returns the rows as ProcessGroup objects.
	 */
	@Override
	public List<ProcessGroup> allProcessGroupsBySuperProcessGroup(String superProcessGroupName)
			throws FrameworkErrorSignal, NotFoundSignal
	{
		// The name is passed as a bound parameter. A null name matches no rows, since = never
		// matches NULL.
		Object[] bindSet = new Object[1];
		bindSet[0] = superProcessGroupName;

		// The single ? is filled from bindSet[0], so a new condition here needs a matching entry
		// in the array.
		String sqlWhere = " WHERE superProcessGroupName = ?";

		return this.select(sqlWhere, bindSet);
	}

	@Override
	public List<String> allProcessGroupNamesBySuperProcessGroup(String superProcessGroupName)
			throws FrameworkErrorSignal
	{
		// Only the names are read. The policies walk this list, so a group without children gives
		// an empty list and no member is touched.
		String sql = "SELECT processGroupName FROM ProcessGroup WHERE superProcessGroupName = ? ORDER BY processGroupName";

		// This query is written out in full, table name included, and passed to queryForList
		// together with this single bind value.
		Object[] bindSet = new Object[]{superProcessGroupName};

		try
		{
			// Each row comes back as a ListOrderedMap keyed by column name.
			List<ListOrderedMap> resultList = queryForList(sql, bindSet);

			List<String> processGroupNameList = new ArrayList<String>();
			for(ListOrderedMap row : resultList)
			{
				// The key is read as PROCESSGROUPNAME, while the SQL spells the column
				// processGroupName, so this works only if the map keys come back upper-cased; any
				// other key spelling makes get return null for every row.
				processGroupNameList.add((String) row.get("PROCESSGROUPNAME"));
			}
			// The ORDER BY in the query sets the order, so the list is built in name order without
			// sorting here.
			return processGroupNameList;
		}
		catch (Exception e)
		{
			// Any failure, including one raised while reading rows, goes to
			// ExceptionNotify.getNotifyException, and whatever that call returns is thrown.
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	public ProcessGroup create(EventInfo eventInfo, CreateInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// info must not be null; its process group name becomes the key.
		ProcessGroupKey id = new ProcessGroupKey(info.getProcessGroupName());

		// The key is built from info just above, so the caller supplies no id; doWork receives
		// "create" as the operation name.
		return (ProcessGroup) doWork(id, eventInfo, info, "create");
	}

	@Override
	public ProcessGroup assignMaterials(ProcessGroupKey id, EventInfo eventInfo, AssignMaterialsInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// Each delegating method below differs only in the info type and the operation name string
		// handed to doWork.
		return (ProcessGroup) doWork(id, eventInfo, info, "assignMaterials");
	}

	@Override
	public ProcessGroup deassignMaterials(ProcessGroupKey id, EventInfo eventInfo, DeassignMaterialsInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "deassignMaterials");
	}

	@Override
	public ProcessGroup assignSuperProcessGroup(ProcessGroupKey id, EventInfo eventInfo, AssignSuperProcessGroupInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The name is passed as the literal "assignSuperProcessGroup", the same spelling as the
		// method.
		return (ProcessGroup) doWork(id, eventInfo, info, "assignSuperProcessGroup");
	}

	@Override
	public ProcessGroup deassignSuperProcessGroup(ProcessGroupKey id, EventInfo eventInfo, DeassignSuperProcessGroupInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "deassignSuperProcessGroup");
	}

	@Override
	public ProcessGroup changeSpec(ProcessGroupKey id, EventInfo eventInfo, ChangeSpecInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "changeSpec");
	}

	@Override
	public ProcessGroup makeReceived(ProcessGroupKey id, EventInfo eventInfo, MakeReceivedInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// The make-state methods all repeat this pattern, with their own info class and name.
		return (ProcessGroup) doWork(id, eventInfo, info, "makeReceived");
	}

	@Override
	public ProcessGroup makeWaitingToLogin(ProcessGroupKey id, EventInfo eventInfo, MakeWaitingToLoginInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeWaitingToLogin");
	}

	@Override
	public ProcessGroup makeLoggedIn(ProcessGroupKey id, EventInfo eventInfo, MakeLoggedInInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeLoggedIn");
	}

	@Override
	public ProcessGroup makeLoggedOut(ProcessGroupKey id, EventInfo eventInfo, MakeLoggedOutInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeLoggedOut");
	}

	@Override
	public ProcessGroup makeProcessing(ProcessGroupKey id, EventInfo eventInfo, MakeProcessingInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeProcessing");
	}

	@Override
	public ProcessGroup makeTraveling(ProcessGroupKey id, EventInfo eventInfo, MakeTravelingInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeTraveling");
	}

	@Override
	public ProcessGroup makeIdle(ProcessGroupKey id, EventInfo eventInfo, MakeIdleInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeIdle");
	}

	@Override
	public ProcessGroup makeCompleted(ProcessGroupKey id, EventInfo eventInfo, MakeCompletedInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeCompleted");
	}

	@Override
	public ProcessGroup makeShipped(ProcessGroupKey id, EventInfo eventInfo, MakeShippedInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeShipped");
	}

	@Override
	public ProcessGroup makeOnHold(ProcessGroupKey id, EventInfo eventInfo, MakeOnHoldInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// "makeOnHold" and "makeNotOnHold" are passed as two distinct names, each with its own
		// info.
		return (ProcessGroup) doWork(id, eventInfo, info, "makeOnHold");
	}

	@Override
	public ProcessGroup makeNotOnHold(ProcessGroupKey id, EventInfo eventInfo, MakeNotOnHoldInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeNotOnHold");
	}

	@Override
	public ProcessGroup makeInRework(ProcessGroupKey id, EventInfo eventInfo, MakeInReworkInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// "makeInRework" is passed with a MakeInReworkInfo.
		return (ProcessGroup) doWork(id, eventInfo, info, "makeInRework");
	}

	@Override
	public ProcessGroup makeNotInRework(ProcessGroupKey id, EventInfo eventInfo, MakeNotInReworkInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		return (ProcessGroup) doWork(id, eventInfo, info, "makeNotInRework");
	}

	@Override
	public ProcessGroup setArea(ProcessGroupKey id, EventInfo eventInfo, SetAreaInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// setArea follows the same delegation, under the name "setArea".
		return (ProcessGroup) doWork(id, eventInfo, info, "setArea");
	}

	@Override
	public ProcessGroup setEvent(ProcessGroupKey id, EventInfo eventInfo, SetEventInfo info)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal
	{
		// As with every changing method here, doWork's result is cast to ProcessGroup before it is
		// returned.
		return (ProcessGroup) doWork(id, eventInfo, info, "setEvent");
	}
}
