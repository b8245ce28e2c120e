/*
 * Holds a listing's street and room counts with getters only; the counts are strings, so they must
 * be parsed before any arithmetic.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Listing a system message refers to (SystemMessageBean.house).
 */
public class SystemMessageHouseBean implements Serializable {

    private String street;
    private String bedrooms;
    private String bathrooms;
    private String carspaces;

    public String getStreet() {
        return street;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }
}
