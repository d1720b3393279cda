/*
 * Holds the three strings that together name one grade definition: the factory, the grade type and
 * the grade, each read and written through a plain getter and setter.
 */
package kr.co.dormerex.greentrack.gradedefinition.management.data;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.info.access.FieldAccessor;

/**
 * Key of one grade: the factory, the grade type (e.g. Lot, Product, SubProduct) and the grade.
 */
public class GradeDefinitionKey extends FieldAccessor implements KeyInfo {

    /**
     * Setters store each part as given, with no check, so a null or blank part stays in the key
     * unchanged.
     */
    private String factoryName;
    private String gradeType;
    private String grade;

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

}
