package com.obtalor.baseutils.bean;

/**
 * Section title (a letter) in the contact list.
 */
public class MainContactTableBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
