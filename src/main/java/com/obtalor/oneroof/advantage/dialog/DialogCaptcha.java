/*
 * Shows a captcha image for an account and hands the typed answer back to the caller. The image is
 * fetched from the server each time the dialog is shown or the image is tapped. loadCaptcha shows
 * a shared loading spinner and calls UserApi.captcha. On success it loads the image address from
 * the response into the image view with Glide. The answer is delivered through the listener only
 * when the input is non-empty, and only after the dialog has been dismissed.
 */
package com.obtalor.oneroof.advantage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class DialogCaptcha extends BaseDialog implements View.OnClickListener {

    private String account;
    private ImageView captchaImage;
    private EditText captchaInput;
    private OnStringBackListener listener;
    private DialogLoading loadingDialog;

    public DialogCaptcha(Context context, String account, OnStringBackListener listener) {
        super(context);
        this.account = account;
        this.listener = listener;
    }

    /**
     * The loading dialog is created once and reused on later refreshes. Both callbacks dismiss it,
     * so a failed request just leaves the previous image in place.
     */
    private void loadCaptcha() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.showLoading();
        UserApi.captcha(0, account, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String json, Headers headers, Object object) {
                loadingDialog.dismiss();
                // A missing "scr" field or malformed JSON is caught and printed, leaving the image
                // unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String captcha = jsonObject.getString("scr");
                    Glide.with(getContext()).load(captcha).into(captchaImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.CENTER);

        captchaInput = findViewById(R.id.edtAnswer);
        captchaImage = findViewById(R.id.imgCaptcha);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_captcha;
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        captchaImage.setOnClickListener(this);
        findViewById(R.id.tvnLogin).setOnClickListener(this);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the answer field open the soft keyboard inside the
        // dialog. The hidden input state keeps the keyboard closed when the window first appears.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgCaptcha:
                loadCaptcha();
                break;

            case R.id.tvnLogin:
                // An empty answer only shows a hint toast and keeps the dialog open, so the
                // listener never receives an empty string.
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    ToastUtil.show(R.string.tips_input_captcha);
                    return;
                }

                dismiss();
                if (listener != null) {
                    listener.onStringBack(captchaInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void show() {
        // Every show requests a fresh captcha, so reopening the same dialog instance does not
        // reuse an earlier image.
        super.show();
        loadCaptcha();
    }
}
