/*
 * Runs a live contact search from the toolbar field. Each text change first drops the request in
 * flight, then either clears the list when the field is empty or queries UserApi with the current
 * text. Results replace the contents of the contacts list that the adapter was built on, and the
 * adapter is then told to redraw. The no-data view is installed only after the first successful
 * response, so no placeholder shows before a search has run. The right toolbar button closes the
 * page.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.ContactSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 搜索联系人
 */
public class ContactSearch extends BaseActivity {
    public static final int DEFAULT_ID = 0;
     ContactSearchAdapter adapter;
    
    /**
     * Shared with the adapter from initData, so it is filled and cleared in place.
     */
    List<MainContactAgentBean> contacts = new ArrayList<>();
    
    private SearchEditText     searchEdit;
    private MyRecyclerView     recyclerView;
    
    /**
     * 搜索人员（联系人）
     */
    private void searchContacts() {
        // Sends the text as it reads at the moment of the call; any later edit cancels this
        // request and starts a new one.
        UserApi.contactSearch(0, searchEdit.getText().toString(), MainContactAgentBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // A failed search empties the list, so matches for an older query are not left on
                // screen.
                contacts.clear();
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void HttpSucceed(int requestCode, String resultMsg, Headers headers, Object object) {
                MainContactAgentBean[] beans = (MainContactAgentBean[]) object;
                // A null body keeps whatever is already listed.
                if (beans == null) {
                    return;
                }
                contacts.clear();
                for (MainContactAgentBean item : beans) {
                    contacts.add(item);
                }
                adapter.notifyDataSetChanged();
                // The placeholder view is installed here, not in initData, so it can only appear
                // once a search has returned.
                showEmptyView();
            }
        });
    }
    
    /**
     * 显示空状态视图
     */
    private void showEmptyView() {
        // Checked so that the view is inflated and set only once across many searches.
        if (adapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(ContactSearch.this).inflate(R.layout.include_no_data, null, false);
            adapter.setEmptyView(emptyView);
        }
    }
    
    public static void start(Context ctx) {
        if (ctx == null) { return; }
        Intent intent = new Intent(ctx, ContactSearch.class);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).openActivityAnim();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_search;
    }
    
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // Passes DEFAULT_ID as the toolbar's navigateId.
        config.navigateId = DEFAULT_ID;
        return config;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.toolbar_common_et);
        recyclerView = findViewById(R.id.recyclerView);
    }
    
    @Override
    protected void initListener(Bundle savedInstanceState) {
    
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        adapter = new ContactSearchAdapter(contacts);
        recyclerView.setAdapter(adapter);
        searchEdit.setHint(R.string.search);
        searchEdit.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // The pending request is dropped before anything else, so a slow reply to earlier
                // text does not land after the list has been cleared or re-queried.
                cancelHttpRequest();
                // Clearing the field empties the list locally without calling the server.
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    contacts.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    searchContacts();  // 输入变化时搜索
                }
            }
        });
        // 取消
        findViewById(R.id.toolbar_common_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactSearch.this.finish();
                closeActivityAnim();
            }
        });
    }
}
