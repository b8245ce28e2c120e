/*
 * Contact row whose every field has a setter, so list code can build or change rows itself as well
 * as receive them filled.
 */
package com.obtalor.baseutils.bean;

/**
 * A contact row. sortLetters (the section letter) and isSelect are set on the client.
 */
public class MainContactAgentBean {

    private String id;
    private String userName;
    private String alias;
    private String avatar;
    private String netease_id;
    /**
     * Set on the client; null until setSortLetters is called.
     */
    private String sortLetters;
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean isSelect = false;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNetease_id(String netease_id) {
        this.netease_id = netease_id;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
