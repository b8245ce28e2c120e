/*
 * Represents one system message in a list and tells a multi-type list adapter which layout to use.
 * getItemType maps the activity code to one of four view types, and getDisplay_message falls back
 * to the raw message when no display text is set. A nested SystemMessageHouseBean holds house
 * data. isSelect starts false and changes only through setSelect.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class SystemMessageBean implements Serializable, MultiItemEntity {
    /**
     * These are the four values getItemType can return, 0 to 3. They must stay distinct because a
     * multi-item adapter picks a layout per item type.
     */
    public static final int MESSAGE_TYPE_RECOMMEND = 0;//  指向房产
    public static final int MESSAGE_TYPE_HOUSE = 1;//  显示在房产详情 出价  下线房产 最新房产 阻止用户
    public static final int MESSAGE_TYPE_SEARCH = 2;//  订阅搜索
    public static final int MESSAGE_TYPE_NEWS = 3;//  news


    /**
     * activity : 0
     * create_at : 1582361722
     * id : 64630
     * is_read : true
     * message : Motorolarzr
     * subject : testing
     * object_id : 2019080110061552597
     * cover_img :
     * url :
     */

    private String activity;
    private String cover_img;
    private String create_at;
    private String display_message;
    private String high_light;
    private SystemMessageHouseBean house;
    private String id;
    /**
     * This is a primitive, so it reads false until set; it is read through is_read().
     */
    private boolean is_read;
    private String message;
    private String object_id;
    private String subject;
    private String type;
    private String url;

    private boolean isSelect = false;


    public String getActivity() {
        return activity;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getDisplay_message() {
        // TextUtils.isEmpty treats null and "" the same, so either one falls back to message,
        // which may itself be null.
        if (TextUtils.isEmpty(display_message)){
            return getMessage();
        }
        return display_message;
    }

    public String getHigh_light() {
        return high_light;
    }

    public SystemMessageHouseBean getHouse() {
        return house;
    }

    public String getId() {
        return id;
    }

    /**
     * TextUtils.equals is null-safe, so a null activity matches no code and ends in
     * MESSAGE_TYPE_RECOMMEND. For example, activity "9" gives 3, "2" gives 2, "4" gives 1, and "0"
     * or "7" gives 0. The match is on exact text, so " 9" or "09" also give 0.
     */
    @Override
    public int getItemType() {
        if (TextUtils.equals(getActivity(),"9")){
            return MESSAGE_TYPE_NEWS;
        }else if (TextUtils.equals(getActivity(),"2")){
            return MESSAGE_TYPE_SEARCH;
        }else if (TextUtils.equals(getActivity(),"1") ||
                TextUtils.equals(getActivity(),"4") ||
                TextUtils.equals(getActivity(),"5") ||
                TextUtils.equals(getActivity(),"6")){
            return MESSAGE_TYPE_HOUSE;
        }else {
            return MESSAGE_TYPE_RECOMMEND;
        }
    }

    public String getMessage() {
        return message;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean is_read() {
        return is_read;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDisplay_message(String display_message) {
        this.display_message = display_message;
    }

    public void setHigh_light(String high_light) {
        this.high_light = high_light;
    }

    public void setHouse(SystemMessageHouseBean house) {
        this.house = house;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
