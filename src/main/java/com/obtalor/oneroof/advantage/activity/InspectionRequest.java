/*
 * Shows a paged list of inspection requests under two tabs: listType "1" loads from
 * HouseApi.appointmentList and any other value from HouseApi.rentalList. A tab click changes
 * listType and starts a pull-to-refresh. onRefresh then fetches page 0 and replaces the rows,
 * while onLoadMoreRequested raises page and appends the next page. Both work on the shared
 * requests list the adapter was built on. Each callback captures listType when the request is sent
 * and drops replies that arrive after the tab has changed. Tapping a row opens
 * InspectionRequestDetails with that row's id and the current listType.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.InspectionRequestBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.UnderlinePageIndicatorAnim;
import com.obtalor.oneroof.advantage.adapter.InspectionRequestAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Inspection Request
 */
public class InspectionRequest extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The tab buttons sit in a RadioGroup, which unchecks the other one. onClick checks the chosen
     * one and moves the indicator itself.
     */
    private RadioButton appointmentTab;
    private RadioButton rentalTab;
    private UnderlinePageIndicatorAnim tabIndicator;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private InspectionRequestAdapter adapter;
    /**
     * Backing list for the adapter; it is only cleared and appended to, never reassigned, because
     * the adapter holds this same instance.
     */
    private List<InspectionRequestBean> requests = new ArrayList<>();
    /**
     * Index of the last page appended, 0 after a refresh. Load-more raises it before the call and
     * lowers it again on failure. For example, a failed request for page 1 leaves page at 0, so
     * the next attempt asks for page 1 again.
     */
    private int page = 0;
    /**
     * "1" selects the appointment list and "0" the rental list; it starts at "1" to match the
     * first tab. It is also passed to the details screen to pick its endpoints.
     */
    private String listType = "1";
    private ImageView toolbarRightImage;


    public static void start(Context context) {
        // A null context does nothing; any other context must be a BaseActivity, because it is
        // cast to run the opening animation after the start.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InspectionRequest.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_contact_message_type_friend_title;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_request;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarRightImage = findViewById(R.id.toolbar_common_img_right);
        appointmentTab = findViewById(R.id.tabRb1);
        rentalTab = findViewById(R.id.tabRb2);
        tabIndicator = findViewById(R.id.indicator);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Loads the first page for the default tab through the refresh layout rather than by
        // fetching directly.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        toolbarRightImage.setImageResource(R.mipmap.icon_search);
        recyclerView.setVertical();
        // Adds a divider decoration in the line colour, with the 15 dp value converted to pixels
        // for the current screen.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), ScreenUtil.getPxByDp(15), 0);
        // The adapter is built on requests itself, so the list's contents and positions are
        // exactly what the rows show.
        adapter = new InspectionRequestAdapter(requests);
        recyclerView.setAdapter(adapter);
        tabIndicator.setFades(false);
        tabIndicator.setSelectedColor(BaseApplication.getResColor(R.color.colorPrimary));
        tabIndicator.setViewPager(2, 0);

        rentalTab.setOnClickListener(this);
        appointmentTab.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Registers this activity's onLoadMoreRequested with the adapter bound to recyclerView.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes requests directly, which holds because the adapter shows that
                // same list. listType tells the details screen whether to load an appointment or a
                // rental record.
                InspectionRequestDetails.start(InspectionRequest.this, requests.get(position).getId(), listType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabRb1:
                // Tapping the tab already shown returns early, so no refresh runs and the rows
                // stay as they are.
                if (TextUtils.equals(listType, "1")) {
                    return;
                }
                // Checking the button and moving the indicator to index 0 updates the tab UI at
                // once, before the refresh reply arrives.
                appointmentTab.setChecked(true);
                tabIndicator.onPageScrolled(0);
                listType = "1";
                // Only a successful refresh clears the old tab's rows, so the previous tab's rows
                // stay on screen until the reply comes in.
                refreshLayout.autoRefresh();
                break;
            case R.id.tabRb2:
                if (TextUtils.equals(listType, "0")) {
                    return;
                }
                rentalTab.setChecked(true);
                // Same steps for the second tab, with indicator index 1 and listType "0".
                tabIndicator.onPageScrolled(1);
                listType = "0";
                refreshLayout.autoRefresh();
                break;
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the call so the request asks for the next page; after a refresh
        // (page 0), the first load-more asks for page 1.
        ++page;
        // Snapshot of the tab this request belongs to. The callbacks compare it with the live
        // listType and ignore the reply once the user has switched tabs.
        final String requestType = listType;
        if (TextUtils.equals(listType, "1")) {
            HouseApi.appointmentList(0, page, InspectionRequestBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int HttpCode) {
                    // A stale reply neither rolls back page nor touches the adapter, since the
                    // refresh started by the tab switch now owns the list.
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    // Rolling back page makes the next load-more retry the same page instead of
                    // skipping it.
                    --page;
                    adapter.loadMoreFail();
                }

                @Override
                public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    InspectionRequestBean[] inspectionRequestBeans = (InspectionRequestBean[]) obj;
                    // A null body leaves the rows untouched and ends the load-more round as failed.
                    if (inspectionRequestBeans == null) {
                        --page;
                        adapter.loadMoreFail();
                        return;
                    }
                    // New rows go after the existing ones, so earlier pages keep their positions.
                    // FinishLoading then gets the reply headers along with the grown list.
                    for (InspectionRequestBean inspectionRequestBean : inspectionRequestBeans) {
                        requests.add(inspectionRequestBean);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, requests);
                }
            });
        } else {
            // Same flow as the appointment branch, against the rental endpoint.
            HouseApi.rentalList(0, page, InspectionRequestBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int HttpCode) {
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    --page;
                    adapter.loadMoreFail();
                }

                @Override
                public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    InspectionRequestBean[] inspectionRequestBeans = (InspectionRequestBean[]) obj;
                    if (inspectionRequestBeans == null) {
                        --page;
                        adapter.loadMoreFail();
                        return;
                    }
                    for (InspectionRequestBean inspectionRequestBean : inspectionRequestBeans) {
                        requests.add(inspectionRequestBean);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, requests);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A refresh asks for the first page; page is reset once that page replaces the rows, and a
        // reply for a tab that is no longer shown is ignored.
        final String requestType = listType;
        if (TextUtils.equals(listType, "1")) {
            // Page index 0 is the first page, matching the page = 0 set on success.
            HouseApi.appointmentList(0, 0, InspectionRequestBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int HttpCode) {
                    // On failure only the spinner stops; rows and page keep what the previous load
                    // left.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                    // The spinner stops on every reply, before the null and stale-tab checks, so
                    // neither early return leaves it running.
                    refreshLayout.setRefreshing(false);
                    InspectionRequestBean[] inspectionRequestBeans = (InspectionRequestBean[]) obj;
                    // A null body keeps the current rows, unlike an empty array, which clears them
                    // below.
                    if (inspectionRequestBeans == null) {
                        return;
                    }
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    page = 0;
                    requests.clear();
                    for (InspectionRequestBean inspectionRequestBean : inspectionRequestBeans) {
                        requests.add(inspectionRequestBean);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, requests);
                    // Redraws all rows, because the list was cleared and refilled rather than only
                    // appended to.
                    adapter.notifyDataSetChanged();
                    if (requests.size() == 0) {
                        // When the first page is empty, a fresh no-data layout is inflated and set
                        // as the adapter's empty view. For example, switching to a tab with no
                        // requests shows this placeholder instead of a blank list.
                        View view = LayoutInflater.from(InspectionRequest.this).inflate(R.layout.include_no_data, null, false);
                        adapter.setEmptyView(view);
                    }
                }
            });
        } else {
            // Mirror of the appointment refresh, against the rental endpoint.
            HouseApi.rentalList(0, 0, InspectionRequestBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int HttpCode) {
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void HttpSucceed(int HttpCode, String object, Headers headers, Object obj) {
                    refreshLayout.setRefreshing(false);
                    InspectionRequestBean[] inspectionRequestBeans = (InspectionRequestBean[]) obj;
                    if (inspectionRequestBeans == null) {
                        return;
                    }
                    if (!TextUtils.equals(requestType, listType)) {
                        return;
                    }
                    page = 0;
                    requests.clear();
                    for (InspectionRequestBean inspectionRequestBean : inspectionRequestBeans) {
                        requests.add(inspectionRequestBean);
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, requests);
                    adapter.notifyDataSetChanged();
                    if (requests.size() == 0) {
                        View view = LayoutInflater.from(InspectionRequest.this).inflate(R.layout.include_no_data, null, false);
                        adapter.setEmptyView(view);
                    }
                }
            });
        }
    }
}
