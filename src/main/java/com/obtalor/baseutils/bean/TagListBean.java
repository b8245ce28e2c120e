/*
 * Holds one tag's id and label with the ids, names and count of its users; only id and label have
 * setters, so the other fields are filled in by whatever builds the bean.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A contact tag; user_ids is a comma-separated id list.
 */
public class TagListBean implements Serializable {

    private String id;
    private String label;
    private String user_ids;
    private String user_names;
    /**
     * Stored on its own and not computed from user_ids here, so it can differ from the number of
     * ids in that list.
     */
    private int user_count;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public String getUser_names() {
        return user_names;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
