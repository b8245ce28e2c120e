/*
 * A region entry with a label and a selection flag that starts false and changes only through
 * setSelect.
 */
package com.obtalor.baseutils.bean;

public class RegionBean {

    /**
     * label : Auckland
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
