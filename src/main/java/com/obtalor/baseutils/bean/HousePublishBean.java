package com.obtalor.baseutils.bean;

/**
 * Publish status choice offered by the booking request filter.
 */
public class HousePublishBean {

    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
