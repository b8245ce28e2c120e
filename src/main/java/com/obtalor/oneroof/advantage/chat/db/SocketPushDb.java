/*
 * LitePal-persisted record of one push, kept as an id and JSON with an update time and a shown
 * flag; there is no explicit constructor, so fields are set through setters.
 */
package com.obtalor.oneroof.advantage.chat.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SocketPushDb extends LitePalSupport {

    private long id;

    private String pushId;

    private String pushJson;

    /**
     * Defaults to 0 both in the column and in Java, so an unset time reads as 0.
     */
    @Column(defaultValue = "0")
    private long updateTime;

    /**
     * Starts false until setShowed(true) is called.
     */
    private boolean isShowed;

    public long getId() {
        return id;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushJson() {
        return pushJson;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushJson(String pushJson) {
        this.pushJson = pushJson;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
