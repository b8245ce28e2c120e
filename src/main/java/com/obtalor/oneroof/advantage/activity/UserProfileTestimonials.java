/*
 * Edits or adds one testimonial text and returns it to the caller. An optional bean passed in
 * fills the text box. Saving non-empty text calls the edit endpoint when that bean has an id and
 * the add endpoint otherwise. On success the screen finishes with
 * ResultCode.USER_PROFILE_TESTIMONIALS and a new bean holding the id and the typed body. A failed
 * request only hides the loading dialog, leaving the screen open so the user can try again.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoTestimonialsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class UserProfileTestimonials extends BaseActivity {

    EditText bodyInput;
    private TextView saveButton;
    DialogLoading loadingDialog;
    UserInfoTestimonialsBean testimonial;

    /**
     * Opened for a result with request code 0; the bean goes under the same "bean" key that
     * initListener reads and that the result also uses.
     */
    public static void start(Context context, UserInfoTestimonialsBean testimonial) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileTestimonials.class);
        if (testimonial != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", testimonial);
            intent.putExtras(bundle);
        }
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.startActivityForResult(intent, 0);
        baseActivity.openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_testimonials;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_information_testimonials;
        return config;
    }

    @Override
    protected void initView(Bundle parms) {
        bodyInput = findViewById(R.id.advantage_user_profile_testimonials_et);
        // The save control is the toolbar's right-hand text view, which initData relabels.
        saveButton = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected void initListener(Bundle parms) {
        // A missing extra leaves testimonial null, which later selects the add path.
        testimonial = (UserInfoTestimonialsBean) getIntent().getSerializableExtra("bean");
        if (testimonial != null) {
            bodyInput.setText(testimonial.getBody());
        }
    }

    @Override
    protected void initData(Bundle parms) {

        saveButton.setText(BaseApplication.getResString(R.string.save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitTestimonial();
            }
        });
    }

    private void submitTestimonial() {
        // An empty body sends nothing and gives no feedback.
        if (TextUtils.isEmpty(bodyInput.getText())) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        // A bean without an id, or no bean at all, falls through to adding a new testimonial.
        if (testimonial != null && !TextUtils.isEmpty(testimonial.getId())) {
            // Edit
            UserApi.testimonialsEdit(0, testimonial.getId(), bodyInput.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int tag, String resultStr, Headers headers, Object resultJson) {
                    ToastUtil.show(R.string.tips_succeed);
                    loadingDialog.dismiss();
                    // The returned bean is new and has only the id and the current body set; other
                    // fields of the bean that was passed in are not carried over.
                    UserInfoTestimonialsBean bean = new UserInfoTestimonialsBean();
                    bean.setId(testimonial.getId());
                    bean.setBody(bodyInput.getText().toString());
                    returnTestimonial(bean);
                }
            });
        } else {
            // Add
            UserApi.testimonialsAdd(0, bodyInput.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int tag) {
                    loadingDialog.dismiss();
                }

                @Override
                public void HttpSucceed(int tag, String resultStr, Headers headers, Object resultJson) {
                    ToastUtil.show(R.string.tips_succeed);
                    loadingDialog.dismiss();
                    try {
                        // The new id is read from the "id" field of the JSON response body. If
                        // parsing fails, the trace is printed and the screen stays open with no
                        // result, although the success toast has already been shown.
                        JSONObject object = new JSONObject(resultStr);
                        UserInfoTestimonialsBean bean = new UserInfoTestimonialsBean();
                        bean.setId(object.getString("id"));
                        bean.setBody(bodyInput.getText().toString());
                        returnTestimonial(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Keyed as "bean" so the caller reads the result the same way the starter passed the input.
     */
    private void returnTestimonial(UserInfoTestimonialsBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        setResult(ResultCode.USER_PROFILE_TESTIMONIALS, intent);
        finish();
        closeActivityAnim();
    }

}
