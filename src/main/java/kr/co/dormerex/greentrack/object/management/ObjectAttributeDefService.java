package kr.co.dormerex.greentrack.object.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.data.ObjectAttributeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectAttributeDefKey;

/**
 * Attribute definitions keyed by ObjectAttributeDefKey. Adds, removes and reordering are declared
 * separately from the inherited CRUD.
 */
public interface ObjectAttributeDefService extends CommonService<ObjectAttributeDefKey, ObjectAttributeDef> {
	
	/**
	 * @method addObjectAttribute
	 * @param objectAttributeDef
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 */
	public void addObjectAttribute(ObjectAttributeDef objectAttributeDef) throws FrameworkErrorSignal, NotFoundSignal;
	
	/**
	 * @method removeObjectAttribute
	 * @param objectAttributeDefKey
	 * @throws FrameworkErrorSignal
	 * @throws NotFoundSignal
	 */
	public void removeObjectAttribute(ObjectAttributeDefKey objectAttributeDefKey) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * @method movePosition
	 * @param objectAttributeDefKey
	 * @param fromPosition
	 * @param toPosition
	 * @throws NotFoundSignal
	 * @throws FrameworkErrorSignal
	 */
	public void movePosition(ObjectAttributeDefKey objectAttributeDefKey, long fromPosition, long toPosition) throws NotFoundSignal, FrameworkErrorSignal;
	
}
