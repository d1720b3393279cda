package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorPolicy;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorPolicyKey;

/**
 * Behaviour policies keyed by ObjectBehaviorPolicyKey, with add, remove and reorder operations
 * beside the inherited CRUD.
 */
public interface ObjectBehaviorPolicyService extends CommonService<ObjectBehaviorPolicyKey, ObjectBehaviorPolicy> {
	
	/**
	 * @method addObjectBehaviorPolicy
	 * @param objectAttributeDef
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 */
	public void addObjectBehaviorPolicy(ObjectBehaviorPolicy objectAttributeDef) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * @method removeObjectBehaviorPolicy
	 * @param objectBehaviorPolicyKey
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 */
	public void removeObjectBehaviorPolicy(ObjectBehaviorPolicyKey objectBehaviorPolicyKey) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * @method movePosition
	 * @param objectType
	 * @param objectName
	 * @param policyName
	 * @param fromPosition
	 * @param toPosition
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 */
	public void movePosition(String objectType, String objectName, String policyName,long fromPosition, long toPosition) throws FrameworkErrorSignal, NotFoundSignal;
}
