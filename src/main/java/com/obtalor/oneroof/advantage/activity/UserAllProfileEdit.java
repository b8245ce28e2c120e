/*
 * Shows a profile editing screen that loads the current user's profile from the server, fills the
 * form and lets the user change names, email, gender, experience, languages, skills, summary, job
 * title, avatar and testimonials. The load in initListener feeds fillForm, which copies server
 * values into the views and into the shared languages, skills, testimonials and avatarUrl fields.
 * Language, skill, testimonial and avatar choices come back through onActivityResult and update
 * those same fields, which submitProfile later turns into request parameters. Saving first uploads
 * a locally picked avatar, swaps avatarUrl for the returned url and only then sends the profile.
 * Leaving goes through confirmExit, which asks before discarding when the edited flag is set.
 */
package com.obtalor.oneroof.advantage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.baseutils.bean.SkillsBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.bean.UserInfoTestimonialsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.adapter.UserProfileTestimonialsAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

public class UserAllProfileEdit extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Serves as the task id passed to every UserApi call and as the zero length that tells whether
     * a StringBuilder needs a separator yet.
     */
    public static final int NONE = 0;
    /**
     * Created lazily by whichever path first needs it, so every use checks for null first; each
     * request path dismisses it in both callbacks, except the upload failure inside onClick, which
     * dismisses it without a toast.
     */
    DialogLoading loadingDialog;
    private ImageView avatarView;
    /**
     * Holds the server avatar url after loading, a local file path after a photo pick, the
     * uploaded url just before submitting, or null when the profile has no avatar.
     */
    String avatarUrl;
    /**
     * Skill labels as sent to the server; filled by fillForm and replaced by the skills result in
     * onActivityResult.
     */
    private List<String> skills = new ArrayList<>();
    /**
     * Selected languages; getLanguageParam builds the request value from each bean's getParam,
     * while the on-screen text uses getLabel.
     */
    private List<LanguageBean> languages = new ArrayList<>();
    private MyRecyclerView testimonialsList;
    /**
     * Shared with testimonialsAdapter, so changes must be followed by notifyDataSetChanged, which
     * refreshTestimonials does.
     */
    private List<UserInfoTestimonialsBean> testimonials = new ArrayList<>();
    private UserProfileTestimonialsAdapter testimonialsAdapter;
    private TextView rightTextView;
    /**
     * Set by typing in the watched text fields, by gender and experience picks and by avatar,
     * language and skill results; testimonial changes do not set it.
     */
    private boolean edited = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in the five watched EditTexts counts as an edit, even one that restores the
        // original text.
        edited = true;
    }

    /**
     * Called by both the toolbar back button and the hardware back key. With unsaved edits it
     * shows a dialog that cannot be dismissed by tapping outside; only Yes finishes, and Cancel
     * just closes the dialog.
     */
    private void confirmExit() {
        if (edited) {
            new AlertDialog.Builder(this).setMessage(BaseApplication.getResString(R.string.user_profile_edit_exit_tips)).setCancelable(false).setPositiveButton(BaseApplication.getResString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    closeActivityAnim();
                }
            }).setNegativeButton(BaseApplication.getResString(R.string.cancel),null).show();
        } else {
            finish();
            closeActivityAnim();
        }
    }

    /**
     * Joins each selected language's getParam value with commas and no spaces, for example two
     * beans giving "a" and "b" produce "a,b"; returns null for an empty list, so submitProfile
     * omits the language key and the language picker receives null.
     */
    private String getLanguageParam() {
        if (languages == null || languages.isEmpty()) {
            return null;
        }

        StringBuilder param = new StringBuilder();
        for (LanguageBean s : languages) {
            if (param.length() != NONE) {
                param.append(",");
            }
            param.append(s.getParam());
        }
        return param.toString();
    }

    /**
     * Same joining as getLanguageParam but over the skill labels themselves, so ["Sales",
     * "Rental"] becomes "Sales,Rental"; null when no skills are selected.
     */
    private String getSkillsParam() {
        if (skills == null || skills.isEmpty()) {
            return null;
        }

        StringBuilder param = new StringBuilder();
        for (String s : skills) {
            if (param.length() != NONE) {
                param.append(",");
            }
            param.append(s);
        }
        return param.toString();
    }

    /**
     * The context must be a BaseActivity because of the cast used for the opening animation; a
     * null context starts nothing.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, UserAllProfileEdit.class));
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_edit;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig tools = new ToolBarConfig();
        tools.titleResId = R.string.user_profile_edit_title;
        // Back navigation is instead handled by the toolbar_common_btn_left listener set in
        // initData, which routes through confirmExit.
        tools.isOpenBack = false;
        return tools;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rightTextView = findViewById(R.id.toolbar_common_tv_right);
        avatarView = findViewById(R.id.activityUserProfileEditIvAvatar);
        testimonialsList = findViewById(R.id.activityUserProfileEditInfoRvTestimonials);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        // The form stays behind the loading dialog until the profile arrives, and the callbacks
        // below are the only places that dismiss it.
        loadingDialog.showLoading();
        UserApi.userInfo(NONE, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int taskId, String result, Headers headers, Object o) {
                loadingDialog.dismiss();
                UserInfoBean userInfo = (UserInfoBean) o;
                // A missing agent is treated as a failed load, because fillForm dereferences
                // getAgent() without checking.
                if (userInfo == null || userInfo.getAgent() == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                // Cached user data is refreshed before the form is filled, so the rest of the app
                // sees the latest server copy.
                UserConfig.updateUserData(userInfo);
                // fillForm calls refreshTestimonials, which uses testimonialsAdapter created in
                // initData, so this response must arrive after initData has run.
                UserAllProfileEdit.fillForm(UserAllProfileEdit.this,userInfo);

                // The form is filled before this check, so a user who lacks
                // PERMISSION_EDIT_PROFILE briefly sees the filled form before the long toast and
                // the close; a profile with no permissions object skips the check and stays open.
                if (userInfo != null && userInfo.getAgent() != null && userInfo.getAgent().getPermissions() != null) {
                    if (!ProfileHelpersKt.hasPermission(userInfo, "PERMISSION_EDIT_PROFILE")) {
                        ToastUtil.show(R.string.account_info_edit_listing_upgrade_tips, Toast.LENGTH_LONG);
                        finish();
                        closeActivityAnim();
                    }
                }
            }

            @Override
            public void HttpFail(int taskId) {
                loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
                // A failed profile load logs the user out and opens the start screen.
                UserConfig.exitLogin();
                ActivityUtils.finishAllActivity();
                ActivityUtils.openStartActivity();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The toolbar's right text becomes the Save action, handled by the toolbar_common_tv_right
        // case in onClick.
        rightTextView.setText(BaseApplication.getResString(R.string.save));
        testimonialsList.setVertical();
        // Draws a one-unit line in colorLine between testimonial rows, using the 15 dp padding
        // value converted to pixels.
        testimonialsList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
        testimonialsAdapter = new UserProfileTestimonialsAdapter(testimonials);
        testimonialsList.setAdapter(testimonialsAdapter);

        rightTextView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findViewById(R.id.activityUserEditInfoTvGender).setOnClickListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.activityUserEditInfoTvLanguage).setOnClickListener(this);
        findViewById(R.id.activityUserEditInfoTvExperience).setOnClickListener(this);
        findViewById(R.id.activityUserEditInfoTvSkills).setOnClickListener(this);
        findViewById(R.id.activityUserEditInfoBtTestimonials).setOnClickListener(this);
        // Edit and delete buttons inside each testimonial row are handled here; position is the
        // adapter index at click time.
        testimonialsList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.profile_info_testimonials_edit: {
                        // Opens the testimonial editor with the existing bean; its result comes
                        // back through the testimonial branch of onActivityResult and is matched
                        // by id.
                        UserProfileTestimonials.start(UserAllProfileEdit.this, testimonials.get(position));
                    } break;
                    case R.id.profile_info_testimonials_delete: {
                        if (loadingDialog == null) {
                            loadingDialog = new DialogLoading(UserAllProfileEdit.this);
                        }
                        loadingDialog.showLoading();
                        // The row is deleted on the server first and removed locally only on
                        // success, so a failed request leaves the list unchanged and shows no
                        // message.
                        UserApi.testimonialsDel(NONE, testimonials.get(position).getId(), new HttpListener() {
                            @Override
                            public void HttpSucceed(int taskId, String result, Headers headers, Object obj) {
                                loadingDialog.dismiss();
                                // Uses the position captured at click time, so the list must not
                                // have changed order between the click and this response.
                                testimonials.remove(position);
                                // Refreshing may show the add button again, because it is hidden
                                // only at five or more testimonials.
                                refreshTestimonials();
                            }

                            @Override
                            public void HttpFail(int taskId) {
                                loadingDialog.dismiss();
                            }
                        });
                    } break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart only by resultCode, not requestCode. PhotoSelectorCallBack is the
        // photo pick, 2 is languages, 6 is skills and 7 is a testimonial, so no other screen started
        // from here may return one of these codes.
        if (resultCode == PhotoSelectorActivity.PhotoSelectorCallBack && data != null) {
            // The picker returns a list of paths; only the first is used, and an empty list keeps
            // the previous avatar while still marking the form edited.
            ArrayList<String> mData = data.getStringArrayListExtra("list");
            if (mData != null && mData.size() >= 1) {
                avatarUrl = null;
                avatarUrl = mData.get(0);
                // The preview is decoded from the local path through ImageUtil.BitmapToByte and
                // drawn as a circle; the upload in onClick reads the same path again.
                Glide.with(this).load(ImageUtil.BitmapToByte(avatarUrl, 150)).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(avatarView);
            }
            edited = true;
        } else if (resultCode == ResultCode.USER_PROFILE_LANGUAGE && getIntent() != null) {
            // Only beans with isSelect() true are kept, so the picker is expected to return the
            // full list with selection flags; a null or empty list leaves the current languages
            // untouched.
            List<LanguageBean> list = (List<LanguageBean>) data.getSerializableExtra("list");
            if (list == null || list.isEmpty()) {
                return;
            }
            languages.clear();
            // The label text uses ", " while getLanguageParam uses ",", so the on-screen text is
            // never parsed back into parameters.
            StringBuilder text = new StringBuilder();
            for (LanguageBean bean : list) {
                if (!bean.isSelect()) {
                    continue;
                }
                languages.add(bean);
                if (text.length() != NONE) {
                    text.append(", ");
                }
                text.append(bean.getLabel());
            }
            setText(R.id.activityUserEditInfoTvLanguage, text);
            edited = true;
        } else if (resultCode == ResultCode.USER_PROFILE_SKILLS && getIntent() != null) {
            // Mirrors the language branch but stores only each selected skill's label, which is
            // exactly what getSkillsParam sends.
            List<SkillsBean> list = (List<SkillsBean>) data.getSerializableExtra("list");
            if (list == null || list.isEmpty()) {
                return;
            }
            skills.clear();
            StringBuilder text = new StringBuilder();
            for (SkillsBean bean : list) {
                if (!bean.isSelect()) {
                    continue;
                }
                skills.add(bean.getLabel());
                if (text.length() != NONE) {
                    text.append(", ");
                }
                text.append(bean.getLabel());
            }
            setText(R.id.activityUserEditInfoTvSkills, text);
            edited = true;
        } else if (resultCode == ResultCode.USER_PROFILE_TESTIMONIALS && getIntent() != null) {
            // The testimonial editor returns the saved bean; the server change is assumed to be
            // done already, so only the local list is updated here.
            UserInfoTestimonialsBean bean = (UserInfoTestimonialsBean) data.getSerializableExtra("bean");
            if (bean == null) {
                return;
            }
            // A bean whose id matches an existing row only replaces that row's body; other fields
            // of the row stay as they were.
            for (UserInfoTestimonialsBean uit : testimonials) {
                if (TextUtils.equals(uit.getId(), bean.getId())) {
                    uit.setBody(bean.getBody());
                    refreshTestimonials();
                    return;
                }
            }
            // A new testimonial goes to the top of the list, for example four rows become five and
            // the add button is then hidden.
            testimonials.add(0, bean);
            refreshTestimonials();
        }
    }

    private void refreshTestimonials() {
        // At five or more testimonials the add button becomes INVISIBLE, which keeps its layout
        // space instead of collapsing it.
        if (testimonials.size() < 5) {
            findViewById(R.id.activityUserEditInfoBtTestimonials).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.activityUserEditInfoBtTestimonials).setVisibility(View.INVISIBLE);
        }
        testimonialsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_btn_left: {
                confirmExit();
            } break;
            case R.id.toolbar_common_tv_right: {
                // Fields are checked in the order first name, last name, email, and only the first
                // empty one is reported; phone is not checked.
                int msg = 0;
                if (TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoEtFirstName))) {
                    msg = R.string.tips_input_firstName;
                } else if (TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoEtLastName))) {
                    msg = R.string.tips_input_lastName;
                } else if (TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoEtEmail))) {
                    msg = R.string.tips_input_email;
                }
                if (msg != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(this);
                }
                loadingDialog.showLoading();
                // a local path is uploaded first, a remote url is sent as it is
                if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http") && !TextUtils.equals(avatarUrl, "0")) {
                    try {
                        // The local image is turned into bytes by ImageUtil.BitmapToByte and sent
                        // as Base64; the JSON response must hold a "url" string, which replaces
                        // avatarUrl before submitProfile runs.
                        UserApi.uploadingPic(NONE, Base64.encodeToString(ImageUtil.BitmapToByte(avatarUrl, 150), Base64.DEFAULT), new HttpListener() {
                            @Override
                            public void HttpSucceed(int taskId, String result, Headers headers, Object obj) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    avatarUrl = jsonObject.getString("url");
                                    submitProfile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadingDialog.dismiss();
                                    ToastUtil.show(R.string.tips_error);
                                }
                            }

                            @Override
                            public void HttpFail(int taskId) {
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
            } break;
            case R.id.activityUserEditInfoTvGender: {
                // Picking an entry writes the array text itself into the gender view;
                // submitProfile later maps that text back to a number by its position.
                new AlertDialog.Builder(this).setTitle(R.string.user_profile_edit_gender).setItems(BaseApplication.getResArrayString(R.array.profileUserGender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edited = true;
                        setText(R.id.activityUserEditInfoTvGender, BaseApplication.getResArrayString(R.array.profileUserGender)[which]);
                    }
                }).show();
            } break;
            case R.id.activityUserEditInfoTvLanguage: {
                // Passes the current comma-joined language params, or null when none are selected,
                // so the picker can preselect them.
                UserProfileInformationLanguage.start(UserAllProfileEdit.this, getLanguageParam());
            } break;
            case R.id.activityUserEditInfoTvExperience: {
                // The chosen text is stored verbatim, and submitProfile converts it back to the
                // server's experience number by searching the same array.
                new AlertDialog.Builder(this).setTitle(R.string.user_profile_service_information_experience).setItems(BaseApplication.getResArrayString(R.array.profileUserExperience), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edited = true;
                        setText(R.id.activityUserEditInfoTvExperience, BaseApplication.getResArrayString(R.array.profileUserExperience)[which]);
                    }
                }).show();
            } break;
            case R.id.activityUserEditInfoTvSkills: {
                UserProfileSkills.start(UserAllProfileEdit.this, getSkillsParam());
            } break;
            case R.id.activityUserEditInfoBtTestimonials: {
                // A null bean makes the testimonial screen create a new entry, which returns with
                // an id not yet in the list and is inserted at the top.
                UserProfileTestimonials.start(UserAllProfileEdit.this, null);
            } break;
            case R.id.activityUserProfileEditIvAvatar: {
                // The picker result is recognised in onActivityResult by PhotoSelectorCallBack
                // alone, not by any request code passed here.
                PhotoSelectorActivity.start(this, "1", 0, null);
            } break;
        }
    }

    /**
     * Reads every value from the views at send time, so it must run on the UI thread with the form
     * filled; it expects loadingDialog to be showing and dismisses it in both callbacks.
     */
    final void submitProfile() {
        HashMap<String, String> map = new HashMap<>();
        // An empty avatarUrl omits the key, so the server keeps whatever avatar it already holds.
        if (!TextUtils.isEmpty(avatarUrl)) {
            map.put("avatar", avatarUrl);
        }
        // Last name, first name and email are always sent, even empty, although onClick has
        // already rejected empty values.
        map.put("lastName", getViewText(R.id.activityUserEditInfoEtLastName));
        map.put("firstName", getViewText(R.id.activityUserEditInfoEtFirstName));
        map.put("email", getViewText(R.id.activityUserEditInfoEtEmail));
        if (!TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoTvGender))) {
            // Gender is sent as its array position plus one: the first entry gives "1", the third
            // "3", and text not in the array gives indexOf -1 plus one, so "0"; this matches
            // fillForm, which reads "1" and "2" as the first two entries.
            map.put("gender", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserGender)).indexOf(getViewText(R.id.activityUserEditInfoTvGender)) + 1));
        }
        if (!TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoTvExperience))) {
            // the first entry is sent as -1, an unknown text as 0
            int index = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserExperience)).indexOf(getViewText(R.id.activityUserEditInfoTvExperience));
            // For example, the second entry (index 1) is sent as "1", and fillForm turns "1" back
            // into index 1; a server value of -1 is clamped to index 0 when loading, so the first
            // entry round-trips through -1.
            if (index == 0) {
                index = -1;
            } else if (index < 0) {
                index = 0;
            }
            map.put("experience", String.valueOf(index));
        }
        String language = getLanguageParam();
        if (!TextUtils.isEmpty(language)) {
            map.put("language", language);
        }
        if (!TextUtils.isEmpty(getViewText(R.id.activityUserEditInfoEtExpertise))) {
            map.put("jobTitle", getViewText(R.id.activityUserEditInfoEtExpertise));
        }
        String skills = getSkillsParam();
        if (!TextUtils.isEmpty(skills)) {
            map.put("skills", skills);
        }
        String aboutMe = getViewText(R.id.activityUserEditInfoEtSummary);
        if (!TextUtils.isEmpty(aboutMe)) {
            map.put("summary", aboutMe);
        }
        // On success the server's returned profile replaces the cached user data and the screen
        // closes; on failure the dialog closes and the form stays open with its values for another
        // try.
        UserApi.editUserInfo(NONE, map, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int taskId, String result, Headers headers, Object obj) {
                loadingDialog.dismiss();
                UserConfig.updateUserData((UserInfoBean) obj);
                ToastUtil.show(R.string.tips_succeed);
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpFail(int taskId) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Static, but it writes straight into the activity's fields and views. The caller must have
     * checked that userInfo and userInfo.getAgent() are non-null, because getAgent() is
     * dereferenced here without a check.
     */
    static void fillForm(UserAllProfileEdit activity, UserInfoBean userInfo){
        // Empty name, email and phone values leave whatever the layout already shows instead of
        // clearing it.
        if (!TextUtils.isEmpty(userInfo.getFirst_name())) {
            activity.setText(R.id.activityUserEditInfoEtFirstName, userInfo.getFirst_name());
        }
        if (!TextUtils.isEmpty(userInfo.getLast_name())) {
            activity.setText(R.id.activityUserEditInfoEtLastName, userInfo.getLast_name());
        }
        if (!TextUtils.isEmpty(userInfo.getAgent().getEmail())) {
            activity.setText(R.id.activityUserEditInfoEtEmail, userInfo.getAgent().getEmail());
        }
        if (!TextUtils.isEmpty(userInfo.getWork_phone())) {
            activity.setText(R.id.activityUserEditInfoEtPhone, userInfo.getWork_phone());
        }
        // Gender "1" shows the first array entry, "2" the second, and anything else including null
        // shows the third, so the array needs at least three entries.
        if (TextUtils.equals(userInfo.getGender(), "1")) {
            activity.setText(R.id.activityUserEditInfoTvGender, BaseApplication.getResArrayString(R.array.profileUserGender)[0]);
        } else if (TextUtils.equals(userInfo.getGender(), "2")) {
            activity.setText(R.id.activityUserEditInfoTvGender, BaseApplication.getResArrayString(R.array.profileUserGender)[1]);
        } else {
            activity.setText(R.id.activityUserEditInfoTvGender, BaseApplication.getResArrayString(R.array.profileUserGender)[2]);
        }
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            // A server avatar is kept as a remote url, so saving without picking a new photo sends
            // it back as is instead of uploading it.
            activity.avatarUrl = userInfo.getAvatar();
            Glide.with(BaseApplication.getInstance()).load(userInfo.getAvatar()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(activity.avatarView);
        } else{
            activity.avatarUrl = null;
            Glide.with(BaseApplication.getInstance()).load(R.mipmap.pic_default_user_avatar).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(activity.avatarView);
        }
        // Job title is set even when null, unlike the name fields, which are skipped when empty.
        activity.setText(R.id.activityUserEditInfoEtExpertise, userInfo.getAgent().getJob_title());
        if (!TextUtils.isEmpty(userInfo.getAgent().getExperience()) && !TextUtils.equals(userInfo.getAgent().getExperience(), "0")) {
            // The server number is used directly as an array index and clamped into the array's
            // range: with five entries, "9" shows index 4 and "-1" shows index 0; empty or "0"
            // leaves the experience text unset.
            int yearsIndex = Integer.parseInt(userInfo.getAgent().getExperience());
            if (yearsIndex >= BaseApplication.getResArrayString(R.array.profileUserExperience).length) {
                yearsIndex = BaseApplication.getResArrayString(R.array.profileUserExperience).length - 1;
            }
            if (yearsIndex <= 0) {
                yearsIndex = 0;
            }
            activity.setText(R.id.activityUserEditInfoTvExperience, BaseApplication.getResArrayString(R.array.profileUserExperience)[yearsIndex]);
        }
        // Server languages are all taken as selected, without the isSelect filter used for picker
        // results.
        if (userInfo.getAgent().getLanguages() != null) {
            activity.languages.clear();
            StringBuilder languageText = new StringBuilder();
            for (LanguageBean bean : userInfo.getAgent().getLanguages()) {
                if (languageText.length() != NONE) {
                    languageText.append(", ");
                }
                languageText.append(bean.getLabel());
                activity.languages.add(bean);
            }
            activity.setText(R.id.activityUserEditInfoTvLanguage, languageText);
        }
        if (userInfo.getAgent().getSkills() != null) {
            activity.skills.clear();
            StringBuilder skillsText = new StringBuilder();
            for (String skill : userInfo.getAgent().getSkills()) {
                if (skillsText.length() != NONE) {
                    skillsText.append(", ");
                }
                skillsText.append(skill);
                activity.skills.add(skill);
            }
            activity.setText(R.id.activityUserEditInfoTvSkills, skillsText);
        }
        // A present list, even empty, goes through refreshTestimonials so the add button reflects
        // the five-row limit; a missing list just shows the button.
        if (userInfo.getAgent().getTestimonials() != null) {
            activity.testimonials.clear();
            for (UserInfoTestimonialsBean bean : userInfo.getAgent().getTestimonials()) {
                activity.testimonials.add(bean);
            }
            activity.refreshTestimonials();
        } else {
            activity.findViewById(R.id.activityUserEditInfoBtTestimonials).setVisibility(View.VISIBLE);
        }
        // The summary is parsed from HTML into styled text; the text watchers are attached only
        // after every setText here, so filling the form does not set edited and leaving right
        // after loading needs no confirmation.
        activity.setText(R.id.activityUserEditInfoEtSummary, Html.fromHtml(userInfo.getAgent().getSummary() == null ? "" : userInfo.getAgent().getSummary()));
        ((EditText) activity.findViewById(R.id.activityUserEditInfoEtFirstName)).addTextChangedListener(activity);
        ((EditText) activity.findViewById(R.id.activityUserEditInfoEtLastName)).addTextChangedListener(activity);
        ((EditText) activity.findViewById(R.id.activityUserEditInfoEtEmail)).addTextChangedListener(activity);
        ((EditText) activity.findViewById(R.id.activityUserEditInfoEtSummary)).addTextChangedListener(activity);
        ((EditText) activity.findViewById(R.id.activityUserEditInfoEtExpertise)).addTextChangedListener(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on press so the system never finishes the activity directly;
        // all exits go through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
