package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * An area an agent works in. isSelect is set on the client.
 */
public class UserInfoAreaBean implements Serializable {

    private String id;
    private String label;
    private boolean isSelect = false;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
