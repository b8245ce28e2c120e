/*
 * Shows the agents of one office and opens the detail screen for the tapped agent. start passes
 * the office id as an extra and starts the screen without expecting a result. initListener closes
 * the screen with an error toast when the id is missing, and otherwise starts a refresh. onRefresh
 * loads the office's agents into agentList, which backs the adapter built in initData, and a tap
 * hands the whole AgentListBean to ChooseOfficeDetails.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAgentListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 查询当前机构下的代理
 */
public class ChooseOfficeAgentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    /**
     * Required; it is the only filter of the agent query in onRefresh.
     */
    private String officeId;
    private List<AgentListBean> agentList = new ArrayList<>();
    private ChooseOfficeAgentListAdapter adapter;

    public static void start(Context context,String officeId){
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context,ChooseOfficeAgentList.class);
        if (!TextUtils.isEmpty(officeId)) {
            intent.putExtra("officeId",officeId);
        }
        // Uses plain startActivity because this screen returns nothing, yet the cast below still
        // requires a BaseActivity context.
        context.startActivity(intent);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_office_agent_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.choose_office_details_title;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        officeId = getIntent().getStringExtra("officeId");
        // Without an office id there is nothing to query, so the screen shows an error and leaves
        // before any refresh.
        if (TextUtils.isEmpty(officeId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        refreshLayout.setOnRefreshListener(this);

        adapter = new ChooseOfficeAgentListAdapter(agentList);
        recyclerView.setAdapter(adapter);

        TextView headTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.head_title,null,false);
        adapter.addHeaderView(headTitle);
        headTitle.setText(BaseApplication.getResString(R.string.choose_office_add_agent_choose_agent));

        // The footer is always shown here with its own text, unlike the region and office screens,
        // where it depends on the sold-address flag.
        TextView footTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.foot_title,null,false);
        adapter.addFooterView(footTitle);
        footTitle.setText(BaseApplication.getResString(R.string.choose_office_add_agent_choose_agent_foot));

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The full bean is passed on, and the detail screen builds its whole view from it
                // without another request.
                ChooseOfficeDetails.start(ChooseOfficeAgentList.this,agentList.get(position));
            }
        });
    }



    /**
     * 查询当前机构下的代理
     */
    @Override
    public void onRefresh() {
        // Queries the agents of officeId with tag 0, parsing the body as an AgentListBean array.
        AgentApi.agentListFromOffice(0, officeId, AgentListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                // On failure only the spinner stops, and the shown agents stay.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int tag, String failMessage, Headers headers, Object body) {
                refreshLayout.setRefreshing(false);
                AgentListBean[] list = (AgentListBean[]) body;

                // A null body leaves the list unchanged, while an empty array clears it.
                if (list == null) {
                    return;
                }
                agentList.clear();

                // Agents are kept in the order they are returned, with no selection marking as in
                // the region and office lists.
                for (AgentListBean agentListBean : list) {
                    agentList.add(agentListBean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

}
