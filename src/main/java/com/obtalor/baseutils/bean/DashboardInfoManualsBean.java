/*
 * Holds one manual entry: id, subject, brief, author, cover image reference and publish time, all
 * as nullable strings with plain getters and setters.
 */
package com.obtalor.baseutils.bean;

public class DashboardInfoManualsBean {
    private String author;
    private String brief;
    /**
     * cover_img is kept as a raw string, and nothing here loads or checks it.
     */
    private String cover_img;
    private String id;
    /**
     * publish_at is unparsed text, so sorting or formatting by time needs parsing by the caller.
     */
    private String publish_at;
    private String subject;

    public String getAuthor() {
        return author;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getId() {
        return id;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public String getSubject() {
        return subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
