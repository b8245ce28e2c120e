/*
 * Describes one upgrade booking for a listing. It records the booking reference, user and week,
 * the listing's id, number, address and image, and the package both as a HouseDetailsUpgradeBean
 * and as package_string. It also holds the price, the status, and the start, end and submit dates.
 * Every field but package_info is a String, and each accessor passes its value through unchanged.
 * Being Serializable, it needs package_info's class to be serializable too for writing to succeed.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class UserUpgradeBean implements Serializable {

    /**
     * Optional text that is null until set.
     */
    private String additional_info;
    private String booking_ref;
    private String booking_user;
    private String booking_week;
    /**
     * Dates are kept as text, with no parsing and no order check between start_date, end_date and
     * submit_date.
     */
    private String end_date;
    private String id;
    /**
     * list_no and listing_id are separate fields, and neither is computed from the other.
     */
    private String list_no;
    private String listing_address;
    private String listing_id;
    private String listing_image;
    private String name;
    /**
     * package_info and package_string are set independently; nothing here derives one from the
     * other, so they can disagree if only one is updated.
     */
    private HouseDetailsUpgradeBean package_info;
    private String package_string;
    /**
     * A String, so arithmetic needs parsing by the caller, and any formatting characters are kept
     * as set.
     */
    private String price;
    private String start_date;
    /**
     * Free text here, and no set of allowed values is checked.
     */
    private String status;
    private String submit_date;

    public String getAdditional_info() {
        return additional_info;
    }

    public String getBooking_ref() {
        return booking_ref;
    }

    public String getBooking_user() {
        return booking_user;
    }

    public String getBooking_week() {
        return booking_week;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getId() {
        return id;
    }

    public String getList_no() {
        return list_no;
    }

    public String getListing_address() {
        return listing_address;
    }

    public String getListing_id() {
        return listing_id;
    }

    public String getListing_image() {
        return listing_image;
    }

    public String getName() {
        return name;
    }

    public HouseDetailsUpgradeBean getPackage_info() {
        return package_info;
    }

    public String getPackage_string() {
        return package_string;
    }

    public String getPrice() {
        return price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public void setBooking_ref(String booking_ref) {
        this.booking_ref = booking_ref;
    }

    public void setBooking_user(String booking_user) {
        this.booking_user = booking_user;
    }

    public void setBooking_week(String booking_week) {
        this.booking_week = booking_week;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_no(String list_no) {
        this.list_no = list_no;
    }

    public void setListing_address(String listing_address) {
        this.listing_address = listing_address;
    }

    public void setListing_id(String listing_id) {
        this.listing_id = listing_id;
    }

    public void setListing_image(String listing_image) {
        this.listing_image = listing_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage_info(HouseDetailsUpgradeBean package_info) {
        this.package_info = package_info;
    }

    public void setPackage_string(String package_string) {
        this.package_string = package_string;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }
}
