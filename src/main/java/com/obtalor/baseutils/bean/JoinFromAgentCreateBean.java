/*
 * Plain mutable holder of six strings with no defaults or checks. Each setter stores whatever it
 * gets, including null or empty text, and each getter returns null for a field not yet set. A
 * screen reading it must therefore handle any missing value itself.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Details typed in when an agent creates an account, carried to the send-code screen as
 * an intent extra. Filled on the client only.
 */
public class JoinFromAgentCreateBean implements Serializable {

    /**
     * Every field can be null.
     */
    private String avatar;
    private String officeId;
    private String firstName;
    private String lastName;
    private String reaa;
    private String email;

    public String getAvatar() {
        return avatar;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getReaa() {
        return reaa;
    }

    public String getEmail() {
        return email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setReaa(String reaa) {
        this.reaa = reaa;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
