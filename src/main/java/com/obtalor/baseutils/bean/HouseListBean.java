/*
 * Holds one row of a house list: address, rooms, price, teaser, images, a badge, listing and
 * offline times, publish status, an active value, and view and enquiry totals. Every field is a
 * mutable, nullable value with a plain getter and setter, and no method derives or validates
 * anything.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so adding or renaming members changes the
 * derived id. badge and the images list must also be serializable when non-null, or writing an
 * instance throws NotSerializableException.
 */
public class HouseListBean implements Serializable {
    /**
     * active is a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String active;
    private String address;
    private HouseListBadgeBean badge;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    /**
     * enquiry_count and view_count are strings; parse them before arithmetic and handle null.
     */
    private String enquiry_count;
    private String id;
    private List<String> images;
    private String list_at;
    /**
     * list_at and offline_at are unparsed time strings, and nothing checks their order.
     */
    private String offline_at;
    private String price;
    private String publish_status;
    private String teaser;
    private String view_count;


    public String getActive() {
        return active;
    }

    public String getAddress() {
        return address;
    }

    public HouseListBadgeBean getBadge() {
        return badge;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getEnquiry_count() {
        return enquiry_count;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, which may be null or empty, so callers reading the first
     * image must check both.
     */
    public List<String> getImages() {
        return images;
    }

    public String getList_at() {
        return list_at;
    }

    public String getOffline_at() {
        return offline_at;
    }

    public String getPrice() {
        return price;
    }

    public String getPublish_status() {
        return publish_status;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getView_count() {
        return view_count;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBadge(HouseListBadgeBean badge) {
        this.badge = badge;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setEnquiry_count(String enquiry_count) {
        this.enquiry_count = enquiry_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setList_at(String list_at) {
        this.list_at = list_at;
    }

    public void setOffline_at(String offline_at) {
        this.offline_at = offline_at;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }


}
