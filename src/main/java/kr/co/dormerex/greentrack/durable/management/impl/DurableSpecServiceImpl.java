/*
 * Manages versioned durable spec records. create inserts a checked-in, not-active spec row and a
 * matching "Create" history row. clone and createNewVersion copy an existing spec's fields into a
 * CreateInfo and pass it to create. Each write method wraps its work in begin/commit on the shared
 * TxDataSourceManager; on any Throwable it rolls back and rethrows through ExceptionNotify.
 * hasDurable asks whether any durable row still refers to a spec version, and remove deletes a
 * spec after its attributes.
 */
package kr.co.dormerex.greentrack.durable.management.impl;

import java.util.List;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.durable.DurableServiceProxy;
import kr.co.dormerex.greentrack.durable.management.DurableSpecService;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpec;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistory;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecHistoryKey;
import kr.co.dormerex.greentrack.durable.management.data.DurableSpecKey;
import kr.co.dormerex.greentrack.durableSpec.management.info.CreateInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonSpecAttributeServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.util.TimeUtils;

import org.apache.commons.lang.StringUtils;

public class DurableSpecServiceImpl extends CommonSpecAttributeServiceDAO<DurableSpecKey, DurableSpec> implements
		DurableSpecService
{

	@Override
	public DurableSpec create(CreateInfo createInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			String newVersion = "";

			DurableSpecKey key = new DurableSpecKey();
			try
			{
				key.setFactoryName(createInfo.getFactoryName());
				key.setDurableSpecName(createInfo.getDurableSpecName());

				// With no version given, the next one is the latest stored version plus one,
				// zero-padded to five digits: latest "00007" parses to 7, becomes 8 and is written
				// "00008". Past 99999 the string just grows, so 100000 stays "100000". A
				// non-numeric latest version makes parseInt throw, and the outer catch rolls back.
				if (StringUtils.isEmpty(createInfo.getDurableSpecVersion()))
				{
					int latestVersion = Integer.parseInt(this.selectLatestVersion(key));
					newVersion = String.format("%05d", ++latestVersion);
				}
				else
				{
					newVersion = createInfo.getDurableSpecVersion();
				}
			}
			catch (NotFoundSignal e)
			{
				// no version exists yet, start with the first one
				newVersion = "00001";
			}

			DurableSpec durableSpec = new DurableSpec();

			// The version is set only now, so selectLatestVersion above ran on a key holding
			// factory and name but no version.
			key.setDurableSpecVersion(newVersion);
			durableSpec.setKey(key);
			durableSpec.setDescription(createInfo.getDescription());
			// A new spec always starts checked in and not active, with no check-out time or user,
			// whatever the caller's CreateInfo holds.
			durableSpec.setCheckState(GenericServiceProxy.getConstantMap().Spec_CheckedIn);
			durableSpec.setActiveState(GenericServiceProxy.getConstantMap().Spec_NotActive);
			durableSpec.setCreateTime(TimeUtils.getCurrentTimestamp());
			durableSpec.setCreateUser(createInfo.getUser());
			durableSpec.setCheckOutTime(null);
			durableSpec.setCheckOutUser("");

			durableSpec.setDurableType(createInfo.getDurableType()); 
			durableSpec.setTimeUsedLimit(createInfo.getTimeUsedLimit()); 
			durableSpec.setDurationUsedLimit(createInfo.getDurationUsedLimit()); 
			durableSpec.setDefaultCapacity(createInfo.getDefaultCapacity()); 
			durableSpec.setUdfs(createInfo.getUdfs());
			
			insert(durableSpec);
			
			// The history key reuses the spec's factory, name and version and takes its time key
			// from the same create timestamp, so the spec row and its Create event share one
			// moment.
			DurableSpecHistoryKey durableSpecHistoryKey = new DurableSpecHistoryKey();
			durableSpecHistoryKey.setFactoryName(createInfo.getFactoryName());
			durableSpecHistoryKey.setDurableSpecName(createInfo.getDurableSpecName());
			durableSpecHistoryKey.setDurableSpecVersion(newVersion);
			durableSpecHistoryKey.setTimeKey(TimeUtils.getEventTimeKeyFromTimestamp(durableSpec.getCreateTime()));
			
			DurableSpecHistory durableSpecHistory = new DurableSpecHistory();
			durableSpecHistory.setKey(durableSpecHistoryKey);
			durableSpecHistory.setEventTime(durableSpec.getCreateTime());
			durableSpecHistory.setEventName("Create");
			
			durableSpecHistory.setDurableType(createInfo.getDurableType()); 
			durableSpecHistory.setTimeUsedLimit(createInfo.getTimeUsedLimit()); 
			durableSpecHistory.setDurationUsedLimit(createInfo.getDurationUsedLimit()); 
			durableSpecHistory.setDefaultCapacity(createInfo.getDefaultCapacity()); 
			
			durableSpecHistory.setEventUser(createInfo.getUser());
			durableSpecHistory.setEventComment("");
			durableSpecHistory.setUdfs(createInfo.getUdfs());
			
			// Spec and history inserts share one transaction: if the history insert fails, the
			// catch below also undoes the spec insert.
			DurableServiceProxy.getDurableSpecHistoryService().insert(durableSpecHistory);

			GenericServiceProxy.getTxDataSourceManager().commitTransaction();

			return durableSpec;
		}
		catch (Throwable e)
		{
			// Every Throwable, checked or not, ends here and is rethrown as whatever
			// ExceptionNotify.getNotifyException returns.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	@Override
	public DurableSpec clone(DurableSpecKey key, String durableSpecName, String user) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		// A null version leaves numbering to create, which works from the latest version stored
		// under the new name.
		return this.clone(key, durableSpecName, null, user);
	}

	@Override
	public DurableSpec clone(DurableSpecKey key, String durableSpecName, String durableSpecVersion, String user)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			// The source is read outside the inner try, so a missing source reaches the outer
			// catch and fails the clone instead of being taken as a free target name.
			DurableSpec durableSpec = this.selectByKeyForUpdate(key);

			String strWhere = "factoryName = ?  AND durableSpecName = ?";
			Object[] bindSet = new Object[] { key.getFactoryName(), durableSpecName };
			try
			{
				DurableSpecKey theDSKey = new DurableSpecKey();
				theDSKey.setFactoryName(key.getFactoryName());
				theDSKey.setDurableSpecName(durableSpecName);

				// the target must not exist yet; NotFoundSignal means the clone may proceed
				if (StringUtils.isEmpty(durableSpecVersion))
					this.select(strWhere, bindSet);
				else
				{
					// With a version, only that exact factory/name/version key counts as taken;
					// without one, any stored version of the name blocks the clone.
					theDSKey.setDurableSpecVersion(durableSpecVersion);
					this.selectByKey(theDSKey);
				}

				// Reaching this line means a lookup found a row, so the target is taken. The
				// message always shows the name-only WHERE clause, even when the check was by full
				// key.
				throw new DuplicateNameSignal(
						ObjectUtil.getString(theDSKey),
						"SELECT * FROM DurableSpec WHERE " + strWhere
						);
			}
			catch (NotFoundSignal signal)
			{
				// Only descriptive and limit fields are copied from the source; check and active
				// state are not, because create resets them.
				CreateInfo theCreateInfo = new CreateInfo();

				theCreateInfo.setFactoryName(key.getFactoryName());
				theCreateInfo.setDurableSpecName(durableSpecName);
				if (StringUtils.isNotEmpty(durableSpecVersion))
				{
					theCreateInfo.setDurableSpecVersion(durableSpecVersion);
				}
				theCreateInfo.setDescription(durableSpec.getDescription());
				theCreateInfo.setUser(user);
				
				theCreateInfo.setDurableType(durableSpec.getDurableType()); 
				theCreateInfo.setTimeUsedLimit(durableSpec.getTimeUsedLimit());
				theCreateInfo.setDurationUsedLimit(durableSpec.getDurationUsedLimit());
				theCreateInfo.setDefaultCapacity(durableSpec.getDefaultCapacity());
				theCreateInfo.setUdfs(durableSpec.getUdfs());

				// create begins and commits its own transaction while this one is still open; this
				// method then commits its own.
				DurableSpec durSpecData = this.create(theCreateInfo);

				GenericServiceProxy.getTxDataSourceManager()
						.commitTransaction();
				
				return durSpecData;
			}
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	public DurableSpec createNewVersion(DurableSpecKey key, String user) throws NotFoundSignal, DuplicateNameSignal,
			FrameworkErrorSignal
	{
		// With no version given, create picks the latest stored version of the same name plus one.
		return this.createNewVersion(key, null, user);
	}

	@Override
	public DurableSpec createNewVersion(DurableSpecKey key, String newVersion, String user) throws NotFoundSignal,
			DuplicateNameSignal, FrameworkErrorSignal
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			// The new version copies this key's fields, but when newVersion is empty its number
			// comes from the latest version of the name, not from this key: copying "00001" while
			// "00003" exists yields "00004".
			DurableSpec durableSpec = this.selectByKey(key);

			CreateInfo createInfo = new CreateInfo();
			createInfo.setFactoryName(durableSpec.getKey().getFactoryName());
			createInfo.setDurableSpecName(durableSpec.getKey().getDurableSpecName());
			
			if (StringUtils.isNotEmpty(newVersion))
			{
				createInfo.setDurableSpecVersion(newVersion);
			}
			
			createInfo.setDescription(durableSpec.getDescription());
			createInfo.setUser(user);
			createInfo.setDurableType(durableSpec.getDurableType()); 
			createInfo.setTimeUsedLimit(durableSpec.getTimeUsedLimit());
			createInfo.setDurationUsedLimit(durableSpec.getDurationUsedLimit());
			createInfo.setDefaultCapacity(durableSpec.getDefaultCapacity());
			createInfo.setUdfs(durableSpec.getUdfs());

			DurableSpec theDSData = this.create(createInfo);

			GenericServiceProxy.getTxDataSourceManager()
					.commitTransaction();
			
			return theDSData;
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	@Override
	public boolean hasDurable(DurableSpecKey key) throws FrameworkErrorSignal, NotFoundSignal
	{
		DurableSpec data = selectByKey(key);
		
		// an active spec also matches durables that refer to the active version marker
		Object[] bindSet = null;
		// The active branch binds four values for the IN (?,?) query and the other binds three for
		// the = ? query. The ternary below repeats this test, so the SQL always matches the bind
		// count.
		if(data.getActiveState().equals(GenericServiceProxy.getConstantMap().Spec_Active))
		{
			bindSet = new Object[4];
			bindSet[0] = data.getKey().getFactoryName();
			bindSet[1] = data.getKey().getDurableSpecName();
			bindSet[2] = data.getKey().getDurableSpecVersion();
			bindSet[3] = GenericServiceProxy.getConstantMap().Spec_Active;
		}
		else
		{
			bindSet = new Object[3];
			bindSet[0] = data.getKey().getFactoryName();
			bindSet[1] = data.getKey().getDurableSpecName();
			bindSet[2] = data.getKey().getDurableSpecVersion();
		}
		
		// ROWNUM = 1 stops at the first match, so the query only tests existence; any non-empty
		// result means at least one durable uses the spec.
		List resultSet = GenericServiceProxy.getSqlMesTemplate().queryForList(
				data.getActiveState().equals(GenericServiceProxy.getConstantMap().Spec_Active)?
				"SELECT 1 FROM durable WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion IN (?,?) AND ROWNUM = 1":
					"SELECT 1 FROM durable WHERE factoryName =? AND durableSpecName =? AND durableSpecVersion =? AND ROWNUM = 1", 
					bindSet);

		if (resultSet != null && resultSet.size() > 0)
			return true;
		
		return false;
	}

	@Override
	public void remove(DurableSpecKey key)
	{
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{
			try
			{
				// Attributes are removed first. A NotFoundSignal here is ignored, so the spec row
				// is still deleted.
				this.removeAllAttributes(key);
			}
			catch(NotFoundSignal e)
			{
				// nothing to do
			}
			
			// Attribute removal and the row delete commit together; if the delete fails, the
			// rollback below undoes the attribute removal as well.
			this.delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch (Throwable e)
		{
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			throw ExceptionNotify.getNotifyException(e);
		}
	}
}
