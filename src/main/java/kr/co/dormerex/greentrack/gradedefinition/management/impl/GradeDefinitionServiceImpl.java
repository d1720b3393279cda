/*
 * Implements the grade definition service purely by inheritance: CommonServiceDAO, typed to
 * GradeDefinitionKey and GradeDefinition, provides the behaviour, and the class adds no members.
 */
package kr.co.dormerex.greentrack.gradedefinition.management.impl;

import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.gradedefinition.management.GradeDefinitionService;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinition;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinitionKey;

public class GradeDefinitionServiceImpl extends CommonServiceDAO<GradeDefinitionKey, GradeDefinition> implements GradeDefinitionService {

}
