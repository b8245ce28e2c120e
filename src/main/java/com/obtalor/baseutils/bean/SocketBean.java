package com.obtalor.baseutils.bean;

/**
 * One item of a websocket frame: the type of the item, its data, and the push id of an in-app push.
 */
public class SocketBean<T> {

    private String type;
    private T data;
    private String push_id;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public String getPush_id() {
        return push_id;
    }
}
