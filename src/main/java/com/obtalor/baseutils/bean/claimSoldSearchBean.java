/*
 * One location entry with district, region and suburb ids, a level, coordinates as lat and lng
 * Strings, a label and a pure label. getPureLabel falls back to label when no pure label is set,
 * and every other accessor passes its value through unchanged.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

public class claimSoldSearchBean {
    /**
     * districtId : 0
     * id : TGL0W2k
     * label : Orewa
     * lat : -36.5945
     * level : 4
     * lng : 174.6973
     * pureLabel : Orewa
     * regionId : 1
     * suburbId : 12930
     */

    private String districtId;
    private String id;
    private String label;
    /**
     * Coordinates are Strings, so they must be parsed, for example with Double.parseDouble, before
     * use; a null or malformed value then throws.
     */
    private String lat;
    private String level;
    private String lng;
    private String pureLabel;
    private String regionId;
    private String suburbId;

    public String getDistrictId() {
        return districtId;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public String getPureLabel() {
        // TextUtils.isEmpty covers both null and "", so pureLabel null with label "Orewa" returns
        // "Orewa". If both are empty, the result is label's own value, which may be null.
        if (TextUtils.isEmpty(pureLabel)){
            return getLabel();
        }
        return pureLabel;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSuburbId() {
        return suburbId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPureLabel(String pureLabel) {
        this.pureLabel = pureLabel;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSuburbId(String suburbId) {
        this.suburbId = suburbId;
    }
}
