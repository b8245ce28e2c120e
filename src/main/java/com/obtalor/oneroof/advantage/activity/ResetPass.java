/*
 * Lets the user type a new password, show or hide it, and submit it. A TextWatcher keeps the
 * submit button clickable and opaque only while the field is non-empty. The toggle swaps the field
 * between visible and hidden password input types and swaps the icon to match. Submitting sends
 * the text through UserApi.resetPass under a loading dialog and, on success, shows a toast and
 * opens MainActivity.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class ResetPass extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView submitButton;
    private ImageView togglePasswordButton;
    private EditText passwordInput;

    private DialogLoading loadingDialog;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config=new ToolBarConfig();
        config.navigateId=R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor= R.color.colorTransparent;
        config.backgroundDrawableResource=R.color.colorGrayBg;
        config.StatusBarBackgroundColorRes=R.color.colorGrayBg;
        config.isChangeStatusBarTextColor=true;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        submitButton=findViewById(R.id.activity_reset_pass_tv_done);
        togglePasswordButton=findViewById(R.id.activity_reset_pass_img_toggle);
        passwordInput=findViewById(R.id.activity_reset_pass_edt_password);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setText(R.id.activity_reset_pass_tv_title, BaseApplication.getResString(R.string.reset_pass_title));

        togglePasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
        // Runs after setOnClickListener, which marks the view clickable in Android, so an empty
        // field at start leaves the button non-clickable and faded.
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_reset_pass_img_toggle:
                // Only the exact visible-password type counts as shown; any other type, including
                // the field's initial one, switches to visible on tap.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    togglePasswordButton.setImageResource(R.mipmap.icon_pass_show);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                } else {
                    togglePasswordButton.setImageResource(R.mipmap.icon_pass_hint);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.activity_reset_pass_tv_done:
                // The dialog is created on the first submit and reused for later ones.
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // The field text is sent as entered, without trimming; a failure just hides the
                // dialog and leaves the screen open for another try.
                UserApi.resetPass(0, passwordInput.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int id, String result, Headers headers, Object bean) {
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.tips_succeed);
                        MainActivity.start(ResetPass.this);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Alpha 0.3 with clicks off marks the empty state; any text restores alpha 1 and clicks.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(passwordInput.getText())) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.3f);
        }
    }

    public static void start(Context context) {
        if (context==null)
            return;
        Intent intent=new Intent(context,ResetPass.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a ResetPass is already in the task, the activities
        // above it are closed instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
