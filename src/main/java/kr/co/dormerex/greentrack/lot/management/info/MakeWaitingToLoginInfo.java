/*
 * Carries, for reserving a lot on a machine, the area, machine and recipe names and a ProductU
 * list of the products involved.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for reserving a lot to log in to a machine.
 */
public class MakeWaitingToLoginInfo extends UdfAccessor implements TransitionInfo
{
	private String	areaName;

	private String	machineName;

	/**
	 * Set independently of machineName; nothing here checks that the recipe belongs to that
	 * machine.
	 */
	private String	machineRecipeName;

	/**
	 * Starts empty, so the getter never returns null unless null was passed to the setter.
	 * Additions to the returned list land in this object.
	 */
	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	public String getAreaName()
	{
		return this.areaName;
	}

	public void setAreaName(String areaName)
	{
		this.areaName = areaName;
	}

	public String getMachineName()
	{
		return this.machineName;
	}

	public void setMachineName(String machineName)
	{
		this.machineName = machineName;
	}

	public String getMachineRecipeName()
	{
		return this.machineRecipeName;
	}

	public void setMachineRecipeName(String machineRecipeName)
	{
		this.machineRecipeName = machineRecipeName;
	}

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}
}
