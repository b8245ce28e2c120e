/*
 * Lets the user pick skills from names fetched from the server and sends the choice back to the
 * caller. The caller passes skills that are already chosen as a comma-separated extra.
 * initListener fetches every skill name, builds one SkillsBean per name, marks it selected when it
 * appears in that extra, and binds the beans to a TagFlowLayout. Tapping a tag flips its bean and
 * restyles it, and the save button returns the whole bean list. skillBeans is the one shared list,
 * and tag positions index into it.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.SkillsBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.flowLayout.TagAdapter;
import com.obtalor.baseutils.flowLayout.TagFlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

public class UserProfileSkills extends BaseActivity {

    private TagFlowLayout tagLayout;
    private DialogLoading loadingDialog;
    private String skillsFilter;
    private List<SkillsBean> skillBeans = new ArrayList<>();

    /**
     * Opened for a result with request code 0; an empty skills string is left out, so the new
     * screen starts with nothing preselected.
     */
    public static void start(Context context, String skills) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileSkills.class);
        if (!TextUtils.isEmpty(skills)) {
            intent.putExtra("skills", skills);
        }
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.startActivityForResult(intent, 0);
        baseActivity.openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_skills;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.user_profile_service_information_skills;
        return config;
    }

    @Override
    protected void initView(Bundle parms) {
        tagLayout = findViewById(R.id.user_profile_skill_fl);
        findViewById(R.id.user_profile_skill_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSkills();
            }
        });
    }

    private void returnSkills() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The full list goes back with unselected beans included, so the receiver must check
        // isSelect; the cast holds because the field is an ArrayList that is never reassigned.
        bundle.putSerializable("list", (Serializable) skillBeans);
        intent.putExtras(bundle);
        setResult(ResultCode.USER_PROFILE_SKILLS, intent);
        finish();
        closeActivityAnim();
    }

    @Override
    protected void initListener(Bundle parms) {

        skillsFilter = getIntent().getStringExtra("skills");

        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        UserApi.userSkills(0, String[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                loadingDialog.dismiss();
                ToastUtil.show(R.string.tips_error);
                finish();
                closeActivityAnim();
            }

            @Override
            public void HttpSucceed(int tag, String resultStr, Headers headers, Object resultJson) {
                loadingDialog.dismiss();
                String[] data = (String[]) resultJson;
                // A null body is treated like a failed request: an error is shown and the screen
                // closes without setting a result.
                if (data == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                // Cleared first so that a repeated success does not append duplicates after the
                // positions already bound.
                skillBeans.clear();
                List<String> filterList = null;
                if (!TextUtils.isEmpty(skillsFilter)) {
                    // Split on bare commas without trimming, so "A, B" yields "A" and " B", and a
                    // server name "B" would not match.
                    filterList = Arrays.asList(skillsFilter.split(","));
                }
                for (String item : data) {
                    SkillsBean bean = new SkillsBean();
                    // Example: extra "A,B" with server names A and C gives A selected and C
                    // unselected; B is dropped because the server did not return it.
                    if (filterList != null && filterList.contains(item)) {
                        bean.setSelect(true);
                    }
                    bean.setLabel(item);
                    skillBeans.add(bean);
                }
                bindTagAdapter();
            }
        });
    }

    /**
     * Used both by the adapter's first render and by tap handling, so both show the same colours
     * and background for a given selection state.
     */
    private void applyTagStyle(boolean isSelected, TextView tvTag) {
        if (isSelected) {
            tvTag.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            tvTag.setBackgroundResource(R.drawable.drawable_user_profile_skills_check_yes);
        } else {
            tvTag.setTextColor(BaseApplication.getResColor(R.color.colorGraySuitable));
            tvTag.setBackgroundResource(R.drawable.drawable_user_profile_skills_check_no);
        }
    }

    private void bindTagAdapter() {
        // A new adapter is created on each bind, and each getView call builds a fresh TextView
        // styled from the bean's current selection.
        TagAdapter<SkillsBean> tagAdapter = new TagAdapter<SkillsBean>(skillBeans) {

            @Override
            public View getView(FlowLayout parent, int position, SkillsBean bean) {
                TextView tvTag = new TextView(UserProfileSkills.this);
                tvTag.setText(bean.getLabel());
                applyTagStyle(bean.isSelect(), tvTag);
                return tvTag;
            }
        };
        tagLayout.setAdapter(tagAdapter);
    }

    @Override
    protected void initData(Bundle parms) {
        // Relies on tagLayout having already been assigned in initView.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped view is expected to be a FrameLayout wrapping the tag TextView; any
                // other shape is ignored and nothing is toggled.
                if (view instanceof FrameLayout) {
                    FrameLayout parentView = (FrameLayout) view;
                    if (parentView.getChildCount() == 0) {
                        return false;
                    }
                    View contentView = parentView.getChildAt(0);
                    if (!(contentView instanceof TextView)) {
                        return false;
                    }
                    // Flips the bean behind the tap, then restyles the same TextView in place
                    // instead of rebinding the adapter.
                    if (skillBeans.get(position).isSelect()) {
                        skillBeans.get(position).setSelect(false);
                    } else {
                        skillBeans.get(position).setSelect(true);
                    }
                    applyTagStyle(skillBeans.get(position).isSelect(), (TextView) contentView);
                }
                // False is returned in every branch, including after a toggle.
                return false;
            }
        });
    }

}
