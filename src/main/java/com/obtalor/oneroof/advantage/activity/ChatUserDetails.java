/*
 * Shows one user's profile, looked up by the userId extra, and adapts the screen to whether that
 * user is already a contact. initListener rejects a missing id with an error toast and closes;
 * otherwise loadUserDetails requests the user, takes the first entry of the returned array and
 * hands it to showUserDetails, which stores it in friend, passes it to ContactDao.addContact and
 * fills the views. friend stays null until that succeeds, and onClick ignores every tap until
 * then. Results carrying ResultCode.USER_CONTACT_EDIT either supply an updated bean to show
 * directly or trigger a fresh load; a successful add-contact also reloads.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.FriendBean;
import com.obtalor.baseutils.bean.TagListBean;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.Objects;

import okhttp3.Headers;

public class ChatUserDetails extends BaseActivity implements View.OnClickListener {

    private ImageView moreImage, avatarImage;

    private String userId;
    /**
     * Set only by showUserDetails; while null, onClick ignores every tap.
     */
    private FriendBean friend;

    private DialogLoading loadingDialog;

    /**
     * The id travels as the userId extra read in initListener; an empty or absent id makes the new
     * screen close itself. The context must be a BaseActivity for the animation cast.
     */
    public static void start(Context context, String userId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetails.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_details_user;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.chat_user_details_title;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar's right image becomes the more button, which opens settings and is hidden
        // for non-contacts by showUserDetails.
        moreImage = findViewById(R.id.toolbar_common_img_right);
        avatarImage = findViewById(R.id.activity_chat_details_user_avatar);

        moreImage.setImageResource(R.mipmap.icon_more);

        getWindow().setBackgroundDrawableResource(R.color.colorGrayBg);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");

        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        loadUserDetails();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        moreImage.setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_mail).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_tag_layout).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_group_layout).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_group).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_tag).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_add_contact).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_phone_call).setOnClickListener(this);
        findViewById(R.id.activity_chat_details_user_phone_text).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen returning USER_CONTACT_EDIT triggers this
        // whatever request code it was started with. A returned bean is shown without a request;
        // otherwise the details are fetched again.
        if (ResultCode.USER_CONTACT_EDIT == resultCode) {
            if (null != data && null != data.getSerializableExtra("bean")) {
                showUserDetails((FriendBean) data.getSerializableExtra("bean"));
            } else {
                loadUserDetails();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every click target needs the loaded friend, so taps before the first successful load are
        // ignored.
        if (null == friend) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_common_img_right:
                ChatUserDetailsSetting.start(this, userId);
                break;
            case R.id.activity_chat_details_user_add_contact:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(ChatUserDetails.this);
                }
                loadingDialog.showLoading();
                // After success the loading dialog is dismissed and at once reopened by
                // loadUserDetails; if that reload fails, its HttpFail closes this screen.
                UserApi.contactAdd(0, userId, new HttpListener() {

                    @Override
                    public void HttpFail(int what) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void HttpSucceed(int what, String response, Headers responseHeaders, Object obj) {
                        loadingDialog.dismiss();
                        // Reloaded so the screen switches to its contact form.
                        loadUserDetails();
                    }
                });
                break;
            case R.id.activity_chat_details_user_phone_call:
                // Calls the first number of a comma-separated list, e.g. "5551,5552" dials "5551";
                // with no remark or no phone the tap does nothing.
                if (friend.getRemark() == null || TextUtils.isEmpty(friend.getRemark().getPhone())) {
                    return;
                }
                CallUtils.call(this, friend.getRemark().getPhone().split(",")[0]);
                break;
            case R.id.activity_chat_details_user_mail:
            // The description, tag row and group row open ChatUserDetailsSet, while the group and
            // tag items open ChatUserDetailsContact; each receives the loaded friend.
            case R.id.activity_chat_details_user_tag_layout:
                ChatUserDetailsSet.start(this, friend);
                break;
            case R.id.activity_chat_details_user_group:
            case R.id.activity_chat_details_user_tag:
                ChatUserDetailsContact.start(this, friend);
                break;
            case R.id.activity_chat_details_user_group_layout:
                ChatUserDetailsSet.start(this, friend);
                break;
        }
    }

    /**
     * 请求好友详情
     */
    private void loadUserDetails() {
        // Shares one loading dialog with the add-contact request. Any failure, or a response
        // without a non-null first entry, closes the screen, also when this runs as a reload after
        // an edit result or an added contact.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        UserApi.userDetails(
                0,
                userId,
                FriendBean[].class,
                new HttpListener() {
                    @Override
                    public void HttpFail(int what) {
                        loadingDialog.dismiss();
                        finish();
                        closeActivityAnim();
                    }

                    @Override
                    public void HttpSucceed(int what, String response, Headers responseHeaders, Object obj) {
                        loadingDialog.dismiss();

                        FriendBean[] friendBeans = (FriendBean[]) obj;
                        // Only the first bean of the array is used; further entries are ignored.
                        if (null != friendBeans && friendBeans.length != 0 && null != friendBeans[0]) {
                            showUserDetails(friendBeans[0]);
                        } else {
                            ToastUtil.show(R.string.tips_error);
                            finish();
                            closeActivityAnim();
                        }
                    }
                }
        );
    }

    /**
     * 显示好友详情，并根据当前是否为联系人等，调整UI
     */
    private void showUserDetails(FriendBean bean) {
        // A null bean leaves friend and every view unchanged.
        if (null == bean) {
            return;
        }
        friend = bean;

        // Each shown bean is passed to ContactDao.addContact, whether or not isContact() is true.
        ContactDao.addContact(bean);

        // Non-contacts see the default name and an add-contact button; contacts get the more
        // button, the alias and nickname lines and the tag and group section. Each branch sets
        // every toggled view both ways, so a reload after adding a contact flips the whole layout.
        if (!bean.isContact()) {
            moreImage.setVisibility(View.GONE);
            findViewById(R.id.activity_chat_details_user_niname_alias).setVisibility(View.GONE);
            findViewById(R.id.activity_chat_details_user_niname_default).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_chat_details_user_niname_name).setVisibility(View.GONE);
            findViewById(R.id.activity_chat_details_user_add_contact).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_chat_details_user_tag_group_layout).setVisibility(View.GONE);
        } else {
            moreImage.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_chat_details_user_niname_alias).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_chat_details_user_niname_default).setVisibility(View.GONE);
            findViewById(R.id.activity_chat_details_user_niname_name).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_chat_details_user_add_contact).setVisibility(View.GONE);
            findViewById(R.id.activity_chat_details_user_tag_group_layout).setVisibility(View.VISIBLE);
        }

        // An empty avatar URL uses the bundled default picture without calling Glide; a set one is
        // loaded with the app's shared circle options.
        if (TextUtils.isEmpty(bean.getAvatar())) {
            avatarImage.setImageResource(R.mipmap.pic_default_user_avatar);
        } else {
            Glide.with(this).load(bean.getAvatar())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(avatarImage);
        }

        // The name is first name, a tab, then last name. A null part is left empty.
        StringBuilder name = new StringBuilder()
                .append(Objects.toString(bean.getFirst_name(), ""))
                .append("\t")
                .append(Objects.toString(bean.getLast_name(), ""));
        // The same name fills the default line for non-contacts and, prefixed with "Nickname: ",
        // the line contacts see.
        setText(R.id.activity_chat_details_user_niname_default, name);
        setText(R.id.activity_chat_details_user_niname_name, "Nickname: " + name);
        // The alias line falls back to the full name when there is no remark or its alias is
        // empty.
        if (null == bean.getRemark() || TextUtils.isEmpty(bean.getRemark().getAlias())) {
            setText(R.id.activity_chat_details_user_niname_alias, name);
        } else {
            setText(R.id.activity_chat_details_user_niname_alias, bean.getRemark().getAlias());
        }

        // 如果tags不为空，显示tag内容，否则设置tag内容为空
        if (null == bean.getTags() || bean.getTags().isEmpty()) {
            setText(R.id.activity_chat_details_user_group_content, "");
        } else {
            // Labels are joined with ", " by adding the separator only once the builder holds
            // text, e.g. labels "Work" and "Gym" give "Work, Gym".
            StringBuilder tags = new StringBuilder();
            for (TagListBean tag : bean.getTags()) {
                if (!TextUtils.isEmpty(tags)) {
                    tags.append(", ");
                }
                tags.append(tag.getLabel());
            }
            setText(R.id.activity_chat_details_user_group_content, tags);
        }

        // This block and the phone and email blocks below clear their field when the remark or
        // value is missing, so text from an earlier bean does not linger after a reload.
        if (null == bean.getRemark() || TextUtils.isEmpty(bean.getRemark().getDescription())) {
            setText(R.id.activity_chat_details_user_mail_content, "");
        } else {
            setText(R.id.activity_chat_details_user_mail_content, bean.getRemark().getDescription());
        }

        if (null == bean.getRemark() || TextUtils.isEmpty(bean.getRemark().getPhone())) {
            setText(R.id.activity_chat_details_user_phone_num, "");
        } else {
            // 如果存储的是电话列表，默认显示第一个电话
            setText(R.id.activity_chat_details_user_phone_num, bean.getRemark().getPhone().split(",")[0]);
        }

        if (null == bean.getRemark() || TextUtils.isEmpty(bean.getRemark().getEmail())) {
            setText(R.id.activity_chat_details_user_email, "");
        } else {
            setText(R.id.activity_chat_details_user_email, bean.getRemark().getEmail());
        }

        // 如果地址返回为空，则不显示地址
        if (TextUtils.isEmpty(bean.getRegion())) {
            // Hidden when empty and made visible again otherwise, since a later bean may have a
            // region where an earlier one did not.
            findViewById(R.id.activity_chat_details_user_address_layout).setVisibility(View.GONE);
        } else {
            setText(R.id.activity_chat_details_user_address, bean.getRegion());
            findViewById(R.id.activity_chat_details_user_address_layout).setVisibility(View.VISIBLE);
        }
    }
}
