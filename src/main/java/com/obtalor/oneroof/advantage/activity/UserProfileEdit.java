/*
 * Lets the user edit basic profile fields (first and last name, email, work phone, gender, avatar)
 * and saves them through UserApi.editUserInfo. The UserInfoBean passed in by start() fills the
 * form in initListener, and a bean without an agent closes the screen at once. The avatarPath
 * field is shared state: it holds the current avatar value, then a local file chosen in the photo
 * picker, then the url returned by the upload. Saving checks the four text fields, shows the
 * loading dialog, uploads a newly picked avatar first when needed, and only then calls
 * submitProfile, whose callbacks dismiss the dialog.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Profile——Edit
 */
public class UserProfileEdit extends BaseActivity implements View.OnClickListener {
    private TextView saveButton;
    private ImageView avatarImage;
    /**
     * Avatar to send: the bean's avatar value, a local path from the photo picker, or the url
     * returned by the upload; null when there is none.
     */
    String avatarPath;
    /**
     * Created on the first save and reused; submitProfile and the upload callbacks dismiss it, so
     * they must only run after onClick has created and shown it.
     */
    DialogLoading loadingDialog;

    /**
     * Opens the editor with the bean as the serializable "bean" extra. The context must be a
     * BaseActivity because of the cast for the enter animation. A null context is ignored, and a
     * null bean still opens the screen, which then closes itself in initListener.
     */
    public static void start(Context context, UserInfoBean userInfoBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileEdit.class);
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
        return R.layout.activity_user_profile_edit;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.user_profile_edit_title;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveButton = findViewById(R.id.toolbar_common_tv_right);
        avatarImage = findViewById(R.id.user_profile_edit_iv_avatar);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Reads the bean from start(); with no bean or no agent it shows an error and closes,
        // otherwise only non-empty values are written, so blank ones keep the layout's defaults.
        Intent intent = getIntent();
        UserInfoBean userInfoBean = (UserInfoBean) intent.getSerializableExtra("bean");
        if (userInfoBean == null || userInfoBean.getAgent() == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        } else {
            if (!TextUtils.isEmpty(userInfoBean.getFirst_name())) {
                setText(R.id.user_profile_edit_et_first_name, userInfoBean.getFirst_name());
            }
            if (!TextUtils.isEmpty(userInfoBean.getLast_name())) {
                setText(R.id.user_profile_edit_et_last_name, userInfoBean.getLast_name());
            }
            if (!TextUtils.isEmpty(userInfoBean.getAgent().getEmail())) {
                setText(R.id.user_profile_edit_et_email, userInfoBean.getAgent().getEmail());
            }
            if (!TextUtils.isEmpty(userInfoBean.getWork_phone())) {
                setText(R.id.user_profile_edit_et_work_phone, userInfoBean.getWork_phone());
            }
            // Gender codes map to positions in profileUserGender: "1" to entry 0, "2" to entry 1,
            // and anything else, null included, to entry 2. submitProfile reverses this by
            // position, so a loaded value other than "1" or "2" is saved as "3".
            if (TextUtils.equals(userInfoBean.getGender(), "1")) {
                setText(R.id.user_profile_edit_et_gender, BaseApplication.getResArrayString(R.array.profileUserGender)[0]);
            } else if (TextUtils.equals(userInfoBean.getGender(), "2")) {
                setText(R.id.user_profile_edit_et_gender, BaseApplication.getResArrayString(R.array.profileUserGender)[1]);
            } else {
                setText(R.id.user_profile_edit_et_gender, BaseApplication.getResArrayString(R.array.profileUserGender)[2]);
            }
            // 头像
            if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                // Keeps the server avatar so it is resent unchanged if no new photo is picked; a
                // value starting with "http" skips the upload in onClick.
                avatarPath = userInfoBean.getAvatar();
                Glide.with(BaseApplication.getInstance())
                        .load(userInfoBean.getAvatar())
                        .apply(MyApplication.getInstance().getDefaultCircleOptions())
                        .into(avatarImage);
            } else {
                // With no avatar the placeholder is shown and avatarPath stays null, so
                // submitProfile leaves the avatar key out.
                avatarPath = null;
                Glide.with(BaseApplication.getInstance())
                        .load(R.mipmap.pic_default_user_avatar)
                        .apply(MyApplication.getInstance().getDefaultCircleOptions())
                        .into(avatarImage);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveButton.setText(BaseApplication.getResString(R.string.save));
        saveButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        findViewById(R.id.user_profile_edit_et_gender).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo selector's result code is handled, whatever the request code; the first
        // entry of the returned "list" becomes the new avatar, and being a local path it will be
        // uploaded on save.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("list");
                if (list != null && list.size() >= 1) {
                    avatarPath = null;
                    avatarPath = list.get(0);
                    // Previews the scaled bytes that the upload will also send, not the raw file.
                    Glide.with(this).load(ImageUtil.BitmapToByte(avatarPath, 150.0f)).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(avatarImage);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in the order first name, last name, email, work phone; only the first
            // empty one is reported, and gender is not required.
            case R.id.toolbar_common_tv_right: {
                boolean haveSelf = true;
                if (TextUtils.isEmpty(getViewText(R.id.user_profile_edit_et_first_name))) {
                    haveSelf = false;
                    ToastUtil.show(R.string.tips_input_firstName);
                } else if (TextUtils.isEmpty(getViewText(R.id.user_profile_edit_et_last_name))) {
                    haveSelf = false;
                    ToastUtil.show(R.string.tips_input_lastName);
                } else if (TextUtils.isEmpty(getViewText(R.id.user_profile_edit_et_email))) {
                    haveSelf = false;
                    ToastUtil.show(R.string.tips_input_email);
                } else if (TextUtils.isEmpty(getViewText(R.id.user_profile_edit_et_work_phone))) {
                    haveSelf = false;
                    ToastUtil.show(R.string.tips_input_phone);
                }
                if (!haveSelf) return;
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                //先把头像上传
                if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith("http") && !TextUtils.equals(avatarPath, "0")) {
                    try {
                        // The image is read again through ImageUtil.BitmapToByte and
                        // Base64-encoded; errors while reading or encoding land in the outer
                        // catch, which hides the dialog and shows an error.
                        UserApi.uploadingPic(0, Base64.encodeToString(ImageUtil.BitmapToByte(avatarPath, 150.0f), Base64.DEFAULT), new HttpListener() {
                            @Override
                            public void HttpSucceed(int what, String response, Headers headers, Object tag) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // Replaces the local path with the uploaded url before
                                    // submitting, so the profile request carries the remote
                                    // address; a response without "url" throws and ends in the
                                    // error toast.
                                    avatarPath = json.getString("url");
                                    submitProfile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadingDialog.dismiss();
                                    ToastUtil.show(R.string.tips_error);
                                }
                            }

                            @Override
                            public void HttpFail(int what) {
                                // On upload failure the dialog is hidden and nothing is submitted,
                                // so the user can tap save again.
                                loadingDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        ToastUtil.show(R.string.tips_error);
                    }
                } else {
                    submitProfile();
                }
            }
            break;
            case R.id.user_profile_edit_iv_avatar: {
                PhotoSelectorActivity.start(this, "1", 0, null);
            }
            break;
            case R.id.user_profile_edit_et_gender: {
                new AlertDialog.Builder(this).setTitle(R.string.user_profile_edit_gender).setItems(BaseApplication.getResArrayString(R.array.profileUserGender), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the chosen label into the gender field; submitProfile later turns
                        // it back into a code by its position.
                        setText(R.id.user_profile_edit_et_gender, BaseApplication.getResArrayString(R.array.profileUserGender)[which]);
                    }
                }).show();
            }
            break;
        }
    }

    /**
     * Sends the form as string params: names, phone and email always, avatar only when set.
     * Success shows a toast and closes the screen with the exit animation; failure only hides the
     * dialog, so the edits stay on screen.
     */
    final void submitProfile() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatarPath)) {
            params.put("avatar", avatarPath);
        }
        params.put("lastName", getViewText(R.id.user_profile_edit_et_last_name));
        params.put("firstName", getViewText(R.id.user_profile_edit_et_first_name));
        params.put("workPhone", getViewText(R.id.user_profile_edit_et_work_phone));
        params.put("email", getViewText(R.id.user_profile_edit_et_email));
        if (!TextUtils.isEmpty(getViewText(R.id.user_profile_edit_et_gender))) {
            // The code is the label's position plus one: the second label gives "2", and text not
            // found in the array gives indexOf -1 and so "0".
            int index = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserGender)).indexOf(getViewText(R.id.user_profile_edit_et_gender)) + 1;
            params.put("gender", String.valueOf(index));
        }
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
}
