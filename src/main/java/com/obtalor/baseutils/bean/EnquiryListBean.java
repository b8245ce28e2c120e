/*
 * Holds one enquiry entry and reports its row type through the MultiItemEntity interface of
 * BaseRecyclerViewAdapterHelper, so a multi-type adapter can choose a layout for each item. The
 * type is worked out from house on each call rather than stored.
 */
package com.obtalor.baseutils.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class EnquiryListBean implements MultiItemEntity {


    /**
     * FULL (0) and SIMPLE (1) must match the item types the adapter registers layouts for.
     */
    public static final int ENQUIRY_TYPE_FULL = 0;
    public static final int ENQUIRY_TYPE_SIMPLE = 1;

    private String body;
    private String create_at;
    private EnquiryFromBean from;
    private EnquiryHouseBean house;
    private String id;
    private List<String> questions;

    public String getBody() {
        return body;
    }

    public String getCreate_at() {
        return create_at;
    }

    public EnquiryFromBean getFrom() {
        return from;
    }

    public EnquiryHouseBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    /**
     * A null house gives ENQUIRY_TYPE_SIMPLE (1), and any house object, even one with every field
     * null, gives ENQUIRY_TYPE_FULL (0). Calling setHouse later changes the type this returns.
     */
    @Override
    public int getItemType() {
        if (getHouse() == null) {
            return ENQUIRY_TYPE_SIMPLE;
        } else {
            return ENQUIRY_TYPE_FULL;
        }
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setFrom(EnquiryFromBean from) {
        this.from = from;
    }

    public void setHouse(EnquiryHouseBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }


}
