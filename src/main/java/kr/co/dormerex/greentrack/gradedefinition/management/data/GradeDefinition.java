/*
 * Holds one grade definition record: a key plus a description and two flag strings, with
 * user-defined fields inherited from UdfAccessor. Implementing DataInfo over GradeDefinitionKey
 * lets generic service code read and replace the record's key.
 */
package kr.co.dormerex.greentrack.gradedefinition.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class GradeDefinition extends UdfAccessor implements DataInfo<GradeDefinitionKey> {
    /**
     * Stays null until setKey is called.
     */
    private GradeDefinitionKey key;
    private String description;
    /**
     * Setters store flag values as given, with no checks or conversion.
     */
    private String quantityFlag;
    private String initialFlag;

    @Override
    public GradeDefinitionKey getKey() {
        return key;
    }

    @Override
    public void setKey(GradeDefinitionKey key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantityFlag() {
        return quantityFlag;
    }

    public void setQuantityFlag(String quantityFlag) {
        this.quantityFlag = quantityFlag;
    }

    public String getInitialFlag() {
        return initialFlag;
    }

    public void setInitialFlag(String initialFlag) {
        this.initialFlag = initialFlag;
    }
}
