/*
 * Full-screen message dialog that shows one text over a coloured background and closes on its
 * close button or on a tap outside. The text can be passed directly or as a string resource id,
 * which is resolved when the dialog is constructed.
 */
package com.obtalor.oneroof.advantage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.uikit.R;

public class DialogToast extends BaseDialog implements View.OnClickListener {

    private String text;

    public DialogToast(Context context, String text) {
        super(context);
        this.text = text;
    }

    public DialogToast(Context context, int text) {
        super(context);
        // The resource is resolved here through BaseApplication, so text already holds a string by
        // the time initEvent displays it.
        this.text = BaseApplication.getResString(text);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorVideoBg);
        // MATCH_PARENT on both axes makes the window cover the whole screen instead of wrapping
        // its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_toast;
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        findViewById(R.id.nzmeImage).setOnClickListener(this);
        findViewById(R.id.outside).setOnClickListener(this);
        findViewById(R.id.rlvClose).setOnClickListener(this);
        findViewById(R.id.rlvOk).setOnClickListener(this);
        // The message is placed into the view with id nzmeImage. That view and rlvOk are
        // registered for clicks, but only rlvClose and outside are handled in onClick.
        setText(R.id.nzmeImage, text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlvClose:
            case R.id.outside:
                dismiss();
                break;
        }
    }
}
