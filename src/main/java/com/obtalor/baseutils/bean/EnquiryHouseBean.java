/*
 * Holds a summary of a house attached to an enquiry: address, bedroom, bathroom and car-space
 * counts, price, id and image list, all as nullable values with plain accessors.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

/**
 * Whether this object is present decides an enquiry's row type: EnquiryListBean.getItemType
 * returns 0 when house is set and 1 when it is null.
 */
public class EnquiryHouseBean{
    private String address;
    /**
     * The counts are strings, not numbers, so parse them before comparing.
     */
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String id;
    private List<String> images;
    private String price;

    public String getAddress() {
        return address;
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

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
