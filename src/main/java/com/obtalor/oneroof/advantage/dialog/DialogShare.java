/*
 * Bottom-anchored share sheet that spans the screen width over a transparent window background.
 * initView sets the popup animation, and initData places and sizes the window. initEvent registers
 * this dialog as the click handler for the outside area and for three share buttons.
 */
package com.obtalor.oneroof.advantage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

public class DialogShare extends BaseDialog implements View.OnClickListener {

    public DialogShare(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        getWindow().setWindowAnimations(R.style.popupAnimation);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        int width = ScreenUtil.getScreenWidth();
        // The width comes from ScreenUtil so the sheet fills the screen horizontally, while its
        // height wraps its content.
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        ProgressBar bar = findViewById(R.id.progressBar);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        findViewById(R.id.outside).setOnClickListener(this);
        findViewById(R.id.tvnWeChat).setOnClickListener(this);
        findViewById(R.id.tvnWeChatFriend).setOnClickListener(this);
        findViewById(R.id.tvnQQ).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the outside area closes the sheet. The other registered views reach the
            // default branch, which takes no action.
            case R.id.outside:
                dismiss();
                break;

            default:
                break;
        }
    }
}
