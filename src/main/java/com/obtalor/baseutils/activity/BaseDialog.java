/*
 * Abstract AlertDialog base. When the dialog is created it sets the content view from getLayoutId,
 * then calls initView, initData, initEvent and initListener in that order, passing the saved state
 * to all but initView. The setters are shortcuts for updating TextViews in that content by id.
 */
package com.obtalor.baseutils.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public abstract class BaseDialog extends AlertDialog {

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initEvent(Bundle savedInstanceState);

    protected abstract void initListener(Bundle savedInstanceState);

    protected abstract void initView();

    protected BaseDialog(Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData(savedInstanceState);
        initEvent(savedInstanceState);
        initListener(savedInstanceState);
    }

    public void setText(int resId, CharSequence text) {
        ((TextView) findViewById(resId)).setText(text);
    }

    /**
     * colorRes is a colour resource id resolved through BaseApplication, not a colour value.
     */
    public void setTextColorRes(int resId, int colorRes) {
        ((TextView) findViewById(resId)).setTextColor(BaseApplication.getResColor(colorRes));
    }

    public void setTextDrawableLeft(int resId, int drawableId) {
        ((TextView) findViewById(resId)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setToolTitle(CharSequence str) {
        ((TextView) findViewById(R.id.toolbar_common_title)).setText(str);
    }
}
