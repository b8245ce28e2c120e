package com.obtalor.baseutils.bean;

/**
 * Auction of a listing (HouseDetailsBean.auction); start and end are server time strings.
 */
public class AuctionBean {

    private String address;
    private String start;
    private String end;

    public String getAddress() {
        return address;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
