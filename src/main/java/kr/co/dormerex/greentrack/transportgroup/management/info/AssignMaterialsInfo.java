/*
 * Holds the input for assigning materials to a transport group: a count read by the
 * incrementQuantity step and a list of MaterialU entries read by assignSelectedMaterials, which
 * checks that the two agree. Setters keep the caller's list reference as given, and the quantity
 * is 0 until set.
 */
package kr.co.dormerex.greentrack.transportgroup.management.info;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.transportgroup.management.info.ext.MaterialU;

/**
 *  AssignMaterialsInfo 
 * 		Transport Group 내 Material 들을 할당하기 위해 필요한 정보
 * 
 */
public class AssignMaterialsInfo extends UdfAccessor implements TransitionInfo
{
	
	private long materialQuantity;
	private List<MaterialU> materialUSequence;
		
	/**
	 * Execute policy - incrementQuantity
	 */
	public long getMaterialQuantity() {
		return materialQuantity;
	}
		
	public void setMaterialQuantity(long materialQuantity) {
		this.materialQuantity = materialQuantity;
	}	
	/**
	 * Execute policy - assignSelectedMaterials
	 */
	public List<MaterialU> getMaterialUSequence() {
		return materialUSequence;
	}
		
	public void setMaterialUSequence(List<MaterialU> materialUSequence) {
		this.materialUSequence = materialUSequence;
	}
}
