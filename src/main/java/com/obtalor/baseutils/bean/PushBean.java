package com.obtalor.baseutils.bean;

/**
 * Payload of a notification: what it points at (object), that object's id, and a url for "web".
 */
public class PushBean {

    private String object;
    private String objectId;
    private String url;

    public String getObject() {
        return object;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return url;
    }
}
