/*
 * Carries the values for changing a machine spec as a plain bean: the caller fills it through the
 * setters, and the changeSpec handling reads it back through the getters, with no checks or
 * conversion in between. As a TransitionInfo it can be handed to a policy as its transition
 * argument and cast back to this class, the way MakeMachineStateByStatePolicy casts its own info.
 * User-defined values travel in the UdfAccessor part rather than in these fields.
 */
package kr.co.dormerex.greentrack.machinespec.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Input of a machine spec's changeSpec: the new value of every spec field, plus user-defined values
 * in its UDFs.
 */
public class ChangeSpecInfo extends UdfAccessor implements TransitionInfo
{
	private String machineType;
	private String detailMachineType;
	private String description;
	private String factoryName;
	private String areaName;
	private String superMachineName;
	private String machineGroupName;
	private String vendor;
	private String model;
	private String serialNo;
	private String processUnit;
	/**
	 * The three long fields are primitives, so a value never set reads as 0 and cannot be told
	 * apart from an explicit 0, while an unset String field stays null.
	 */
	private long processCapacity;
	/**
	 * Nothing here compares the minimum with the maximum, so a maximum below the minimum is kept
	 * exactly as given.
	 */
	private long processGroupSizeMin;
	private long processGroupSizeMax;
	private String defaultRecipeNameSpaceName;
	/**
	 * The spec's machineStateModelName is the model MakeMachineStateByStatePolicy looks up,
	 * through the machine's spec, to resolve state names, so this value decides which states and
	 * events later state changes may use.
	 */
	private String machineStateModelName;

	public String getMachineType()
	{
		return machineType;
	}

	public void setMachineType(String machineType)
	{
		this.machineType = machineType;
	}

	public String getDetailMachineType()
	{
		return detailMachineType;
	}

	public void setDetailMachineType(String detailMachineType)
	{
		this.detailMachineType = detailMachineType;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getFactoryName()
	{
		return factoryName;
	}

	public void setFactoryName(String factoryName)
	{
		this.factoryName = factoryName;
	}

	public String getAreaName()
	{
		return areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getSuperMachineName()
	{
		return superMachineName;
	}

	public void setSuperMachineName(String superMachineName)
	{
		this.superMachineName = superMachineName;
	}

	public String getMachineGroupName()
	{
		return machineGroupName;
	}

	public void setMachineGroupName(String machineGroupName)
	{
		this.machineGroupName = machineGroupName;
	}

	public String getVendor()
	{
		return vendor;
	}

	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getSerialNo()
	{
		return serialNo;
	}

	public void setSerialNo(String serialNo)
	{
		this.serialNo = serialNo;
	}

	public String getProcessUnit()
	{
		return processUnit;
	}

	public void setProcessUnit(String processUnit)
	{
		this.processUnit = processUnit;
	}

	/**
	 * Returns 0 when setProcessCapacity was never called.
	 */
	public long getProcessCapacity()
	{
		return processCapacity;
	}

	public void setProcessCapacity(long processCapacity)
	{
		this.processCapacity = processCapacity;
	}

	public long getProcessGroupSizeMin()
	{
		return processGroupSizeMin;
	}

	public void setProcessGroupSizeMin(long processGroupSizeMin)
	{
		this.processGroupSizeMin = processGroupSizeMin;
	}

	public long getProcessGroupSizeMax()
	{
		return processGroupSizeMax;
	}

	public void setProcessGroupSizeMax(long processGroupSizeMax)
	{
		this.processGroupSizeMax = processGroupSizeMax;
	}

	public String getDefaultRecipeNameSpaceName()
	{
		return defaultRecipeNameSpaceName;
	}

	public void setDefaultRecipeNameSpaceName(String defaultRecipeNameSpaceName)
	{
		this.defaultRecipeNameSpaceName = defaultRecipeNameSpaceName;
	}

	public String getMachineStateModelName()
	{
		return machineStateModelName;
	}

	public void setMachineStateModelName(String machineStateModelName)
	{
		this.machineStateModelName = machineStateModelName;
	}
}
