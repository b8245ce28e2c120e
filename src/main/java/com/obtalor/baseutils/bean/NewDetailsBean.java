/*
 * Holds one article's details as Strings: subject, brief, body, author, cover image, publish time
 * and id. It is a plain holder. Each getter returns its field unchanged and each setter overwrites
 * it, with no defaults, checks or conversion, so a field never set reads as null.
 */
package com.obtalor.baseutils.bean;

public class NewDetailsBean {

    private String author;
    private String body;
    private String brief;
    private String cover_img;
    private String id;
    /**
     * Kept as text, so any date formatting is left to the caller.
     */
    private String publish_at;
    private String subject;

    public String getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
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

    public void setBody(String body) {
        this.body = body;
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
