/*
 * Shows the signed-in user's profile: the name, email and avatar, plus agent details shown as rows
 * of tags. initListener first draws the header from the cached user data, so the screen is not
 * blank while the request runs. Each onResume fetches the user info again, writes it back to
 * UserConfig and rebinds the views. Because of this, changes saved on screens opened from here,
 * such as the service area list, appear when the user comes back. The fetched bean is kept in
 * userInfo and passed to the edit, area list and information screens.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.baseutils.bean.UserInfoAreaBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.flowLayout.TagAdapter;
import com.obtalor.baseutils.flowLayout.TagFlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class UserProfile extends BaseActivity implements View.OnClickListener{

    private ImageView avatarView;
    private TagFlowLayout areasLayout;
    private TagFlowLayout languagesLayout;
    /**
     * All tag adapters share this field. Each getView call overwrites it with the TextView it
     * builds, so it holds only the last tag created.
     */
    TextView tagView;
    private TagFlowLayout jobTitleLayout;
    private TagFlowLayout experienceLayout;
    private TagFlowLayout descriptionLayout;
    private TagFlowLayout awardsLayout;
    /**
     * Created on the first resume and reused on later ones.
     */
    DialogLoading loadingDialog;

    /**
     * Null until the first successful fetch. onClick passes it on as it is for edit and about;
     * only the areas button checks it for null.
     */
    UserInfoBean userInfo;

    /**
     * The cast after startActivity needs context to be a BaseActivity, since openActivityAnim is
     * called on it.
     */
    public static void start(Context context){
        if(context == null){return;}
        Intent intent = new Intent(context, UserProfile.class);
        context.startActivity(intent);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        avatarView = findViewById(R.id.avatarView);
        areasLayout = findViewById(R.id.areasLayout);
        languagesLayout = findViewById(R.id.languagesLayout);
        jobTitleLayout = findViewById(R.id.jobTitleLayout);
        experienceLayout = findViewById(R.id.experienceLayout);
        descriptionLayout = findViewById(R.id.descriptionLayout);
        awardsLayout = findViewById(R.id.awardsLayout);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Fills the header from the locally cached user data before the network reply arrives. An
        // empty icon value falls back to the bundled default avatar; any other value is loaded as
        // a circle.
        setText(R.id.usernameView, UserConfig.getUserData().getUserName());
        setText(R.id.emailView, UserConfig.getUserData().getUserEmail());
        if(TextUtils.isEmpty(UserConfig.getUserData().getUserIcon())){
            Glide.with(this).load(R.mipmap.pic_default_user_avatar).into(avatarView);
        }else{
            Glide.with(this).load(UserConfig.getUserData().getUserIcon()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(avatarView);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.editBtn).setOnClickListener(this);
        findViewById(R.id.serviceAreasBtn).setOnClickListener(this);
        findViewById(R.id.aboutBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editBtn:
                UserProfileEdit.start(this, userInfo);
                break;
            case R.id.serviceAreasBtn:
                // With no loaded record or no agent data there is no area list to show, so the tap
                // is ignored.
                if(userInfo == null || userInfo.getAgent() == null){return;}
                UserProfileAreaList.start(this, userInfo.getAgent().getAreas());
                break;
            case R.id.aboutBtn:
                UserProfileInformation.start(this, userInfo);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(loadingDialog == null){
            loadingDialog = new DialogLoading(UserProfile.this);
        }
        loadingDialog.showLoading();

        // Runs on every resume, not only the first, so returning from any child screen reloads the
        // profile.
        UserApi.userInfo(0, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int taskId, String msg, Headers headers, Object object) {
                loadingDialog.dismiss();
                // The record is stored before the null check. A null reply therefore clears the
                // previous userInfo while leaving the views as they were.
                userInfo = (UserInfoBean) object;
                if(userInfo == null){return;}
                // The cache must be updated first, because bindUser reads the name and email back
                // from UserConfig rather than from the bean.
                UserConfig.updateUserData(userInfo);
                bindUser(userInfo);
            }

            @Override
            public void HttpFail(int taskId) {
                loadingDialog.dismiss();

                // Any failure to load the profile logs the user out and opens the start screen.
                UserConfig.exitLogin();
                ActivityUtils.finishAllActivity();
                ActivityUtils.openStartActivity();
            }
        });

    }

    /**
     * Redraws the profile from a fetched record. The name and email come from the cache that was
     * just updated; the avatar comes from the bean. With no agent object it stops after the
     * avatar, and every tag row keeps whatever it showed before. Likewise, empty area or language
     * lists and empty text fields leave their row untouched instead of clearing it.
     */
    private void bindUser(UserInfoBean bean){

        setText(R.id.usernameView, UserConfig.getUserData().getUserName());
        setText(R.id.emailView, UserConfig.getUserData().getUserEmail());
        if(TextUtils.isEmpty(bean.getAvatar())){
            Glide.with(this).load(R.mipmap.pic_default_user_avatar).into(avatarView);
        }else {
            Glide.with(this).load(bean.getAvatar()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(avatarView);
        }

        if(bean.getAgent() == null){return;}
        if(bean.getAgent().getAreas() != null && !bean.getAgent().getAreas().isEmpty()){
            // One tag per area, labelled with its label; the language row below uses the same
            // styling.
            areasLayout.setAdapter(new TagAdapter<UserInfoAreaBean>(bean.getAgent().getAreas()) {
                @Override
                public View getView(FlowLayout parent, int position, UserInfoAreaBean item) {
                    tagView = new TextView(UserProfile.this);
                    tagView.setText(item.getLabel());
                    tagView.setTextColor(BaseApplication.getResColor(R.color.colorAccent));
                    tagView.setBackgroundResource(R.drawable.drawable_user_profile_service_areas);
                    return tagView;
                }
            });
        }
        if(bean.getAgent().getLanguages() != null && !bean.getAgent().getLanguages().isEmpty()){
            languagesLayout.setAdapter(new TagAdapter<LanguageBean>(bean.getAgent().getLanguages()) {
                @Override
                public View getView(FlowLayout parent, int position, LanguageBean item) {
                    tagView = new TextView(UserProfile.this);
                    tagView.setText(item.getLabel());
                    tagView.setTextColor(BaseApplication.getResColor(R.color.colorAccent));
                    tagView.setBackgroundResource(R.drawable.drawable_user_profile_service_areas);
                    return tagView;
                }
            });
        }
        // Job title, description and awards each become a row with a single tag through addTag.
        if(!TextUtils.isEmpty(bean.getAgent().getJob_title())){
            addTag(jobTitleLayout, bean.getAgent().getJob_title());
        }

        // Empty values and "0" are skipped entirely. Otherwise the number picks a 1-based label
        // from profileUserExperience. With five labels, "3" shows index 2, "9" is capped to 5 and
        // shows index 4, and "-2" is raised to 1 and shows index 0.
        if(!TextUtils.isEmpty(bean.getAgent().getExperience()) && !TextUtils.equals(bean.getAgent().getExperience(), "0")){
            // clamp the experience value to the range of available labels
            int select = Integer.parseInt(bean.getAgent().getExperience());
            if(select > BaseApplication.getResArrayString(R.array.profileUserExperience).length){select = BaseApplication.getResArrayString(R.array.profileUserExperience).length;}
            if(select <= 0){select = 1;}
            addTag(experienceLayout, BaseApplication.getResArrayString(R.array.profileUserExperience)[select-1]);
        }

        if(!TextUtils.isEmpty(bean.getAgent().getService_description())){
            addTag(descriptionLayout, bean.getAgent().getService_description());
        }

        if(!TextUtils.isEmpty(bean.getAgent().getAwards())){
            addTag(awardsLayout, bean.getAgent().getAwards());
        }


    }

    /**
     * Wraps one string in a one-element list so it renders as a single styled tag. This replaces
     * any adapter the layout already had.
     */
    private void addTag(TagFlowLayout layout, String simpleStr){
        List<String> value = new ArrayList<>();
        value.add(simpleStr);
        layout.setAdapter(new TagAdapter<String>(value) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                tagView = new TextView(UserProfile.this);
                tagView.setText(item);
                tagView.setTextColor(BaseApplication.getResColor(R.color.colorAccent));
                tagView.setBackgroundResource(R.drawable.drawable_user_profile_service_areas);
                return tagView;
            }
        });
    }
}
