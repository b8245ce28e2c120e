/*
 * Shows the logged-in user's profile summary from UserConfig, covering name, avatar, profile
 * completion, office, job title and summary, and sends taps on its rows to the matching screens.
 * refreshUserInfo fills the view once from initData and again on every onResume, so changes saved
 * in screens opened from here appear when the user comes back. onClick only launches activities
 * and receives nothing back.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.bean.UserDataBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.activity.AccountInfo;
import com.obtalor.oneroof.advantage.activity.BookingRequest;
import com.obtalor.oneroof.advantage.activity.ClaimSoldList;
import com.obtalor.oneroof.advantage.activity.UserAllProfileEdit;
import com.obtalor.oneroof.advantage.activity.UserProfileOffice;
import com.obtalor.oneroof.advantage.activity.WebActivity;
import com.obtalor.uikit.R;

public class MainMe extends BaseFragment implements View.OnClickListener {
    private ImageView iconIV;
    private ProgressBar progressBar;

    //加载布局控件
    @Override
    protected void initView(Bundle savedInstanceState) {
        iconIV = getView().findViewById(R.id.iv_main_me_icon);
        progressBar = getView().findViewById(R.id.progressBar);
    }

    private void refreshUserInfo(){
        // Does nothing when no user is logged in or the view is already gone, since every later
        // step writes into the view.
        if (!UserConfig.isLogin() || getView() == null){
            return;
        }
        UserDataBean bean = UserConfig.getUserData();
        setText(R.id.tv_main_me_name,bean.getUserName());
        // An empty icon URL shows the bundled default avatar; otherwise the URL is loaded with the
        // app's circle options.
        if (TextUtils.isEmpty(bean.getUserIcon())){
            Glide.with(this)
                    .load(R.mipmap.pic_default_user_avatar)
                    .into(iconIV);
        }else {
            Glide.with(this)
                    .load(bean.getUserIcon())
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(iconIV);
        }

        // The percentage drives both the bar and its label; for example, 75 sets the progress to
        // 75 and shows "75%".
        progressBar.setProgress(bean.getUserPercentage());
        setText(R.id.tv_main_me_progress,bean.getUserPercentage()+"%");

        // The office block is hidden only when both name and icon are empty; if either is present
        // it is shown, and a missing icon falls back to the default office image.
        if (TextUtils.isEmpty(bean.getOfficeName()) && TextUtils.isEmpty(bean.getOfficeIcon())){
            getView().findViewById(R.id.cl_main_me_office).setVisibility(View.GONE);
        }else {
            getView().findViewById(R.id.cl_main_me_office).setVisibility(View.VISIBLE);
            setText(R.id.tv_main_me_office_name,bean.getOfficeName());
            ImageView officeImage = getView().findViewById(R.id.iv_main_me_office_icon);
            if(TextUtils.isEmpty(bean.getOfficeIcon())){
                Glide.with(this).load(R.mipmap.pic_default_office_avatar).into(officeImage);
            }else {
                Glide.with(this)
                        .load(ImageUrlUtils.ImageUrlFormat(bean.getOfficeIcon(),320))
                        .into(officeImage);
            }
        }
        // Builds "office - title", adding the separator only when an office name exists: "Harbour"
        // and "Agent" give "Harbour - Agent", while an empty office gives "Agent".
        StringBuilder sb = new StringBuilder();
        sb.append(bean.getOfficeName());
        if (!TextUtils.isEmpty(sb)){
            sb.append(" - ");
        }
        sb.append(bean.getUserJobTitle());
        setText(R.id.tv_main_me_office_des,sb.toString());

        // The summary is rendered as HTML; when it is empty the text is cleared so earlier content
        // is not left behind.
        if (!TextUtils.isEmpty(bean.getUserSummary())){
            setText(R.id.tv_main_me_content,Html.fromHtml(bean.getUserSummary()));
        }else {
            setText(R.id.tv_main_me_content,"");
        }
    }

    //加载数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshUserInfo();
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Each clickable row uses this fragment as its listener, and onClick dispatches on the
        // view id.
        getView().findViewById(R.id.cl_main_me_booking).setOnClickListener(this);
        getView().findViewById(R.id.cl_main_me_claims).setOnClickListener(this);
        getView().findViewById(R.id.cl_main_me_account_information).setOnClickListener(this);
        getView().findViewById(R.id.cl_main_me_about_agent_centre).setOnClickListener(this);
        getView().findViewById(R.id.cl_main_me_title).setOnClickListener(this);
        getView().findViewById(R.id.cl_main_me_office).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_main_me_booking:
                BookingRequest.start(getActivity());
                break;
            case R.id.cl_main_me_claims:
                ClaimSoldList.start(getActivity());
                break;
            case R.id.cl_main_me_about_agent_centre:
                WebActivity.start(getActivity(),UrlsConfig.URL_WAP("about"),BaseApplication.getResString(R.string.main_me_about_agent_center));
                break;
            case R.id.cl_main_me_account_information:
                AccountInfo.start(getActivity());
                break;
            case R.id.cl_main_me_title:
                UserAllProfileEdit.start(getActivity());
                break;
            case R.id.cl_main_me_office:
                UserProfileOffice.start(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads UserConfig again each time the fragment returns to the foreground.
        refreshUserInfo();
    }
}
