/*
 * Gives each house listing state a string code: positive for on sale or rent, negative for sold,
 * estimated and new homes.
 */
package com.obtalor.baseutils.model;

public class HouseType {
    public static final String BUY = "1";   //出售中房屋
    public static final String RENT = "5";  //正在出租房屋
    public static final String SOLD = "-99"; //已售房屋
    public static final String SOLD_AGENT = "-102"; //-其代理人售出
    public static final String ESTIMATE = "-666";  //估价房屋
    public static final String NEW_HOMES = "-103";  //在售新房

}
