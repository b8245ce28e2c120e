package com.obtalor.baseutils.bean;

/**
 * One point of a dashboard trend series (searches or views): the day and its count.
 */
public class DashboardInfoTrendViewBean {

    private String date;
    private int count;

    public String getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }
}
