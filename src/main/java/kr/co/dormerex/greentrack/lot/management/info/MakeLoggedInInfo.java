/*
 * Holds what logging a lot in needs: area, machine and recipe names, an ordered list of
 * ConsumedMaterial entries and an ordered list of ProductC entries. Both lists start empty, and
 * all values pass through the getters and setters unchanged.
 */
package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.management.info.ext.ConsumedMaterial;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;

/**
 * Transition parameters for logging a lot in to a machine, with the materials it consumes.
 */
public class MakeLoggedInInfo extends UdfAccessor implements TransitionInfo
{
	private String	areaName;

	private String	machineName;

	private String	machineRecipeName;

	/**
	 * An ArrayList, so materials keep the order they were added and the same entry may appear
	 * twice.
	 */
	private List<ConsumedMaterial>	consumedMaterialSequence = new ArrayList<ConsumedMaterial>();

	/**
	 * Kept apart from the material list; nothing here relates their sizes or order.
	 */
	private List<ProductC>	productCSequence = new ArrayList<ProductC>();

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

	public List<ConsumedMaterial> getConsumedMaterialSequence()
	{
		return this.consumedMaterialSequence;
	}

	/**
	 * Stores the caller's list without copying; null replaces the empty default, and the getter
	 * then returns null.
	 */
	public void setConsumedMaterialSequence(List<ConsumedMaterial> consumedMaterialSequence)
	{
		this.consumedMaterialSequence = consumedMaterialSequence;
	}

	public List<ProductC> getProductCSequence()
	{
		return this.productCSequence;
	}

	public void setProductCSequence(List<ProductC> productCSequence)
	{
		this.productCSequence = productCSequence;
	}
}
