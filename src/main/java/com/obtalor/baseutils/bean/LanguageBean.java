/*
 * One language option with an alias, a label and a param, plus a selection flag that starts false
 * and changes only through setSelect; getParam prefers the alias over param.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LanguageBean implements Serializable {

    /**
     * alias : en
     * label : English
     *  param : English
     */
    private String alias;
    private String label;
    private String param;
    private boolean isSelect = false;

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }

    public String getParam() {
        // An alias that is null or empty falls through to param. For example, alias null with
        // param "English" yields "English", while alias "en" yields "en" whatever param holds.
        if (!TextUtils.isEmpty(getAlias())){
            return getAlias();
        }
        return param;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
