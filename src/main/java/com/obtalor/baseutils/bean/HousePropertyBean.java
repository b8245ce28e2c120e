package com.obtalor.baseutils.bean;

/**
 * Property type choice offered by the booking request filter.
 */
public class HousePropertyBean {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
