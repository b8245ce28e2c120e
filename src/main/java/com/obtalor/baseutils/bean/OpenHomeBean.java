package com.obtalor.baseutils.bean;

/**
 * One open home time of a listing; start and end are server time strings.
 */
public class OpenHomeBean {

    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
