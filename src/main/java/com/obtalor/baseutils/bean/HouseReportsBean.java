/*
 * Holds five report totals (views, enquiries, searches, watches and appointments), each as a
 * String with a plain getter and setter. Values are not parsed here, so callers convert them
 * before arithmetic and treat null as never set.
 */
package com.obtalor.baseutils.bean;

public class HouseReportsBean {


    /**
     * No field is required, and a fresh instance has all five set to null.
     */
    private String views;
    private String enquiries;
    private String searches;
    private String watches;
    private String appointments;

    public String getAppointments() {
        return appointments;
    }

    public String getEnquiries() {
        return enquiries;
    }

    public String getSearches() {
        return searches;
    }

    public String getViews() {
        return views;
    }

    public String getWatches() {
        return watches;
    }

    public void setAppointments(String appointments) {
        this.appointments = appointments;
    }

    public void setEnquiries(String enquiries) {
        this.enquiries = enquiries;
    }

    public void setSearches(String searches) {
        this.searches = searches;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setWatches(String watches) {
        this.watches = watches;
    }

}
