package com.obtalor.baseutils.bean;

/**
 * Data of an "event" websocket item, passed on to the event observers.
 */
public class SocketEventBean {

    private String type;
    private Object data;
}
