/*
 * Live agent search: each change to the search text cancels the pending HTTP request, then either
 * clears the results (empty text) or calls AgentApi.agentSearch and replaces the list with the
 * returned array. A placeholder view, added once after the first successful search, opens
 * ChooseOfficeAddAgent. Tapping a result opens AgentDetailsFromEmail with that agent, and closing
 * the screen slides it away vertically.
 */
package com.obtalor.oneroof.advantage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.AgentSearchFromEmailAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class AgentSearchFromEmail extends BaseActivity {

    private MyRecyclerView recyclerView;

    private SearchEditText searchEditText;

    private AgentSearchFromEmailAdapter adapter;

    /**
     * The adapter holds this same list, which is always changed in place and followed by
     * notifyDataSetChanged; assigning a new list would cut it off from the adapter.
     */
    private List<AgentListBean> agentList = new ArrayList<>();

    /**
     * Adds the empty-state view only when the adapter has none, so repeated searches do not
     * inflate or attach a second one.
     */
    static void showEmptyView(final AgentSearchFromEmail context) {
        if (context.adapter.getEmptyView() == null) {
            // 空页
            View emptyView = LayoutInflater.from(context).inflate(R.layout.my_booking_page_empty_page, null, false);
            context.adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseOfficeAddAgent.start(context);
                }
            });
        }
    }

    @Override
    protected void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // No standard toolbar; this screen's layout supplies its own search field and right-hand
        // close text.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_search_from_email_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        searchEditText = findViewById(R.id.toolbar_common_et);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(10), 0);

        adapter = new AgentSearchFromEmailAdapter(agentList);
        recyclerView.setAdapter(adapter);
        // Load-more is off because one search returns the whole result array.
        adapter.setEnableLoadMore(false);

        searchEditText.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // Each text change first calls cancelHttpRequest, then sends a fresh request or
                // clears the list.
                cancelHttpRequest();
                if (TextUtils.isEmpty(searchEditText.getText())) {
                    agentList.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                AgentApi.agentSearch(0, searchEditText.getText().toString(), null, null, null, AgentListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String response, Headers headers, Object data) {
                        AgentListBean[] tempList = (AgentListBean[]) data;

                        // A null result keeps the current list, while HttpFail clears it.
                        if (tempList == null) return;
                        agentList.clear();
                        for (AgentListBean bean : tempList) {
                            agentList.add(bean);
                        }
                        adapter.notifyDataSetChanged();

                        // The placeholder is attached only after the first successful search, so
                        // an empty screen before any search has none.
                        showEmptyView(AgentSearchFromEmail.this);
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        agentList.clear();
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

        findViewById(R.id.toolbar_common_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closes with the same vertical animation that playCloseAnim uses.
                closeActivityAnimVertical();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Bundle bundle = new Bundle();
                // The position indexes agentList directly, which works because the adapter shows
                // that same list.
                bundle.putSerializable("bean", agentList.get(position));
                AgentDetailsFromEmail.start(AgentSearchFromEmail.this, bundle);

            }
        });

    }

}
