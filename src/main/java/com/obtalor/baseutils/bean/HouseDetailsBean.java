/*
 * Holds the full record of one house: address, room counts, areas, price, descriptions,
 * coordinates, listing number and time, view and search totals, images, an auction, agents as
 * AgentListBean and open homes as OpenHomeBean. Each field has a plain getter and setter and no
 * logic, so every value, including the numeric-looking ones, is a nullable String or object.
 * Unlike HouseListBean it does not implement Serializable, so it cannot be written with Java
 * serialization or passed where a Serializable is required.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class HouseDetailsBean {

    private String address;
    /**
     * auction is null when never set, so check it before reading.
     */
    private AuctionBean auction;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    /**
     * description and pure_description are separate fields, and no code derives one from the
     * other; each setter updates only its own field.
     */
    private String description;
    /**
     * Areas, price and room counts are raw strings, with no units or parsing here.
     */
    private String floor_area;
    private String id;
    private String land_area;
    /**
     * lat and lng are strings, so they must be parsed (for example with Double.parseDouble) before
     * use as coordinates, and either may be null.
     */
    private String lat;
    private String lng;
    private String list_at;
    private String list_no;
    private String price;
    private String pure_description;
    /**
     * search_count and view_count are strings; parse them before arithmetic.
     */
    private String search_count;
    private String teaser;
    private String type;
    private String update_at;
    private String view_count;
    /**
     * Each agent's getName falls back to first and last name when its own name is empty.
     */
    private List<AgentListBean> agents;
    private List<String> images;
    /**
     * Lists are returned as stored, so changes made through a getter's result alter this object's
     * list.
     */
    private List<OpenHomeBean> open_homes;


    public String getAddress() {
        return address;
    }

    public List<AgentListBean> getAgents() {
        return agents;
    }

    public AuctionBean getAuction() {
        return auction;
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

    public String getDescription() {
        return description;
    }



    public String getFloor_area() {
        return floor_area;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLand_area() {
        return land_area;
    }


    public String getList_at() {
        return list_at;
    }

    public String getList_no() {
        return list_no;
    }


    public List<OpenHomeBean> getOpen_homes() {
        return open_homes;
    }

    public String getPrice() {
        return price;
    }

    public String getPure_description() {
        return pure_description;
    }

    public String getSearch_count() {
        return search_count;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getView_count() {
        return view_count;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgents(List<AgentListBean> agents) {
        this.agents = agents;
    }

    public void setAuction(AuctionBean auction) {
        this.auction = auction;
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

    public void setDescription(String description) {
        this.description = description;
    }


    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }


    public void setList_at(String list_at) {
        this.list_at = list_at;
    }

    public void setList_no(String list_no) {
        this.list_no = list_no;
    }

    public void setOpen_homes(List<OpenHomeBean> open_homes) {
        this.open_homes = open_homes;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPure_description(String pure_description) {
        this.pure_description = pure_description;
    }

    public void setSearch_count(String search_count) {
        this.search_count = search_count;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    /**
     * These coordinate accessors come after the others but behave the same way, returning the
     * stored strings unchanged.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
