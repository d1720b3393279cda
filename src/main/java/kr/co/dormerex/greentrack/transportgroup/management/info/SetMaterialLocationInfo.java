/*
 * Holds the target location name for the setMaterialLocation step, together with the UDF maps for
 * the materials and sub-materials whose movement is recorded at the same time. It is the same pair
 * of maps that SetEventInfo carries, plus a location field. Values are stored exactly as passed,
 * with no checks, and each stays null until set.
 */
package kr.co.dormerex.greentrack.transportgroup.management.info;

import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * SetMaterialLocationInfo 
 * 		TG의 Material Location 및 이동 이력을 남기기 위해 필요한 정보 저장
 * 
 */
public class SetMaterialLocationInfo extends UdfAccessor implements TransitionInfo 
{
	private String materialLocationName;
    private Map<String, String>   materialUdfs; 
    private Map<String, String>   subMaterialUdfs; 
	
	/**
	 * Execute policy - setMaterialLocation
	 */
	public String getMaterialLocationName() {
		return materialLocationName;
	}
		
	public void setMaterialLocationName(String materialLocationName) {
		this.materialLocationName = materialLocationName;
	}	
	
	/**
	 * Execute policy - setMaterialLocation
	 */
    public Map<String, String> getMaterialUdfs() { return materialUdfs; }
    public void setMaterialUdfs(Map<String, String> materialUdfs) { this.materialUdfs = materialUdfs; }
	
	/**
	 * Execute policy - setMaterialLocation
	 */
    public Map<String, String> getSubMaterialUdfs() { return subMaterialUdfs; }
    public void setSubMaterialUdfs(Map<String, String> subMaterialUdfs) { this.subMaterialUdfs = subMaterialUdfs; }
}
