/*
 * Lists agents found by searching on the first and last name passed in the launching intent, and
 * lets the user open one of them or switch to an email search. The list is filled only in
 * onRefresh, which calls AgentApi.agentSearch and copies the returned array into the agents list
 * that the adapter renders. initListener starts the first refresh, and initData registers this
 * activity as the refresh listener and wires up the taps. Tapping a row passes the AgentListBean
 * at that position to ChooseOfficeDetails.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ChooseOffice extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    private String lastName;
    private String firstName;

    private ChooseOfficeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter always sees the same instance.
     */
    private List<AgentListBean> agents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_office;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorPrimary;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Either name can be null if the caller left it out; the value is passed to the search
        // unchanged.
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        // Shows the refresh spinner and starts the first load, so the user does not have to pull
        // to refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        // Transparent 15 dp dividers act as vertical spacing between rows.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        adapter = new ChooseOfficeAdapter(agents);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseOffice.this.startActivity(new Intent(ChooseOffice.this, AgentSearchFromEmail.class));
                openActivityAnimVertical();
            }
        });

        // The position indexes straight into agents, so it relies on the adapter showing that list
        // with no header rows.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // ...对item的点击事件
                ChooseOfficeDetails.start(ChooseOffice.this, agents.get(position));
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped on both failure and success. A null array leaves the current rows
        // on screen; otherwise the list is replaced with the new results before the adapter is
        // told to redraw.
        AgentApi.agentSearch(0, null, lastName, firstName, null, AgentListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int what, String msg, Headers headers, Object bean) {
                refreshLayout.setRefreshing(false);
                AgentListBean[] res = (AgentListBean[]) bean;
                if (res == null) {
                    return;
                }
                agents.clear();
                for (AgentListBean agentList : res) {
                    agents.add(agentList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

}
