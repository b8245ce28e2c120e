/*
 * Holds one inspection request: its id, creation time, type and the house it concerns as a nested
 * InspectionRequestHouseBean, read and written through plain getters and setters.
 */
package com.obtalor.baseutils.bean;

public class InspectionRequestBean {

    /**
     * Public so that callers can compare the result of getType against it.
     */
    public static final String INSPECTION_REQUEST_TYPE_APPOINTMENT="1";

    private String create_at;
    private InspectionRequestHouseBean house;
    private String id;
    private String type;

    public String getCreate_at() {
        return create_at;
    }

    public InspectionRequestHouseBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setHouse(InspectionRequestHouseBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return INSPECTION_REQUEST_TYPE_APPOINTMENT;
    }
}
