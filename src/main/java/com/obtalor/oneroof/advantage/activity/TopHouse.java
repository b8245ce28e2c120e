/*
 * Shows a paged list of houses with pull-to-refresh and load-more; tapping a row opens that
 * house's details by id. A refresh fetches page 0 and replaces the list, while each load-more
 * fetches the next page and appends it. pageIndex is the state the two share: refresh resets it to
 * 0, and load-more advances it before the request and steps it back when the page fails, so the
 * same page is asked for again.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.DashboardTopHouseAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class TopHouse extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private DashboardTopHouseAdapter adapter;

    private List<HouseListBean> houses = new ArrayList<>();
    /**
     * Last page loaded successfully; 0 after a refresh.
     */
    private int pageIndex;

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TopHouse.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_house;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_dashboard_top_5_title;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),
                1, ScreenUtil.getPxByDp(15));
        adapter = new DashboardTopHouseAdapter(houses);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The empty view is held back until a refresh succeeds, so it does not show before the
        // first response.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the houses list directly, since that list holds the
                // rows in display order.
                HouseDetails.start(TopHouse.this, houses.get(position).getId());
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment requests the next page, e.g. after a refresh pageIndex 0 becomes 1 and
        // page 1 is asked for.
        UserApi.dashboardTopHouse(0, ++pageIndex, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                HouseListBean[] tempList = (HouseListBean[]) obj;
                if (tempList == null) {
                    // Rolls back the increment so the next load-more retries the same page: index
                    // 2 asked for page 3, a failure returns it to 2, and the retry asks for page 3
                    // again.
                    pageIndex--;
                    adapter.loadMoreFail();
                    return;
                }
                for (HouseListBean temp : tempList) {
                    // Pages are appended in arrival order after the existing rows.
                    houses.add(temp);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, houses);
            }

            @Override
            public void HttpFail(int requestCode) {
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 0 is requested; the index is reset once the new first page replaces the list, so the
        // following load-more continues from page 1.
        UserApi.dashboardTopHouse(0, 0, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                refreshLayout.setRefreshing(false);
                // Enabled on any successful response, even a null one, so an empty result can show
                // the no-data view.
                adapter.isUseEmpty(true);
                HouseListBean[] tempList = (HouseListBean[]) obj;
                // A null array leaves both the list and pageIndex unchanged.
                if (tempList == null) return;
                houses.clear();
                pageIndex = 0;
                for (HouseListBean temp : tempList) {
                    houses.add(temp);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, houses);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
                // A failed refresh keeps the current rows and page index.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
