package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An office (of an agent, a claimed sale, or a brand's office list). isSelect is set on the client.
 */
public class OfficeBean implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String brand;
    private boolean isSelect = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBrand() {
        return brand;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
