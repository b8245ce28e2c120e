/*
 * Edits an agent's service details: description, awards, job title, years of experience and spoken
 * languages. initListener fills the form from the UserInfoBean passed by start(), and
 * selectedLanguages holds the chosen languages, shown as tags through LanguageTagAdapter. Tapping
 * the language field opens UserProfileInformationLanguage with the current choices joined into one
 * string; its result replaces selectedLanguages and rebuilds the tags. Saving sends only the
 * non-empty fields to UserApi.editUserInfo behind a loading dialog and closes the screen on
 * success.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.flowLayout.TagFlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

/**
 * Profile——Service information
 */
public class UserProfileInformation extends BaseActivity implements View.OnClickListener {
    private TextView saveButton;
    private TagFlowLayout languageFlow;
    /**
     * Languages currently chosen; this same list is handed to each LanguageTagAdapter, and
     * whenever it changes it is cleared and refilled in place, then given a new adapter.
     */
    private List<LanguageBean> selectedLanguages = new ArrayList<>();
    /**
     * Created on the first save and reused; the request callbacks dismiss it.
     */
    DialogLoading loadingDialog;

    /**
     * Opens the screen with the bean as the "bean" extra. The context must be a BaseActivity for
     * the cast, a null context is ignored, and a null bean makes the screen close itself on load.
     */
    public static void start(Context context, UserInfoBean userInfoBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileInformation.class);
        if (userInfoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", userInfoBean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_information;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.user_profile_service_information;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveButton = findViewById(R.id.toolbar_common_tv_right);
        languageFlow = findViewById(R.id.user_profile_information_flow_layout_language);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        Intent intent = getIntent();
        UserInfoBean userInfoBean = (UserInfoBean) intent.getSerializableExtra("bean");
        // Without a bean or agent the screen reports an error and closes; otherwise awards,
        // description and job title are written as they are, even when null.
        if (userInfoBean == null || userInfoBean.getAgent() == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            setText(R.id.user_profile_information_et_awards, userInfoBean.getAgent().getAwards());
            setText(R.id.user_profile_information_et_already_described, userInfoBean.getAgent().getService_description());
            setText(R.id.user_profile_information_et_job_title, userInfoBean.getAgent().getJob_title());
            // Experience is a 1-based position in profileUserExperience, clamped into range before
            // the lookup: with three entries, "5" becomes 3 and shows the third label. Empty or
            // "0" leaves the field blank, so a later save leaves experience out.
            if (!TextUtils.isEmpty(userInfoBean.getAgent().getExperience()) && !TextUtils.equals(userInfoBean.getAgent().getExperience(), "0")) {
                int index = Integer.parseInt(userInfoBean.getAgent().getExperience());
                if (index > BaseApplication.getResArrayString(R.array.profileUserExperience).length) {
                    index = BaseApplication.getResArrayString(R.array.profileUserExperience).length;
                }
                if (index <= 0) {
                    index = 1;
                }
                setText(R.id.user_profile_information_et_experience, BaseApplication.getResArrayString(R.array.profileUserExperience)[index - 1]);
            }
            // Copies the agent's languages into the shared list; when the agent has none, the list
            // stays empty and no tags are shown.
            if (userInfoBean.getAgent().getLanguages() != null) {
                selectedLanguages.clear();
                for (LanguageBean languageBean : userInfoBean.getAgent().getLanguages()) {
                    selectedLanguages.add(languageBean);
                }
            }
            LanguageTagAdapter tagAdapter = new LanguageTagAdapter(this, selectedLanguages);
            languageFlow.setAdapter(tagAdapter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveButton.setText(BaseApplication.getResString(R.string.save));
        saveButton.setOnClickListener(this);
        findViewById(R.id.user_profile_information_et_language).setOnClickListener(this);
        findViewById(R.id.user_profile_information_et_experience).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the language screen's result code is handled. That screen returns its whole list
        // with select flags, so only flagged entries are kept: choosing none clears the tags,
        // while an empty or null returned list leaves the previous choice untouched.
        if (resultCode == ResultCode.USER_PROFILE_LANGUAGE) {
            if (getIntent() != null) {
                List<LanguageBean> list = (List<LanguageBean>) data.getSerializableExtra("list");
                if (list != null && !list.isEmpty()) {
                    LogUtils.logChat("list:" + list.size());
                    selectedLanguages.clear();
                    for (LanguageBean languageBean : list) {
                        if (languageBean.isSelect()) {
                            selectedLanguages.add(languageBean);
                        }
                    }
                    LanguageTagAdapter tagAdapter = new LanguageTagAdapter(this, selectedLanguages);
                    languageFlow.setAdapter(tagAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right: {
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // A blank field is left out of the request rather than sent as an empty value.
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(getViewText(R.id.user_profile_information_et_already_described))) {
                    params.put("description", getViewText(R.id.user_profile_information_et_already_described));
                }
                if (!TextUtils.isEmpty(getViewText(R.id.user_profile_information_et_awards))) {
                    params.put("awards", getViewText(R.id.user_profile_information_et_awards));
                }
                if (!TextUtils.isEmpty(getViewText(R.id.user_profile_information_et_experience))) {
                    // The code is the label's position plus one, matching the lookup in
                    // initListener; a label not in the array gives indexOf -1 and so "0".
                    int index = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserExperience)).indexOf(getViewText(R.id.user_profile_information_et_experience)) + 1;
                    params.put("experience", String.valueOf(index));
                }
                String languages = joinLanguageParams();
                if (!TextUtils.isEmpty(languages)) {
                    params.put("language", languages);
                }
                if (!TextUtils.isEmpty(getViewText(R.id.user_profile_information_et_job_title))) {
                    params.put("jobTitle", getViewText(R.id.user_profile_information_et_job_title));
                }
                // Success shows a toast and closes the screen; failure only hides the dialog, so
                // the entries stay for another try.
                UserApi.editUserInfo(0, params, new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String response, Headers headers, Object tag) {
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.tips_succeed);
                        finish();
                        closeActivityAnim();
                    }

                    @Override
                    public void HttpFail(int what) {
                        loadingDialog.dismiss();
                    }
                });
            }
            break;
            case R.id.user_profile_information_et_language: {
                // Passes the current choices as a comma string, or no extra when none are chosen;
                // the new selection comes back through onActivityResult.
                UserProfileInformationLanguage.start(this, joinLanguageParams());
            }
            break;
            case R.id.user_profile_information_et_experience: {
                new AlertDialog.Builder(this).setTitle(R.string.user_profile_service_information_experience).setItems(BaseApplication.getResArrayString(R.array.profileUserExperience), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the picked label; the save turns it back into a code by its
                        // position.
                        setText(R.id.user_profile_information_et_experience, BaseApplication.getResArrayString(R.array.profileUserExperience)[which]);
                    }
                }).show();
            }
            break;
        }
    }

    /**
     * Joins the param of each chosen language with commas in list order, so "en" and "fr" give
     * "en,fr". It returns null for an empty list, which keeps "language" out of the request and
     * the extra out of the picker intent.
     */
    private String joinLanguageParams() {
        if (selectedLanguages == null || selectedLanguages.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (LanguageBean item : selectedLanguages) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(item.getParam());
        }
        return sb.toString();
    }
}
