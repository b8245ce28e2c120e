/*
 * Holds a date in two string forms, date and date_int, with two independent flags, isSelect and
 * isHaveSelect, both false until set. No method links the flags or the two date forms, so callers
 * keep them consistent.
 */
package com.obtalor.baseutils.bean;

public class CalendarBean {
    private String date;
    private String date_int;
    private boolean isSelect = false;
    private boolean isHaveSelect = false;

    public String getDate() {
        return date;
    }

    public String getDate_int() {
        return date_int;
    }

    public boolean isHaveSelect() {
        return isHaveSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_int(String date_int) {
        this.date_int = date_int;
    }

    public void setHaveSelect(boolean haveSelect) {
        isHaveSelect = haveSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
