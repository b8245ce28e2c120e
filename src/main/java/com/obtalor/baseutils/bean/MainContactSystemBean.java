package com.obtalor.baseutils.bean;

/**
 * Fixed entry at the top of the contact list; type "1".."4" picks which one.
 */
public class MainContactSystemBean {

    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
