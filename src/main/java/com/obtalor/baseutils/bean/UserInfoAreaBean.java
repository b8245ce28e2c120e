package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * An area an agent works in. isSelect is set on the client. Two beans are the same area when their
 * ids match, so a search result removes the copy of it that came in with the selection.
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

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfoAreaBean && Objects.equals(id, ((UserInfoAreaBean) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
