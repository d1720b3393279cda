/*
 * Looks up the grade definition service through BundleUtil by its interface class and casts the
 * result for callers.
 */
package kr.co.dormerex.greentrack.gradedefinition;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.gradedefinition.management.GradeDefinitionService;

public class GradeDefinitionServiceProxy {

    public static GradeDefinitionService getGradeDefinitionService() {
        return ((GradeDefinitionService) BundleUtil.getBundleServiceClass(GradeDefinitionService.class));
    }

}
