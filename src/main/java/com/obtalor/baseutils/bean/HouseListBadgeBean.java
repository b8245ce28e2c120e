package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Badge shown on a listing row (HouseListBean.badge). Serializable because HouseListBean is.
 */
public class HouseListBadgeBean implements Serializable {

    private String label;

    public String getLabel() {
        return label;
    }
}
