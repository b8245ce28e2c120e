/*
 * A skill entry with a label and a selection flag that starts false; because the class is
 * Serializable, the flag's current value is written along with the label.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class SkillsBean implements Serializable {

    /**
     * label : Data Management
     */

    private String label;

    private boolean isSelect = false;

    public String getLabel() {
        return label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
