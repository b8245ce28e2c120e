package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * Office of an agent in the agent list (AgentListBean.office). Serializable because the
 * agent list bean travels as an intent extra.
 */
public class AgentOfficeBean implements Serializable {

    private String name;
    private String icon;
    private String bg_color;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBg_color() {
        return bg_color;
    }
}
