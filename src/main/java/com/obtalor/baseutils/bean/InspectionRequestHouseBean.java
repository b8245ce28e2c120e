/*
 * Describes the house attached to an inspection request and is used by both InspectionRequestBean
 * and InspectionRequestDetailsBean. Bedroom, bathroom and carspace counts and the price are all
 * Strings, so callers must format or parse them, and images is a list of strings.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class InspectionRequestHouseBean {

    private String address;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String id;
    /**
     * The list is stored and returned as the same reference, so changes made through getImages
     * show up in this bean; it is null until set.
     */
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
