/*
 * Shows the language list from UserApi.languageList, lets the user tick up to five, then returns
 * the whole list with its select flags to the caller. The caller's comma-joined params arrive in
 * the "language" extra and become selectedParams, which onRefresh uses to tick entries in each
 * newly loaded list. The languages list is shared by the adapter, the item click handler,
 * onRefresh and the save handler, and it is changed in place so the adapter keeps the same
 * reference.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.UserProfileInformationLanguageAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/**
 * Profile——Language
 */
public class UserProfileInformationLanguage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView saveButton;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private List<LanguageBean> languages = new ArrayList<>();
    private UserProfileInformationLanguageAdapter languageAdapter;
    /**
     * Params to mark on load, first split from the caller's comma-joined string, then taken from
     * the current choices on each refresh. This is null when none were passed and no list loaded.
     */
    private List<String> selectedParams;

    /**
     * Starts the picker for a result, so the context must be a BaseActivity; an empty selection
     * string adds no extra, and the screen starts with nothing ticked.
     */
    public static void start(Context context, String selectParams) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfileInformationLanguage.class);
        if (!TextUtils.isEmpty(selectParams)) {
            intent.putExtra("language", selectParams);
        }
        BaseActivity activity = (BaseActivity) context;
        activity.startActivityForResult(intent, 0);
        activity.openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_information_language;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.user_profile_service_information_language_select;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveButton = findViewById(R.id.toolbar_common_tv_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String strings = intent.getStringExtra("language");
        if (!TextUtils.isEmpty(strings)) {
            // Splits the comma string back into params, so "en,fr" becomes ["en","fr"], the
            // reverse of the caller's join.
            String[] params = strings.split(",");
            selectedParams = Arrays.asList(params);
        }
        // 刷新
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveButton.setText(BaseApplication.getResString(R.string.save));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // 设置适配器
        languageAdapter = new UserProfileInformationLanguageAdapter(languages);
        recyclerView.setAdapter(languageAdapter);
        refreshLayout.setOnRefreshListener(this);
        saveButton.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The limit is checked only when ticking: with five already ticked, a sixth shows
                // the tip and nothing changes, while unticking is always allowed.
                if (!languages.get(position).isSelect()) {
                    int selectNum = 0;
                    for (LanguageBean item : languages) {
                        if (item.isSelect()) {
                            selectNum++;
                        }
                    }
                    if (selectNum >= 5) {
                        ToastUtil.show(R.string.user_profile_service_information_language_select_max_tips);
                        return;
                    }
                }
                if (languages.get(position).isSelect()) {
                    languages.get(position).setSelect(false);
                } else {
                    languages.get(position).setSelect(true);
                }
                // Refreshes only the tapped row so that its ticked state is redrawn.
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right: {
                final Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns every loaded language, ticked or not, and the caller keeps only the
                // ticked ones; the caller matches on ResultCode.USER_PROFILE_LANGUAGE as the
                // result code.
                bundle.putSerializable("list", (Serializable) languages);
                intent.putExtras(bundle);
                setResult(ResultCode.USER_PROFILE_LANGUAGE, intent);
                finish();
                closeActivityAnim();
            }
            break;
        }
    }

    @Override
    public void onRefresh() {
        UserApi.languageList(0, LanguageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers headers, Object tag) {
                refreshLayout.setRefreshing(false);
                // The listener hands over the parsed array as the tag; a null array leaves the
                // current list as it is.
                final LanguageBean[] items = (LanguageBean[]) tag;
                if (items == null) {
                    return;
                }
                // Before the list is replaced, the current ticks are saved as params so that a
                // refresh keeps the user's choices; on the first load the list is empty and the
                // caller's params are used instead.
                if (!languages.isEmpty()) {
                    selectedParams = new ArrayList<>();
                    for (LanguageBean item : languages) {
                        if (item.isSelect()) {
                            selectedParams.add(item.getParam());
                        }
                    }
                }
                languages.clear();
                for (LanguageBean item : items) {
                    // Entries are matched by param, so the new list's objects get ticked even
                    // though the old objects are dropped.
                    if (selectedParams != null && selectedParams.contains(item.getParam())) {
                        item.setSelect(true);
                    }
                    languages.add(item);
                }
                languageAdapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int what) {
                // On failure only the spinner stops, and the list keeps its previous contents.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
