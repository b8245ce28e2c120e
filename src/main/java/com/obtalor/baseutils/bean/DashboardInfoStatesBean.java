/*
 * Holds four dashboard totals (booking, lead, listing and sold), each as a String with a plain
 * getter and setter. Callers parse them before arithmetic and handle null when a value was never
 * set.
 */
package com.obtalor.baseutils.bean;

public class DashboardInfoStatesBean {
    private String booking;
    private String lead;
    private String listing;
    private String sold;


    public String getBooking() {
        return booking;
    }

    public String getLead() {
        return lead;
    }

    public String getListing() {
        return listing;
    }

    public String getSold() {
        return sold;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setListing(String listing) {
        this.listing = listing;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }
}
