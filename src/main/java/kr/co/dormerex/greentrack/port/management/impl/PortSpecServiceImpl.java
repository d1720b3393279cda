/*
 * Manages port specs and keeps the matching port record in step with them, with each public
 * operation running inside one transaction from the data-source manager. Creating a spec inserts
 * the spec and its history, then builds a port in its initial states and inserts it along with a
 * port history row. Changing a spec rewrites the spec's fields and pushes factory, area and
 * matching UDF or field values onto the port, writing port history only when the port actually
 * changed. Removing a spec first tries to drop the port, then the spec's attributes, then the spec
 * itself.
 */
package kr.co.dormerex.greentrack.port.management.impl;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonSpecAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;
import kr.co.dormerex.greentrack.port.PortServiceProxy;
import kr.co.dormerex.greentrack.port.management.PortSpecService;
import kr.co.dormerex.greentrack.port.management.data.Port;
import kr.co.dormerex.greentrack.port.management.data.PortHistory;
import kr.co.dormerex.greentrack.port.management.data.PortKey;
import kr.co.dormerex.greentrack.port.management.data.PortSpec;
import kr.co.dormerex.greentrack.port.management.data.PortSpecKey;
import kr.co.dormerex.greentrack.portspec.management.info.ChangeSpecInfo;
import kr.co.dormerex.greentrack.portspec.management.info.CreateInfo;

import org.apache.commons.lang.StringUtils;

public class PortSpecServiceImpl extends CommonSpecAttributeServiceDAO<PortSpecKey, PortSpec> implements PortSpecService
{
	
	@Override
	public void remove(PortSpecKey key) throws FrameworkErrorSignal, NotFoundSignal 
	{
		// The transaction begun here is committed only after the spec row is deleted; a failure
		// after this point rolls everything back, including the port removal.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
			// Any Throwable from removing the port is swallowed, so the attribute and spec deletes
			// still run even if that removal fails.
			try
			{
				//Port Remove
				PortKey PortKey = new PortKey();
				PortKey.setMachineName(key.getMachineName());
				PortKey.setPortName(key.getPortName());
				
				PortServiceProxy.getPortService().remove(PortKey);
			}
			catch(Throwable e)
			{
				//Do nothing
			}
			
			// NotFoundSignal from attribute removal is ignored; any other exception falls through
			// to the rollback below.
			try
			{
				//remove attribute
				removeAllAttributes(key);
			}
			catch (NotFoundSignal ne)
			{
				//do nothing
			}

			//delete PortSpec
			delete(key);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// The rollback comes before notification so the transaction is closed whatever
			// notifyException then does.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public void changeSpec(PortSpecKey keyInfo, TransitionInfo transitionInfo,String user, String comment)
			throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal 
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
			// Reads the spec through the for-update query; a missing key or other failure ends in
			// the rollback at the bottom.
			PortSpec data = selectByKeyForUpdate(keyInfo);
			// The transition info must be a ChangeSpecInfo; any other type fails the cast and the
			// whole change is rolled back.
			ChangeSpecInfo info = (ChangeSpecInfo)transitionInfo;
			// Set when a value on the port differs from what will be written; it decides whether
			// the port is updated and a port history row inserted.
			boolean portChanged = false;
			
			PortKey portKey = new PortKey();
			portKey.setMachineName(keyInfo.getMachineName());
			portKey.setPortName(keyInfo.getPortName());
			
			Port portData = new Port();
			portData = PortServiceProxy.getPortService().selectByKey(portKey);
			
			// Factory and area are applied as a pair: if either requested value is non-empty and
			// differs, both are copied, so with factory F2, an empty area and stored area A1, the
			// area becomes empty too.
			if ((StringUtils.isNotEmpty(info.getFactoryName()) && !data.getFactoryName().equals(info.getFactoryName()))
					|| (StringUtils.isNotEmpty(info.getAreaName()) && !data.getAreaName().equals(info.getAreaName()))) {
				
				data.setFactoryName(info.getFactoryName());
				data.setAreaName(info.getAreaName());
				
				portData.setFactoryName(info.getFactoryName());
				portData.setAreaName(info.getAreaName());
				portChanged = true;
				
			} 
			// These fields are overwritten unconditionally, even when the info holds null or empty
			// values.
			data.setPortType(info.getPortType());
			data.setDescription(info.getDescription());
			data.setVendor(info.getVendor());
			data.setModel(info.getModel());
			data.setSerialNo(info.getSerialNo());
			data.setPortStateModelName(info.getPortStateModelName());
			data.setUdfs(info.getUdfs());
			
			// A UDF is copied only when the port already has that key and its value differs; keys
			// new to the port are not added.
			Set<String> infoKey = info.getUdfs().keySet();
			Iterator<String> iterator = infoKey.iterator();
			
			while(iterator.hasNext())
			{
				String udfkey = iterator.next();
				if ( portData.getUdfs().containsKey(udfkey) && !portData.getUdfs().get(udfkey).equals(info.getUdfs().get(udfkey)))
				{
					portData.getUdfs().put(udfkey, info.getUdfs().get(udfkey));
					portChanged = true;
				}
			}
			
			// copy spec field values into port UDFs of the same (upper-case) name
			List<String> portSpecAttribute = ObjectUtil.getFieldNames(data);
			Iterator<String> portSpecAttributeIter = portSpecAttribute.iterator();
			while (portSpecAttributeIter.hasNext()) {
				String attributeName = portSpecAttributeIter.next();
				// Field names are upper-cased to match port UDF keys, e.g. field vendor updates
				// port UDF VENDOR, using the spec values already changed above; a non-String field
				// value fails the cast and rolls back the change.
				if ( portData.getUdfs().containsKey(attributeName.toUpperCase()) &&
						( !portData.getUdfs().get(attributeName.toUpperCase()).equals(ObjectUtil.getFieldValue(data, attributeName))) ) {
					portData.getUdfs().put(attributeName.toUpperCase(), (String) ObjectUtil.getFieldValue(data, attributeName));
					portChanged = true;
				}
			}
			
			if(portChanged)
			{
				PortServiceProxy.getPortService().update(portData);
				
				PortHistory portHistory = new PortHistory();
				// The port is passed as both arguments to setHV to build the history row; its time
				// key and event time are then set explicitly before the insert.
				portHistory = PortServiceProxy.getPortHistoryDataAdaptor().setHV(portData, portData, portHistory);
				portHistory.getKey().setTimeKey(TimeUtils.getCurrentEventTimeKey());
				portHistory.setEventTime(TimeUtils.getCurrentTimestamp());
				portHistory.setEventName("ChangeSpec");
				PortServiceProxy.getPortHistoryService().insert(portHistory);
			}
			
			// The spec is always updated and its history added, whether or not the port changed.
			update(data);

			addHistory(keyInfo, TimeUtils.getCurrentTimestamp(), "ChangeSpec", user, comment);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public PortSpec create(CreateInfo info, String user, String comment) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// Delegates with a key built from the info's machine and port names.
		return create(new PortSpecKey(info.getMachineName(), info.getPortName()), info, user,comment);
	}

