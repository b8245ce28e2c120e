/*
 * Lists enquiries in two modes that share one RecyclerView. The paged mode shows enquiries through
 * adapter: onRefresh reloads page 0, onLoadMoreRequested appends the next page, and pageIndex
 * tracks the last page requested. Each change of the search text calls search, which either
 * switches to searchAdapter over results and fills it from a request, or, for empty text, switches
 * back to the paged adapter and re-enables pull to refresh. Both adapters wrap lists owned here,
 * so every reply edits a list and then notifies its adapter.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.EnquiryListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.advantage.adapter.EnquiryListAdapter;
import com.obtalor.oneroof.advantage.adapter.EnquirySearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Paged list of enquiries. Typing an address in the search field lists the matching enquiries
 * instead; clearing it brings the paged list back. A row opens the enquiry's details.
 */
public class EnquiryList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private SearchEditText searchEditText;
    private EnquiryListAdapter adapter;
    private EnquirySearchAdapter searchAdapter;

    /**
     * Backing list of adapter; a successful refresh clears and refills it, load-more appends to
     * it.
     */
    private List<EnquiryListBean> enquiries = new ArrayList<>();
    /**
     * Backing list of searchAdapter; each accepted search answer replaces its contents.
     */
    private List<EnquiryListBean> results = new ArrayList<>();
    /**
     * Index of the last page requested; reset to 0 by refresh.
     */
    private int pageIndex;

    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, EnquiryList.class);
        // An instance already in the task is brought back, closing the activities above it, rather
        // than stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_back_black;
        toolBarConfig.isOpenBack = true;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        searchEditText = findViewById(R.id.toolbar_common_et);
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
        // Both adapters are given the activity's own lists, so replies change these lists and then
        // notify.
        adapter = new EnquiryListAdapter(enquiries);
        searchAdapter = new EnquirySearchAdapter(results);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // No empty view before the first page has arrived.
        adapter.isUseEmpty(false);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter here is the callback's parameter, the one attached at the time, so
                // taps open details from both the paged list and the search results.
                EnquiryListBean bean = (EnquiryListBean) adapter.getData().get(position);
                EnquiryDetails.start(EnquiryList.this, bean.getId());
            }
        });
        searchEditText.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                search(searchEditText.getText().toString().trim());
            }
        });
    }

    private void search(final String address) {
        // Empty text returns to the paged list as it was; nothing is reloaded.
        if (TextUtils.isEmpty(address)) {
            recyclerView.setAdapter(adapter);
            refreshLayout.setEnabled(true);
            return;
        }
        // Pull to refresh is off while results are shown, since it would reload the hidden paged
        // list.
        refreshLayout.setEnabled(false);
        recyclerView.setAdapter(searchAdapter);
        HouseApi.enquirySearch(0, address, EnquiryListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                // An answer to an older query than the text now in the field is dropped.
                if (!address.equals(searchEditText.getText().toString().trim())) return;
                // Results are replaced rather than appended, so only the latest accepted query's
                // matches are shown.
                results.clear();
                if (obj != null) {
                    for (EnquiryListBean bean : (EnquiryListBean[]) obj) {
                        results.add(bean);
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
                if (!address.equals(searchEditText.getText().toString().trim())) return;
                // A failed search shows an empty list instead of the previous query's matches.
                results.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after a refresh of page 0, the first load-more asks for page 1.
        HouseApi.enquiryList(0, ++pageIndex, EnquiryListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                EnquiryListBean[] tempList = (EnquiryListBean[]) obj;
                // A null body counts as a failure: the page number is rolled back so the next
                // attempt repeats it.
                if (tempList == null) {
                    pageIndex--;
                    adapter.loadMoreFail();
                    return;
                }
                for (EnquiryListBean temp : tempList) {
                    enquiries.add(temp);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, enquiries);
            }

            @Override
            public void HttpFail(int requestCode) {
                // A retry asks for the same page again.
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        HouseApi.enquiryList(0, 0, EnquiryListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object obj) {
                refreshLayout.setRefreshing(false);
                // From the first answer on, an empty list shows the empty view.
                adapter.isUseEmpty(true);
                EnquiryListBean[] tempList = (EnquiryListBean[]) obj;
                // A null body keeps the old rows and the old page index.
                if (tempList == null) return;
                // pageIndex is reset only on success, so after a failed refresh load-more
                // continues from the old page.
                pageIndex = 0;
                enquiries.clear();
                for (EnquiryListBean temp : tempList) {
                    enquiries.add(temp);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, enquiries);
                // A full notify, because the list was replaced rather than extended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
                // Only the indicator stops; the rows already shown stay.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
