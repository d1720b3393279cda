/*
 * Moves and deletes areas inside transactions from the shared transaction manager, and inherits
 * select, update, delete and attribute handling from the generic resource attribute DAO. move
 * checks the target factory and carries a factory change down to sub areas, recursively through
 * move, and to machine specs. It then writes the new factory and parent. remove walks the
 * hierarchy depth first, deleting sub areas, top-level machines and attributes before the area
 * row. Any failure rolls back and is passed to ExceptionNotify.
 */
package kr.co.dormerex.greentrack.area.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.area.management.AreaService;
import kr.co.dormerex.greentrack.area.management.data.Area;
import kr.co.dormerex.greentrack.area.management.data.AreaKey;
import kr.co.dormerex.greentrack.factory.FactoryServiceProxy;
import kr.co.dormerex.greentrack.factory.management.data.MESFactory;
import kr.co.dormerex.greentrack.factory.management.data.MESFactoryKey;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonResourceAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machinespec.management.info.ChangeSpecInfo;

import org.apache.commons.lang.StringUtils;

public class AreaServiceImpl extends CommonResourceAttributeServiceDAO<AreaKey, Area> implements AreaService {
	@Override
	public void move(AreaKey aKey, String aFactoryName, String aSuperAreaName, String user, String comment) throws NotFoundSignal, FrameworkErrorSignal {
		// The transaction begins outside the try, so the rollback in the catch only runs for a
		// transaction that was started.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		
		try
		{
			// Locks the area row for the rest of the transaction before it is read and rewritten.
			Area area = selectByKeyForUpdate(aKey);
			
			// Check and Validate Parameters
			{
				// Looks up the target factory and, when a parent is named, the parent area. A
				// failure here goes to ExceptionNotify from this inner catch, not to the rollback
				// catch below.
				try
				{
					MESFactoryKey factoryKey = new MESFactoryKey();
					factoryKey.setFactoryName(aFactoryName);
					MESFactory factory = FactoryServiceProxy.getMESFactoryService().selectByKey(factoryKey);
					
					if(StringUtils.isNotEmpty(aSuperAreaName))
					{
						AreaKey superAreaKey = new AreaKey();
						superAreaKey.setAreaName(aSuperAreaName);
						
						Area superArea = selectByKey(superAreaKey);
					}
				}
				catch (Throwable e)
				{
					ExceptionNotify.notifyException(e);
				}
			}
			
			// Only a factory change cascades; a move within the same factory just rewrites the two
			// fields. The helper runs before setFactoryName so the area still carries its old
			// factory, which the helper uses to find machines.
			if(!StringUtils.equals(area.getFactoryName(), aFactoryName))
			{
				// move sub areas and machines to the new factory
				moveMachineNPortNSubArea(area, aFactoryName, area.getKey().getAreaName(), user, comment);
			}
			
			//update new value
			area.setFactoryName(aFactoryName);
			area.setSuperAreaName(aSuperAreaName);
			
			// Writes back the row locked by selectByKeyForUpdate.
			update(area);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Rollback runs before notification so the transaction is closed first.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	/**
	 * Example: when area A1 moves from F1 to F2, each sub area S under A1 gets move(S, F2, A1,
	 * ...), keeping A1 as its parent. Each machine spec with factory F1 and area A1 then gets a
	 * changeSpec with factory F2.
	 */
	private void moveMachineNPortNSubArea(Area aData, String aFactoryName, String aAreaName, String user, String comment)
	{
		try
		{
			Object[] bindSet = new Object[]{aAreaName};
			
			String sql = "WHERE superAreaName = ?";
			List<Area> areaList = select(sql, bindSet);
			
			for(Area area : areaList)
			{
				// Recursive: a sub area whose factory differs from aFactoryName cascades again to
				// its own sub areas and machines.
				move(area.getKey(), aFactoryName, aAreaName, user, comment);
			}
		}
		catch(NotFoundSignal ie)
		{
			// if there is no sub area, pass.
		}
		
		try
		{
			// aData still holds the old factory name here.
			Object[] bindSet = new Object[]{aData.getFactoryName(), aAreaName};
			
			String sql = "WHERE factoryName = ? AND areaName = ?";
			List<MachineSpec> machineSpecList = MachineServiceProxy.getMachineSpecService().select(sql, bindSet);
			
			for(MachineSpec machineSpec : machineSpecList)
			{
				// Copies the spec's current values and swaps in only the factory name, so the
				// machine stays in the same area.
				ChangeSpecInfo machineChangeSpecInfo = new ChangeSpecInfo();
				machineChangeSpecInfo.setMachineType(machineSpec.getMachineType());
				machineChangeSpecInfo.setDetailMachineType(machineSpec.getDetailMachineType());
				machineChangeSpecInfo.setDescription(machineSpec.getDescription());
				machineChangeSpecInfo.setFactoryName(aFactoryName);
				machineChangeSpecInfo.setAreaName(machineSpec.getAreaName());
				machineChangeSpecInfo.setSuperMachineName(machineSpec.getSuperMachineName());
				machineChangeSpecInfo.setMachineGroupName(machineSpec.getMachineGroupName());
				machineChangeSpecInfo.setVendor(machineSpec.getVendor());
				machineChangeSpecInfo.setModel(machineSpec.getModel());
				machineChangeSpecInfo.setSerialNo(machineSpec.getSerialNo());
				machineChangeSpecInfo.setProcessUnit(machineSpec.getProcessUnit());
				machineChangeSpecInfo.setProcessCapacity(machineSpec.getProcessCapacity());
				machineChangeSpecInfo.setProcessGroupSizeMin(machineSpec.getProcessGroupSizeMin());
				machineChangeSpecInfo.setProcessGroupSizeMax(machineSpec.getProcessGroupSizeMax());
				machineChangeSpecInfo.setDefaultRecipeNameSpaceName(machineSpec.getDefaultRecipeNameSpaceName());
				machineChangeSpecInfo.setMachineStateModelName(machineSpec.getMachineStateModelName());
				machineChangeSpecInfo.setUdfs(machineSpec.getUdfs());
						
				MachineServiceProxy.getMachineSpecService().changeSpec(machineSpec.getKey(), machineChangeSpecInfo, user, comment);
			}
		}
		catch(NotFoundSignal ie)
		{
			// if there is no machine, pass.
		}
	}

	@Override
	public void remove(AreaKey key) throws NotFoundSignal, FrameworkErrorSignal {
		// Begun outside the try as in move; each recursive call for a sub area calls
		// beginTransaction again from inside this one.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			// remove sub area
			Object[] areaBindSet = new Object[]{key.getAreaName()};
			String areaCondition = " WHERE superAreaName = ?";
			List<Area> areaList = null;
			try
			{
				areaList = select(areaCondition, areaBindSet);
			}
			catch(NotFoundSignal ie)
			{
				// if there is no sub area, pass.
			}
			
			// areaList stays null when select signals that there are no sub areas.
			if(areaList != null)
			{
				for(Area subarea : areaList)
				{
					// Depth first: each sub area removes its own children, machines and attributes
					// before its own row is deleted.
					remove(subarea.getKey());
				}
			}
			
			// machine connected to area
			Object[] machineBindSet = new Object[]{key.getAreaName()};
			// Only machines with no super machine are removed here, matched on area name alone,
			// whatever their factory.
			String machineCondition = " WHERE areaName = ? AND supermachinename is NULL";
			List<MachineSpec> machineSpecList = null;
			try
			{
				machineSpecList = MachineServiceProxy.getMachineSpecService().select(machineCondition, machineBindSet);
			}
			catch(NotFoundSignal ie)
			{
				// if there is no machine, pass.
			}
			
			if(machineSpecList != null)
			{
				for(MachineSpec machineSpec : machineSpecList)
				{
					MachineServiceProxy.getMachineSpecService().remove(machineSpec.getKey());
				}
			}
			
			// remove attributes
			try
			{
				removeAllAttributes(key);
			}
			catch(NotFoundSignal le)
			{
				// if there is none, pass.
			}
			
			// The row goes last, after the sub areas, machines and attributes tied to this area
			// name have been removed.
			delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
	
	
}
