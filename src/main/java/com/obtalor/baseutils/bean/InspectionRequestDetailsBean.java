/*
 * Carries the full record of one inspection request: the requester's name, email and mobile
 * number, the start and end strings, the creation time, the id and the requested house as an
 * InspectionRequestHouseBean. Each method only reads or writes its own field, so a value is
 * whatever was last set, and any field never set reads as null.
 */
package com.obtalor.baseutils.bean;

public class InspectionRequestDetailsBean {

    private String create_at;
    private String email;
    /**
     * Kept as a String like start, and no order between start and end is checked here, so any
     * parsing or comparison is up to the caller.
     */
    private String end;
    private InspectionRequestHouseBean house;
    private String id;
    private String mobile_number;
    private String name;
    private String start;

    public String getCreate_at() {
        return create_at;
    }

    public String getEmail() {
        return email;
    }

    public String getEnd() {
        return end;
    }

    public InspectionRequestHouseBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setHouse(InspectionRequestHouseBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
