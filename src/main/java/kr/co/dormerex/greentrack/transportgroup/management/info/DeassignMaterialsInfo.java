/*
 * Holds the input for removing materials from a transport group: a count for the decrementQuantity
 * step and the list of MaterialU entries for deassignMaterials. It mirrors AssignMaterialsInfo
 * field for field, and nothing here checks either value, so the list may be null and the count is
 * 0 until set.
 */
package kr.co.dormerex.greentrack.transportgroup.management.info;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

/**
 *  DeassignMaterialsInfo 
 * 		Material 할당을 해제하기 위해 필요한 정보
 * 
 */
public class DeassignMaterialsInfo extends UdfAccessor implements TransitionInfo
{
	
	private long materialQuantity;
	private List<MaterialU> materialUSequence;
		
	/**
	 * Execute policy - decrementQuantity
	 */
	public long getMaterialQuantity() {
		return materialQuantity;
	}
		
	public void setMaterialQuantity(long materialQuantity) {
		this.materialQuantity = materialQuantity;
	}	
	/**
	 * Execute policy - deassignMaterials
	 */
	public List<MaterialU> getMaterialUSequence() {
		return materialUSequence;
	}
		
	public void setMaterialUSequence(List<MaterialU> materialUSequence) {
		this.materialUSequence = materialUSequence;
	}
}
