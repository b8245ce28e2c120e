/*
 * Plain Serializable holder for one testimonial's id and text, each with a getter and setter and
 * no other logic.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A testimonial on an agent's profile.
 */
public class UserInfoTestimonialsBean implements Serializable {

    private String id;
    private String body;

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
