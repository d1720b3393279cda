/*
 * Defines the operations on transport groups identified by TransportGroupKey, on top of the
 * generic attribute service. Each state-changing call takes a target key, an EventInfo and an
 * operation-specific info object, and returns a TransportGroup. In the implementation, each of
 * these calls goes through one inherited doWork call labelled with the operation's name. Two
 * methods break this pattern: remove returns nothing, and undo returns UndoTimeKeys.
 */
package kr.co.dormerex.greentrack.transportgroup.management;

import java.util.List;

import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonAttributeService;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.UndoTimeKeys;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroup;
import kr.co.dormerex.greentrack.transportgroup.management.data.TransportGroupKey;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.AssignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.CreateInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignMaterialsInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.DeassignSuperTransportGroupInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.SetMaterialLocationInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.UndoInfo;

public interface TransportGroupService extends CommonAttributeService<TransportGroupKey, TransportGroup>
{
	/**
	 * Lists the groups whose superTransportGroupName equals the given name. The implementation
	 * builds a WHERE clause with a single bind parameter for it.
	 */
	public List<TransportGroup> allTransportGroupsBySuperTransportGroup(String superTransportGroupName);
	
	/**
	 * Deprecated overload. The implementation replaces a null id with a new key and always
	 * overwrites the key's name with the one from info. It ends in the same doWork call as the
	 * two-argument create, except that a non-null key passed in by the caller is modified.
	 */
	@Deprecated
	public TransportGroup create(TransportGroupKey id, EventInfo eventInfo, CreateInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;	
	
	/**
	 * The key is derived from info.getTransportGroupName(), so info must not be null.
	 */
	public TransportGroup create(EventInfo eventInfo, CreateInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup assignSuperTransportGroup(TransportGroupKey id, EventInfo eventInfo, AssignSuperTransportGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup deassignSuperTransportGroup(TransportGroupKey id, EventInfo eventInfo, DeassignSuperTransportGroupInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup assignMaterials(TransportGroupKey id, EventInfo eventInfo, AssignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup deassignMaterials(TransportGroupKey id, EventInfo eventInfo, DeassignMaterialsInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup setMaterialLocation(TransportGroupKey id, EventInfo eventInfo, SetMaterialLocationInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	public TransportGroup setEvent(TransportGroupKey id, EventInfo eventInfo, SetEventInfo info) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
	
	/**
	 * Deletes the group's attributes and then the group in one transaction. A NotFoundSignal
	 * raised by attribute removal alone is ignored.
	 */
	public void remove(TransportGroupKey id) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * Reverts the group through the inherited doUndo and returns its UndoTimeKeys.
	 */
	public UndoTimeKeys undo(TransportGroupKey id, EventInfo eventInfo, UndoInfo undoInfo) throws FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal, NotFoundSignal;
}
