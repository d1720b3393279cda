/*
 * Carries two string-to-string UDF maps, one for materials and one for their sub-materials, which
 * the outTransportGroup step reads when recording a movement on a transport group. Both start as
 * null, and the setters keep the caller's map objects instead of copying them.
 */
package kr.co.dormerex.greentrack.transportgroup.management.info;

import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * SetEventInfo 
 * 		TG에 이동 이력을 남기기 위해, Material과 subMaterial UDF 정보 저장
 *
 */
public class SetEventInfo extends UdfAccessor implements TransitionInfo 
{
    private Map<String, String>   materialUdfs; 
    private Map<String, String>   subMaterialUdfs;
	
	/**
	 * Execute policy - outTransportGroup
	 */
    public Map<String, String> getMaterialUdfs() { return materialUdfs; }
    public void setMaterialUdfs(Map<String, String> materialUdfs) { this.materialUdfs = materialUdfs; }
	
	/**
	 * Execute policy - outTransportGroup
	 */
    public Map<String, String> getSubMaterialUdfs() { return subMaterialUdfs; }
    public void setSubMaterialUdfs(Map<String, String> subMaterialUdfs) { this.subMaterialUdfs = subMaterialUdfs; }
}
