/*
 * Integer result codes keyed by feature: profile, tags, contacts, house package time, booking
 * filter, sold claims, push and chat house sending.
 */
package com.obtalor.oneroof.advantage.constants;

public class ResultCode {


    public static final int USER_PROFILE_AREA_ADD = 1;

    public static final int USER_PROFILE_LANGUAGE = 2;

    public static final int USER_TAG_ADD_MEMBER = 3;

    public static final int USER_CONTACT_EDIT = 4;

    public static final int USER_CONTACT_TAG_EDIT = 5;

    public static final int USER_PROFILE_SKILLS = 6;

    public static final int USER_PROFILE_TESTIMONIALS = 7;

    public static final int HOUSE_PACKAGE_SELECT_TIME = 8;

    public static final int USER_BOOKING_REQUEST_FILTER = 9;

    public static final int CLAIM_SOLD_ADDRESS = 10;

    public static final int PUSH = 11;

    /**
     * Breaks the 1 to 11 run; a new code must avoid all twelve values to stay distinct.
     */
    public static final int USER_CHAT_SEND_HOUSE = 88;

}
