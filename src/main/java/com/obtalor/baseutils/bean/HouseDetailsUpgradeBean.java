/*
 * Holds one option record: id, name and custom name, brief, price, status, three week values, the
 * weekdays it covers as both a list and a string, and whether it is limited to one week. Fields
 * are plain, with getters and setters. isSelect adds a local selection flag that starts false.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the id comes from the class shape. The list
 * in week_days must also be serializable when non-null.
 */
public class HouseDetailsUpgradeBean implements Serializable {
    private String brief;
    private String custom_name;
    /**
     * feature_week, homepage_week and showcase_week are strings; nothing here parses them or
     * checks them against only_one_week.
     */
    private String feature_week;
    private String homepage_week;
    private String id;
    private String name;
    /**
     * The primitive booleans only_one_week and isSelect read false when never set, while the
     * String fields read null.
     */
    private boolean only_one_week;
    private String price;
    private String showcase_week;
    private String status;
    /**
     * week_days and week_days_string are independent: setting one does not update the other, so
     * callers keep them in step.
     */
    private List<String> week_days;
    private String week_days_string;
    private boolean isSelect = false;


    public String getBrief() {
        return brief;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public String getFeature_week() {
        return feature_week;
    }

    public String getHomepage_week() {
        return homepage_week;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getShowcase_week() {
        return showcase_week;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getWeek_days() {
        return week_days;
    }

    public String getWeek_days_string() {
        return week_days_string;
    }

    public boolean isOnly_one_week() {
        return only_one_week;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public void setFeature_week(String feature_week) {
        this.feature_week = feature_week;
    }

    public void setHomepage_week(String homepage_week) {
        this.homepage_week = homepage_week;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnly_one_week(boolean only_one_week) {
        this.only_one_week = only_one_week;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowcase_week(String showcase_week) {
        this.showcase_week = showcase_week;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeek_days(List<String> week_days) {
        this.week_days = week_days;
    }

    public void setWeek_days_string(String week_days_string) {
        this.week_days_string = week_days_string;
    }
}
