/*
 * Maintains machine specs through two transactional operations. changeSpec locks the spec row,
 * overwrites it from the info and updates it. remove walks the super-machine hierarchy depth
 * first: each sub machine's subtree goes first, then this machine's running-state row through
 * MachineService, then its own spec row. Both methods begin a transaction before the first read
 * and commit after the last write. On any Throwable they roll back and hand the error to
 * ExceptionNotify.
 */
package kr.co.dormerex.greentrack.machine.management.impl;

import java.util.List;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.MachineSpecService;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpec;
import kr.co.dormerex.greentrack.machine.management.data.MachineSpecKey;
import kr.co.dormerex.greentrack.machinespec.management.info.ChangeSpecInfo;

/**
 * Maintains machine specs; each change runs in one transaction that rolls back as a whole.
 */
public class MachineSpecServiceImpl extends CommonServiceDAO<MachineSpecKey, MachineSpec> implements MachineSpecService {

	@Override
	public void changeSpec(MachineSpecKey key, ChangeSpecInfo changeSpecInfo, String user, String comment) throws NotFoundSignal, FrameworkErrorSignal
	{
		// The transaction is opened before the select, so the row lock taken below belongs to it
		// until commit or rollback.
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		try
		{
			// Locks the spec row for the rest of the transaction.
			MachineSpec data = selectByKeyForUpdate(key);

			// Every field is overwritten, empty or not, so callers pass the unchanged values too.
			data.setMachineType(changeSpecInfo.getMachineType());
			data.setDetailMachineType(changeSpecInfo.getDetailMachineType());
			data.setDescription(changeSpecInfo.getDescription());
			data.setFactoryName(changeSpecInfo.getFactoryName());
			data.setAreaName(changeSpecInfo.getAreaName());
			data.setSuperMachineName(changeSpecInfo.getSuperMachineName());
			data.setMachineGroupName(changeSpecInfo.getMachineGroupName());
			data.setVendor(changeSpecInfo.getVendor());
			data.setModel(changeSpecInfo.getModel());
			data.setSerialNo(changeSpecInfo.getSerialNo());
			data.setProcessUnit(changeSpecInfo.getProcessUnit());
			data.setProcessCapacity(changeSpecInfo.getProcessCapacity());
			data.setProcessGroupSizeMin(changeSpecInfo.getProcessGroupSizeMin());
			data.setProcessGroupSizeMax(changeSpecInfo.getProcessGroupSizeMax());
			data.setDefaultRecipeNameSpaceName(changeSpecInfo.getDefaultRecipeNameSpaceName());
			data.setMachineStateModelName(changeSpecInfo.getMachineStateModelName());
			// The user-defined columns are replaced from the info as well.
			data.setUdfs(changeSpecInfo.getUdfs());

			update(data);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			// Catching Throwable means errors as well as signals roll back, and the rollback runs
			// before the notifier is called.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}

	@Override
	public void remove(MachineSpecKey key) throws NotFoundSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();

		try
		{
			// Sub machines go first, each with its own sub machines.
			List<MachineSpec> subMachineList = null;
			try
			{
				// Children are found by their superMachineName matching this machine's name; the
				// select signals NotFoundSignal when none match, and that is taken as an empty
				// list.
				subMachineList = select(" WHERE superMachineName = ?", new Object[]{key.getMachineName()});
			}
			catch (NotFoundSignal ne)
			{
				// no sub machine
			}

			// The list stays null only on the NotFoundSignal path.
			if (subMachineList != null)
			{
				for (MachineSpec subMachine : subMachineList)
				{
					// The super-machine links must form a tree, since each level calls remove
					// again. E.g. A with sub B, and B with sub C: remove(A) deletes C's state and
					// spec first, then B's, then A's.
					remove(subMachine.getKey());
				}
			}

			// The running-state row shares the machine name; a spec without one is not an error.
			try
			{
				MachineKey machineKey = new MachineKey();
				machineKey.setMachineName(key.getMachineName());

				// Both keys carry the same machine name, so this deletes the running-state row
				// that pairs with this spec.
				MachineServiceProxy.getMachineService().delete(machineKey);
			}
			catch (NotFoundSignal ne)
			{
				// no running state
			}

			// The spec row is deleted last, after its subtree and its state row.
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
