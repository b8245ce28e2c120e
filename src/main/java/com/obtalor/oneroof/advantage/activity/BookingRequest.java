/*
 * Lists the user's booking requests in a pull-to-refresh list that pages through the server by
 * offset and limit, narrowed by the criteria returned from the filter screen. buildQueryParams
 * turns pageIndex and filterBean into the request query. onRefresh reloads from offset 0 and
 * replaces the rows, while onLoadMoreRequested advances pageIndex and appends. orders is the same
 * list the adapter shows, so both callbacks change rows in place and item clicks read it by
 * position. The total shown in the header text comes from the X-Total-Count header of a refresh
 * response.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.BookingRequestFilterBean;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.model.Constants;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.BookingRequestAdapter;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class BookingRequest extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private ImageView searchIcon;
    private BookingRequestAdapter adapter;
    /**
     * Zero-based index of the last page loaded. Load more raises it before asking and lowers it
     * again on failure, and a successful refresh sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Null until the filter screen returns a result; after that, its non-empty fields narrow every
     * request.
     */
    private BookingRequestFilterBean filterBean;
    /**
     * Backing list handed to the adapter. Rows are added to it and cleared from it, but it is
     * never swapped for a new list, so the adapter keeps showing these rows.
     */
    private List<UserUpgradeBean> orders = new ArrayList<>();

    private Map<String, String> buildQueryParams() {
        Map<String, String> map = new HashMap<>();
        // Offset counts rows, not pages: with pageIndex 2 it is 2 × Constants.pageSize, which is
        // the first row of the third page.
        map.put("offset", String.valueOf(pageIndex * Constants.pageSize));
        map.put("limit", String.valueOf(Constants.pageSize));
        // Empty filter fields are left out of the query instead of being sent blank. The promotion
        // start and end times and the property type are sent under the server names bookingStart,
        // bookingTo and subtypeId.
        if (filterBean != null) {
            if (!TextUtils.isEmpty(filterBean.getPublishStatusId())) {
                map.put("publishStatus", filterBean.getPublishStatusId());
            }
            if (!TextUtils.isEmpty(filterBean.getPromotionTimeStart())) {
                map.put("bookingStart", filterBean.getPromotionTimeStart());
            }
            if (!TextUtils.isEmpty(filterBean.getPromotionTimeEnd())) {
                map.put("bookingTo", filterBean.getPromotionTimeEnd());
            }
            if (!TextUtils.isEmpty(filterBean.getTypeId())) {
                map.put("typeId", filterBean.getTypeId());
            }
            if (!TextUtils.isEmpty(filterBean.getPropertyTypeId())) {
                map.put("subtypeId", filterBean.getPropertyTypeId());
            }
        }
        return map;
    }

    private void showTotalCount(String totalCount) {
        // The resource string holds a {value} placeholder that is swapped for the count before
        // Html.fromHtml turns the text into styled text.
        setText(R.id.content, Html.fromHtml(BaseApplication.getResString(R.string.booking_request_content).replace("{value}", totalCount)));
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        // A null context does nothing. Otherwise the context must be a BaseActivity, because the
        // enter animation is run on it after the start.
        Intent intent = new Intent(context, BookingRequest.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, starting the list from a screen above an existing list
        // (such as the details screen after a cancel) clears the activities above it instead of
        // stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.booking_request_title;
        toolBarConfig.backgroundDrawableResource = R.color.colorGrayBg;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_booking_request;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        searchIcon = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Shows 0 until a refresh reads the real total, then starts that first load through the
        // refresh layout.
        showTotalCount("0");
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchIcon.setImageResource(R.mipmap.icon_search_white);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        adapter = new BookingRequestAdapter(orders);
        recyclerView.setAdapter(adapter);
        if (adapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
            adapter.setEmptyView(emptyView);
        }
        // Keeps the empty view hidden until a refresh has answered, so an empty list is not shown
        // as "no data" while the first page is still loading. onRefresh turns it on.
        adapter.isUseEmpty(false);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        searchIcon.setOnClickListener(this);
        findViewById(R.id.iconFilter).setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes orders directly, which matches the rows on screen because
                // the adapter was built on this same list.
                BookingRequestDetails.start(BookingRequest.this, orders.get(position).getId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the filter screen's result code, with data attached, is handled. The returned bean
        // replaces the current filter (getSerializableExtra gives null if the extra is absent),
        // and the refresh reloads page 0 under it.
        if (resultCode == ResultCode.USER_BOOKING_REQUEST_FILTER && data != null) {
            filterBean = (BookingRequestFilterBean) data.getSerializableExtra("bean");
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconFilter:
                BookingRequestFilter.start(this, filterBean);
                break;
            case R.id.toolbar_common_img_right:
                //点击搜索按钮
                BookingRequestSearch.start(this);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before the query is built, so the offset points past the rows
        // already held. A null body or a failed request steps the index back, so the same page is
        // asked for again next time.
        pageIndex++;
        UserApi.userUpgradeOrderList(0, buildQueryParams(), UserUpgradeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String message, Headers headers, Object t) {
                UserUpgradeBean[] beans = (UserUpgradeBean[]) t;
                if (beans == null) {
                    pageIndex--;
                    adapter.loadMoreFail();
                    return;
                }
                for (UserUpgradeBean bean : beans) {
                    orders.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, orders);
            }

            @Override
            public void HttpFail(int id) {
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for offset 0; pageIndex is reset once that page replaces the rows.
        Map<String, String> params = buildQueryParams();
        params.put("offset", "0");
        UserApi.userUpgradeOrderList(0, params, UserUpgradeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int id, String message, Headers headers, Object t) {
                UserUpgradeBean[] beans = (UserUpgradeBean[]) t;
                // Once any answer arrives, the empty view may show and the spinner stops, even
                // when the body is null. A null body keeps the current rows and page index.
                adapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
                if (beans == null) {
                    return;
                }
                orders.clear();
                pageIndex = 0;
                for (UserUpgradeBean bean : beans) {
                    orders.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, orders);
                // Redraws every row because the whole list was replaced, not appended to.
                adapter.notifyDataSetChanged();
                try {
                    // A missing header gives null, which makes String.replace in showTotalCount
                    // throw a NullPointerException, and null headers throw as well; the catch then
                    // shows 0.
                    showTotalCount(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    showTotalCount("0");
                }
            }

            @Override
            public void HttpFail(int id) {
                // On failure only the spinner stops; the rows, the page index and the total stay
                // as they were.
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
