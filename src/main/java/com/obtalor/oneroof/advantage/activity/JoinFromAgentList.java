/*
 * Lists agents whose records match the phone number entered earlier, so the user can pick one to
 * join from or say that none matches. start passes the phone, last name and first name as extras.
 * initListener closes the screen if any of them is empty, sets the title from the first name and
 * asks the refresh layout to refresh. onRefresh queries AgentApi by phone and refills agentList,
 * which the adapter shares. Tapping a row hands that row's bean to JoinFromAgentFind, and the
 * no-match button goes to JoinFromAgentCreate with the same three values.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obtalor.oneroof.advantage.adapter.JoinFromAgentListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class JoinFromAgentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    /**
     * Copied from the intent extras and forwarded unchanged to JoinFromAgentCreate.
     */
    private String firstName, lastName;
    private String phone;

    /**
     * The same list instance is given to the adapter, so onRefresh clears and refills it in place
     * rather than assigning a new list; a new list would leave the adapter showing the old rows.
     */
    private List<AgentListBean> agentList = new ArrayList<>();
    private JoinFromAgentListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_agent_list;
    }

    /**
     * Parameter order is phone, lastName, firstName; each value is stored under its own extra key,
     * so the order matters only to callers.
     */
    public static void start(Context context, String phone, String lastName,
                             String firstName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JoinFromAgentList.class);
        intent.putExtra("phone", phone);
        intent.putExtra("lastName", lastName);
        intent.putExtra("firstName", firstName);
        // As in the other join screens, the context is cast to BaseActivity right after this for
        // the opening transition.
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.navigateId = R.mipmap.icon_back_black;
        barConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        barConfig.backgroundDrawableResource = R.color.colorGrayBg;
        barConfig.StatusBarBackgroundColorRes = R.color.colorGrayBg;
        barConfig.isChangeStatusBarTextColor = true;
        return barConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        lastName = getIntent().getStringExtra("lastName");
        firstName = getIntent().getStringExtra("firstName");
        // All three values are needed for the search and for the create screen; any empty one
        // closes the screen silently, with no toast.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(firstName)) {
            finish();
            closeActivityAnim();
            return;
        }
        setText(R.id.join_title, BaseApplication.getResString(R.string.join_agent_list_title).replace("{value}", firstName));

        // Starts the first search without the user having to pull down.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        // Rows are separated by a transparent gap of 7 dp, converted to pixels.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(7));
        adapter = new JoinFromAgentListAdapter(agentList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.join_agent_list_noMatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinFromAgentCreate.start(JoinFromAgentList.this, phone, lastName, firstName);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter,
                                          View view, int position) {
                // position indexes agentList directly, which matches the rows shown because the
                // adapter holds the same list.
                JoinFromAgentFind.start(JoinFromAgentList.this, agentList.get(position));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only the phone is passed as a search criterion; the other three filters are null.
        AgentApi.agentSearch(0, null, null, null, phone, AgentListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int id) {
                // Stops the spinner on both outcomes so that the layout can be pulled again.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int id, String response, Headers headers, Object o) {
                refreshLayout.setRefreshing(false);
                AgentListBean[] list = (AgentListBean[]) o;
                // A null result keeps the previous rows instead of clearing them, while an empty
                // array clears the list.
                if (list == null) {
                    return;
                }
                agentList.clear();
                for (AgentListBean bean : list) {
                    agentList.add(bean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
