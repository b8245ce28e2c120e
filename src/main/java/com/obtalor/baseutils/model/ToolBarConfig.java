/*
 * Mutable holder of toolbar and status-bar display settings. It defaults to a white back icon,
 * back navigation enabled and the primary toolbar colour, and the other resource ids start at 0.
 */
package com.obtalor.baseutils.model;

import com.obtalor.baseutils.R;

public class ToolBarConfig {
    public int titleResId = 0;
    public int titleColorResId = 0;
    public int navigateId = R.mipmap.icon_back_white;
    public String title;
    public boolean isOpenBack = true;
    public int backgroundDrawableResource = 0;
    public int ToolBarBackgroundColor = R.color.colorPrimary;
    public int StatusBarBackgroundColorRes = 0;
    public boolean isChangeStatusBarTextColor = false; //是否改变状态栏字体颜色

}
