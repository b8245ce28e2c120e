/*
 * Shows the recent-conversation list, filling it first from the local conversation table and then
 * refreshing it from the server. loadRecentContacts draws local rows at once, fetches recent
 * contacts, keeps only entries that have a last message, writes them back through
 * conversationListUpdate and redraws from the table via reloadLocalConversations. Loading happens
 * from initListener, on pull-to-refresh, whenever MsgHelper reports a new message and on every
 * resume after the first. The adapter holds the recentContacts field itself, so the list is always
 * cleared and refilled in place, then followed by notifyDataSetChanged.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.ChatApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.advantage.chat.MsgHelper;
import com.obtalor.oneroof.advantage.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.RecentContactBean;
import com.obtalor.oneroof.chat.adapter.RecentContactsAdapter;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ChatList extends BaseActivity implements OnMessageArrivedObserver {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private RecentContactsAdapter adapter;

    /**
     * Shared with the adapter; replacing the reference instead of its contents would leave the
     * adapter showing the old list.
     */
    private List<RecentContactBean> recentContacts = new ArrayList<>();

    public static void start(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, ChatList.class);
        // Activities above an existing ChatList in the task are finished instead of a second list
        // being stacked on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.titleResId = R.string.main_inbox;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        loadRecentContacts();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        adapter = new RecentContactsAdapter(recentContacts);
        recyclerView.setAdapter(adapter);
        // The empty view is attached but switched off with isUseEmpty(false), so an empty list
        // shows no placeholder.
        adapter.setEmptyView(EmptyView.inflater(this));
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the same list the adapter shows; the user id, name, id and
                // support flag open the chat, and the last two arguments are left null.
                RecentContactBean currentBean = recentContacts.get(i);

                ChatDetails.Companion.start(
                        ChatList.this,
                        currentBean.getUserId(),
                        currentBean.getName(),
                        currentBean.getId(),
                        currentBean.isSupport(),
                        null,
                        null
                );
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentContacts();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration (true) here is paired with removal (false) in onDestroy so the singleton
        // MsgHelper stops calling back into a destroyed activity.
        MsgHelper.getInstance().observeMessageArrived(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgHelper.getInstance().observeMessageArrived(this, false);
    }

    /**
     * 新消息到达时回调，重新加载最近消息列表
     */
    @Override
    public void onMessageArrived(String fromId, ChatBean msgBeans) {
        loadRecentContacts();
    }

    // 首次onResume时不刷新，列表已在initListener中加载
    private boolean skipNextRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
        refreshMessage();
    }

    /**
     * 刷新最近消息列表，首次调用时跳过
     */
    public void refreshMessage() {
        if (skipNextRefresh) {
            skipNextRefresh = false;
            return;
        }
        loadRecentContacts();
    }

    private void loadRecentContacts() {
        // Local rows are shown before the request so the list is not blank while it runs; if the
        // request fails, only the spinner stops and these rows stay.
        recentContacts.clear();
        recentContacts.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        adapter.notifyDataSetChanged();
        ChatApi.INSTANCE.recentContacts(RecentContactBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, @Nullable Object obj) {
                refreshLayout.setRefreshing(false);

                RecentContactBean[] msgBeans = (RecentContactBean[]) obj;
                // Shadows the field and holds only the filtered server entries: for example a
                // response of [A with a last message, null, B without one] keeps just A.
                ArrayList<RecentContactBean> recentContacts = new ArrayList<>();
                if (null != msgBeans) {
                    for (RecentContactBean recentContactBean : msgBeans) {
                        if (null != recentContactBean && null != recentContactBean.getLastMail()) {
                            recentContacts.add(recentContactBean);
                        }
                    }
                }
                // The table is updated first and the screen redrawn from it, so the displayed list
                // comes from the local store rather than straight from the response.
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(recentContacts);
                reloadLocalConversations(ChatList.this);
            }
        });
    }

    /**
     * Static refill of the given activity's list from the conversation table; the contents are
     * replaced in place so the adapter, which holds the same list, sees the change.
     */
    static void reloadLocalConversations(ChatList list) {
        list.recentContacts.clear();
        list.recentContacts.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        list.adapter.notifyDataSetChanged();
    }
}
