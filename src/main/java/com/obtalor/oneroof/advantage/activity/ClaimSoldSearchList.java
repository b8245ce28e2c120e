/*
 * Shows the sold records found for one id as a tickable list, and sends the ticked ones back so
 * they are claimed. The id and label come in through start's extras: the label fills the read-only
 * search field, and the id drives each pull-to-refresh request. Every response is written into the
 * same items list the adapter was built on. Ticks survive a reload when the record ids match. Save
 * joins the ticked ids into one comma-separated request, then opens the claim list on success.
 * Both the empty view and the footer lead to the add-record page.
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
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.ClaimSoldListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 认领销售记录 搜索结果列表
 */
public class ClaimSoldSearchList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    
    private SearchEditText searchEdit;
    private TextView       saveView;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView       recyclerView;
    private String listId;
    /**
     * Created on first use by submitSelected and then reused, so repeated saves share one dialog.
     */
    DialogLoading                     loadingDialog;
    /**
     * This same list instance is handed to the adapter in initData, so it must only be changed in
     * place and never reassigned.
     */
    private List<ClaimSoldListBean> items = new ArrayList<>();
    private ClaimSoldListAdapter adapter;
    
    /**
     * 已勾选的内容提交给后台 并打开认领列表页
     */
    private void submitSelected() {
        // With nothing loaded there is nothing to claim, so save just closes the page without a
        // request.
        if (items == null || items.isEmpty()) {
            ClaimSoldSearchList.this.finish();
            closeActivityAnim();
            return;
        }
        StringBuilder checkIds = new StringBuilder();
        for (ClaimSoldListBean item : items) {
            // Rows that are ticked but have an empty s_id are skipped, so they never add an empty
            // entry between commas.
            if (item.isSelect() && !TextUtils.isEmpty(item.getS_id())) {
                // A comma goes only between ids: ticked rows "a", "b" and "c" give "a,c" if "b" is
                // not ticked, with no leading or trailing comma.
                if (checkIds.length() != 0) {
                    checkIds.append(",");
                }
                checkIds.append(item.getS_id());
            }
        }
        // If rows exist but none is ticked, the page closes without a request, the same as an
        // empty list.
        if (TextUtils.isEmpty(checkIds)) {
            ClaimSoldSearchList.this.finish();
            closeActivityAnim();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
        HouseApi.claimSoldAddList(0, checkIds.toString(), new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // On failure the page stays open with its ticks kept, so the user can press save
                // again.
                loadingDialog.dismiss();
            }
    
            @Override
            public void HttpSucceed(int requestCode, String resultMsg, Headers headers, Object object) {
                loadingDialog.dismiss();
                // The claim list is started before this page finishes, so the user lands on the
                // updated list and not on the previous screen.
                ClaimSoldList.start(ClaimSoldSearchList.this);
                ClaimSoldSearchList.this.finish();
                ToastUtil.show(R.string.tips_succeed);
            }
        });
    }
    
    /**
     * 添加销售记录 底部显示一个ListFooterView
     */
    private void addFooter() {
        // Each successful refresh with rows calls this, and the count check keeps it to one footer
        // and one click listener however often the list reloads.
        if (adapter.getFooterLayoutCount() <= 0) {
            View footerView = LayoutInflater.from(ClaimSoldSearchList.this).inflate(R.layout.include_claim_sold_list_footer, null, false);
            adapter.addFooterView(footerView);
            footerView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至添加销售记录页
                    SoldDetailsEdit.start(ClaimSoldSearchList.this,true,null);
                }
            });
        }
    }
    
    /**
     * 启动页面
     * @param ctx 以当前的Context来启动页面
     */
    public static void start(Context ctx, String id, String labelString) {
        // The context is cast to BaseActivity for the open animation, so callers must pass such an
        // activity, not an application or service context.
        if (ctx == null) { return; }
        Intent intent = new Intent(ctx, ClaimSoldSearchList.class);
        intent.putExtra("id", id);
        intent.putExtra("label", labelString);
        ctx.startActivity(intent);
        ((BaseActivity) ctx).openActivityAnim();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_claim_sold_search_list;
    }
    
    @Override
    protected ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.toolbar_common_et);
        saveView = findViewById(R.id.toolbar_common_tv_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }
    
    @Override
    protected void initListener(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("id");
        String label = getIntent().getStringExtra("label");
        // The search field only shows the label here, so it is disabled to stop the user editing
        // it.
        searchEdit.setEnabled(false);  // 设置标签不可点击
        // Without an id there is nothing to search, so the page shows an error toast and closes
        // right away.
        if (TextUtils.isEmpty(listId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        searchEdit.setText(label);
        // Starts the first load through the refresh listener, which runs onRefresh with listId.
        refreshLayout.autoRefresh();
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        searchEdit.setEllipsize(TextUtils.TruncateAt.END);
        saveView.setText(BaseApplication.getResString(R.string.save));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new ClaimSoldListAdapter(items);
        recyclerView.setAdapter(adapter);
        // Turns on the tick boxes that item clicks toggle.
        adapter.setShowSelect(true);
        // 空白状态下
        if (adapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(ClaimSoldSearchList.this).inflate(R.layout.include_claim_sold_list_empty, null, false);
            adapter.setEmptyView(emptyView);
            // 添加销售记录
            emptyView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至添加销售记录页
                    SoldDetailsEdit.start(ClaimSoldSearchList.this, true, null);
                }
            });
        }
        // Keeps the empty view hidden until a response actually returns zero rows, so it does not
        // show while the first load is still running.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        // 保存已勾选的销售记录
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelected();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only the tapped row's flag and redraws only that row; submitSelected reads
                // the flag later.
                if (items.get(position).isSelect()) {
                    items.get(position).setSelect(false);
                } else {
                    items.get(position).setSelect(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }
    
    // 下拉
    @Override
    public void onRefresh() {
        // A failed request or a null body only stops the spinner, so the rows and ticks already
        // shown stay as they were.
        HouseApi.claimSoldSearchList(0, listId, ClaimSoldListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }
            
            @Override
            public void HttpSucceed(int requestCode, String resultMsg, Headers headers, Object object) {
                refreshLayout.setRefreshing(false);
                ClaimSoldListBean[] beans = (ClaimSoldListBean[]) object;
                if (beans == null) {
                    return;
                }
                // Replaces the rows in place instead of appending, because the adapter holds this
                // same list object. Rows the user ticked stay ticked when they come back.
                List<String> selectedIds = new ArrayList<>();
                for (ClaimSoldListBean item : items) {
                    if (item.isSelect()) selectedIds.add(item.getS_id());
                }
                items.clear();
                for (ClaimSoldListBean item : beans) {
                    if (selectedIds.contains(item.getS_id())) item.setSelect(true);
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
                // An empty result turns on the prepared empty view with its add button; any rows
                // instead get the single add footer.
                if (items.size() == 0) {
                    adapter.isUseEmpty(true);
                } else {
                    addFooter();
                }
            }
        });
    }
}