	@Override
	public PortSpec create(PortSpecKey key,CreateInfo info, String user, String comment) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
			PortSpec data = new PortSpec();

			// A null key is replaced, and in every case its names are overwritten from the info,
			// so the key's own values are never kept.
			if (key==null)
				key = new PortSpecKey();

			key.setMachineName(info.getMachineName());
			key.setPortName(info.getPortName());
			
			data.setKey(key);
			data.setPortType(info.getPortType());
			data.setDescription(info.getDescription());
			data.setFactoryName(info.getFactoryName());
			data.setAreaName(info.getAreaName());
			data.setVendor(info.getVendor());
			data.setModel(info.getModel());
			data.setSerialNo(info.getSerialNo());
			data.setPortStateModelName(info.getPortStateModelName());
			data.setUdfs(info.getUdfs());

			insert(data);
			
			// One timestamp serves both the spec history and the port's last-event time and time
			// key, so the two records line up.
			Timestamp timeKey = TimeUtils.getCurrentTimestamp();

			addHistory(key, timeKey, "Create", user, comment);
			
			//PortData Create
			Port portData = new Port();
			
			portData.getKey().setMachineName(info.getMachineName());
			portData.getKey().setPortName(info.getPortName());
			portData.setFactoryName(info.getFactoryName());
			portData.setAreaName(info.getAreaName());
			// The port starts from constant initial states, which the state model lookup below may
			// override.
			portData.setResourceState(GenericServiceProxy.getConstantMap().Rsc_InitialResourceState);
			portData.setE10State(GenericServiceProxy.getConstantMap().Mac_InitialE10State);
			portData.setAccessMode(GenericServiceProxy.getConstantMap().Port_InitialAccessMode);
			portData.setTransferState(GenericServiceProxy.getConstantMap().Port_InitialTransferState);
			
			if (StringUtils.isNotEmpty(info.getPortStateModelName()))
			{
				String[] results=null;
				
				// Entries 0, 1 and 2 of the lookup result are taken as port state name, resource
				// state and E10 state; each one overrides the default only when non-empty.
				results = GenericServiceProxy.getCommonPolicyUtil().getMachineStateByInitState(info.getPortStateModelName());
				
				if (results != null && results.length > 0)
				{
					if (StringUtils.isNotEmpty(results[0]))
						portData.setPortStateName(results[0]);
					
					if (StringUtils.isNotEmpty(results[1]))
						portData.setResourceState(results[1]);
					
					if (StringUtils.isNotEmpty(results[2]))
						portData.setE10State(results[2]);
				}
			}
			
			// Event name, flag and reason fields start as empty strings.
			portData.setPortEventName("");
			portData.setLastEventName("Create");
			portData.setLastEventTimeKey(TimeUtils.getEventTimeKeyFromTimestamp(timeKey));
			portData.setLastEventTime(timeKey);
			portData.setLastEventUser(user);
			portData.setLastEventComment(comment);
			portData.setLastEventFlag("");
			portData.setReasonCodeType("");
			portData.setReasonCode("");
			
			PortServiceProxy.getPortService().insert(portData);
			
			PortHistory portHistory = new PortHistory();
			
			portHistory =  PortServiceProxy.getPortHistoryDataAdaptor().setHV(portData, portData, portHistory);
			
			PortServiceProxy.getPortHistoryService().insert(portHistory);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();

			return data;
		}
		catch (Throwable e)
		{
			// After rolling back, create throws the exception built by getNotifyException, so
			// callers see the failure.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}
}
