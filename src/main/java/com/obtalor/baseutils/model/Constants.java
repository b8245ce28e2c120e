/*
 * Holds fixed base addresses for the REST API, WebSocket push service and mobile web pages, plus a
 * page size of 20.
 */
package com.obtalor.baseutils.model;

public class Constants {
    //==============接口地址=====================
    public static final String URL_HOST = "https://api.realty.example";  //正式环境
    public static final String WEBSOCKET_HOST = "wss://push.realty.example"; //正式环境消息推送接口地址
    public static final String URL_WAP = "https://web.realty.example"; //跳转到wap的地址
    public static final int pageSize = 20;

}
