/*
 * Declares the grade definition service contract, taking every operation from CommonService, keyed
 * by GradeDefinitionKey over GradeDefinition records.
 */
package kr.co.dormerex.greentrack.gradedefinition.management;

import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinition;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinitionKey;

public interface GradeDefinitionService extends CommonService<GradeDefinitionKey, GradeDefinition> {

}
