/*
 * Declares the service for condition attribute definitions. It is a CommonService keyed by
 * POSConditionAttributeDefKey, with extra operations that add, remove and reorder single
 * attributes.
 */
package kr.co.dormerex.greentrack.policy.management;

import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDef;
import kr.co.dormerex.greentrack.policy.management.data.POSConditionAttributeDefKey;

public interface POSConditionAttributeDefService 
	extends CommonService <POSConditionAttributeDefKey, POSConditionAttributeDef>{

	void addConditionAttribute(POSConditionAttributeDef conditionAttributeDefInfo) throws FrameworkErrorSignal, NotFoundSignal;
	
	void removeConditionAttribute(POSConditionAttributeDefKey posConditionAttributeDefKey) throws NotFoundSignal, FrameworkErrorSignal;
	
	/**
	 * Takes a key that already holds a position, and separately the current pos and the target
	 * newPosition; it may throw NotFoundSignal.
	 */
	void movePosition(POSConditionAttributeDefKey conditionAttributeDefKey, long pos, long newPosition) throws NotFoundSignal, FrameworkErrorSignal;
}
