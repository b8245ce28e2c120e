package com.obtalor.baseutils.bean;

/**
 * One stage in a listing's history; timestamp is a server time string.
 */
public class HouseStageBean {

    private String title;
    private String sub_title;
    private String timestamp;

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
