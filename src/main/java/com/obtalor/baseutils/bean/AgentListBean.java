/*
 * Holds one agent record as mutable fields with getters and setters, plus a local selection flag.
 * getName is the only accessor with logic: it prefers the stored name and otherwise builds one
 * from first and last name. Other classes embed it, such as ClaimSoldListBean's user and
 * HouseDetailsBean's agents list.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming fields or methods breaks reading older serialized copies. office must also be
 * serializable when non-null.
 */
public class AgentListBean implements Serializable {


    private String first_name;
    private String last_name;
    private String email;
    private String icon;
    private String id;
    private String mobile;
    private String name;
    private AgentOfficeBean office;
    /**
     * Primitive selection flag, false until setSelect is called.
     */
    private boolean isSelect = false;



    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns name when it is non-empty, or when first and last name are both empty, so null or ""
     * can come back. Otherwise it joins the non-empty parts with one space: first "A" and last "B"
     * give "A B", and an empty first with last "B" gives "B". The result is rebuilt on every call
     * and never stored.
     */
    public String getName() {
        if (TextUtils.isEmpty(name) && (!TextUtils.isEmpty(getFirst_name()) || !TextUtils.isEmpty(getLast_name()))) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(getFirst_name())) {
                builder.append(getFirst_name());
            }
            if (!TextUtils.isEmpty(getLast_name())) {
                if (builder.length() != 0) {
                    builder.append(" ");
                }
                builder.append(getLast_name());
            }

            return builder.toString();
        } else {
            return name;
        }

    }

    public AgentOfficeBean getOffice() {
        return office;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice(AgentOfficeBean office) {
        this.office = office;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
