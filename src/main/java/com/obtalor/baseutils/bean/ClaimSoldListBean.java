/*
 * Describes one sold listing entry: address, images, reference ids, sold date and price, status as
 * both text and id, a public-visibility flag, the office, and the agent as an AgentListBean. Every
 * property is a mutable field with a plain getter and setter. isSelect adds a local selection
 * state that starts false.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the id is derived from the class shape.
 * office and the list held in images must also be serializable when non-null, or writing an
 * instance throws NotSerializableException; user is an AgentListBean, which is Serializable.
 */
public class ClaimSoldListBean implements Serializable {
    private String address;
    private String id;
    private List<String> images;
    private String listing_agent;
    private OfficeBean office;
    private String publish_time;
    private String ref;
    /**
     * Kept apart from id, and nothing ties one to the other.
     */
    private String s_id;
    private String selling_period;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean show_to_public;
    private String sold_date;
    /**
     * sold_price and selling_period are plain strings that callers parse or format themselves.
     */
    private String sold_price;
    private String status;
    /**
     * status and status_id are set separately, so the text and the id can disagree if only one is
     * updated.
     */
    private String status_id;
    private AgentListBean user;
    private boolean isSelect = false;


    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getListing_agent() {
        return listing_agent;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getRef() {
        return ref;
    }

    public String getS_id() {
        return s_id;
    }

    public String getSelling_period() {
        return selling_period;
    }

    public String getSold_date() {
        return sold_date;
    }

    public String getSold_price() {
        return sold_price;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_id() {
        return status_id;
    }

    /**
     * Returns the embedded agent; its getName gives a first-and-last-name fallback when the
     * agent's own name is empty.
     */
    public AgentListBean getUser() {
        return user;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow_to_public() {
        return show_to_public;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setListing_agent(String listing_agent) {
        this.listing_agent = listing_agent;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelling_period(String selling_period) {
        this.selling_period = selling_period;
    }

    public void setShow_to_public(boolean show_to_public) {
        this.show_to_public = show_to_public;
    }

    public void setSold_date(String sold_date) {
        this.sold_date = sold_date;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setUser(AgentListBean user) {
        this.user = user;
    }
}
