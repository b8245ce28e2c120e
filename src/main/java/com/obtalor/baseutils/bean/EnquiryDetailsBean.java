/*
 * Holds one enquiry with body, creation time, sender, related house, id and question list, plus a
 * timeline of EnquiryListBean entries. It carries the same fields as EnquiryListBean but is not a
 * MultiItemEntity itself. Only the timeline entries choose their row type.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class EnquiryDetailsBean {
    private String body;
    private String create_at;
    private EnquiryFromBean from;
    private EnquiryHouseBean house;
    private String id;
    private List<String> questions;
    /**
     * Through EnquiryListBean.getItemType, each timeline entry reports type 1 when its house is
     * null and type 0 otherwise.
     */
    private List<EnquiryListBean> timeline;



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

    public List<String> getQuestions() {
        return questions;
    }

    public List<EnquiryListBean> getTimeline() {
        return timeline;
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

    public void setTimeline(List<EnquiryListBean> timeline) {
        this.timeline = timeline;
    }

}
