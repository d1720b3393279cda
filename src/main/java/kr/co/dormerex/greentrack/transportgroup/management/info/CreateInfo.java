package kr.co.dormerex.greentrack.transportgroup.management.info;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * CreateInfo
 * 		What a new transport group is made of: its name and types, and the materials it holds from the
 * 		start.
 */
public class CreateInfo extends UdfAccessor implements TransitionInfo
{
	private String transportGroupName;
	private String transportGroupType;
	/**
	 * Product, Durable, Consumable or TransportGroup; decides which service assignAllMaterials calls.
	 */
	private String materialType;
	private String detailMaterialType;
	/**
	 * Must equal the number of materialNames (validation InvalidMaterialQuantity).
	 */
	private long materialQuantity;
	private List<String> materialNames;
	/**
	 * UDFs passed to every material when it is assigned to the new group.
	 */
	private Map<String, String> materialUdfs;

	/**
	 * Execute policy - setCreateInfo
	 */
	public String getTransportGroupName() {
		return transportGroupName;
	}

	public void setTransportGroupName(String transportGroupName) {
		this.transportGroupName = transportGroupName;
	}

	/**
	 * Execute policy - setCreateInfo
	 */
	public String getTransportGroupType() {
		return transportGroupType;
	}

	public void setTransportGroupType(String transportGroupType) {
		this.transportGroupType = transportGroupType;
	}

	/**
	 * Execute policy - setCreateInfo
	 */
	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	/**
	 * Execute policy - setCreateInfo
	 */
	public String getDetailMaterialType() {
		return detailMaterialType;
	}

	public void setDetailMaterialType(String detailMaterialType) {
		this.detailMaterialType = detailMaterialType;
	}

	/**
	 * Execute policy - setCreateInfo, assignAllMaterials
	 */
	public long getMaterialQuantity() {
		return materialQuantity;
	}

	public void setMaterialQuantity(long materialQuantity) {
		this.materialQuantity = materialQuantity;
	}

	/**
	 * Execute policy - assignAllMaterials
	 */
	public List<String> getMaterialNames() {
		return materialNames;
	}

	public void setMaterialNames(List<String> materialNames) {
		this.materialNames = materialNames;
	}

	/**
	 * Execute policy - assignAllMaterials
	 */
	public Map<String, String> getMaterialUdfs() {
		return materialUdfs;
	}

	public void setMaterialUdfs(Map<String, String> materialUdfs) {
		this.materialUdfs = materialUdfs;
	}
}
