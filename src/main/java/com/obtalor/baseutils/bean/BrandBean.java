/*
 * Pairs a label with a selection flag that starts false; both have plain accessors and there is no
 * other logic.
 */
package com.obtalor.baseutils.bean;

public class BrandBean {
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
