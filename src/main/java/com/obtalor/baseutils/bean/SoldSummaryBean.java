/*
 * Sums up sales as three Strings, count, days and value, with no parsing, so a price range is kept
 * as set and count or days must be converted before any arithmetic.
 */
package com.obtalor.baseutils.bean;

public class SoldSummaryBean {

    /**
     * count : 5
     * days : 30
     * value : $1300000 to $1999999
     */

    private String count;
    private String days;
    private String value;

    public String getCount() {
        return count;
    }

    public String getDays() {
        return days;
    }

    public String getValue() {
        return value;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
