/*
 * Inherits all behaviour from CommonServiceDAO, typed with ObjectValidationDefKey and
 * ObjectValidationDef, and adds nothing beyond implementing ObjectValidationDefService.
 */
package kr.co.dormerex.greentrack.object.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.object.management.ObjectValidationDefService;
import kr.co.dormerex.greentrack.object.management.data.ObjectValidationDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectValidationDefKey;

public class ObjectValidationDefServiceImpl extends CommonServiceDAO<ObjectValidationDefKey, ObjectValidationDef> implements ObjectValidationDefService {

}
