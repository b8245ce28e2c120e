/*
 * Builds a dashboard screen from four independent sections: summary counts, manuals, top houses
 * and a view/search trend. initData first renders the JSON each section cached in ConfigManager on
 * an earlier run, then requests fresh data. Each successful response is written back under the
 * same key and re-rendered through the matching show method. Every show method returns early on a
 * null bean or a missing view, so a missing cache or a late reply does nothing. The trend section
 * numbers its requests so that only the latest segment selection reaches the screen.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.DashboardInfoManualsBean;
import com.obtalor.baseutils.bean.DashboardInfoStatesBean;
import com.obtalor.baseutils.bean.DashboardInfoTrendBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EChartsDashboardView;
import com.obtalor.baseutils.view.SegmentControl;
import com.obtalor.oneroof.advantage.activity.HouseDetails;
import com.obtalor.oneroof.advantage.activity.NewDetails;
import com.obtalor.oneroof.advantage.activity.TopHouse;
import com.obtalor.oneroof.advantage.adapter.DashboardInfoManualsAdapter;
import com.obtalor.oneroof.advantage.adapter.DashboardTopHouseAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MainDashboard extends BaseFragment {

    /**
     * Both bars hold the rounded size of a growth percentage; the direction is shown by the arrow
     * icon beside the text, because a negative value loses its sign before it reaches the bar.
     */
    private ProgressBar viewGrowthProgress;
    private ProgressBar searchGrowthProgress;
    private DashboardInfoManualsAdapter manualsAdapter;
    private DashboardTopHouseAdapter topHouseAdapter;
    private MyRecyclerView topHouseList, manualsList;
    /**
     * These list objects are handed to the adapters and read by the click listeners; they are only
     * cleared and refilled in place, never replaced, so the adapters keep the same reference.
     */
    private List<DashboardInfoManualsBean> manuals = new ArrayList<>();
    private List<HouseListBean> topHouses = new ArrayList<>();
    private SegmentControl segmentControl;
    private EChartsDashboardView trendChart;
    private DialogLoading loadingDialog;
    /**
     * Token of the latest trend request: each loadViewTrend call increments it, and a success is
     * displayed only if the token it captured still equals this value.
     */
    private int trendRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        trendChart = getView().findViewById(R.id.dashboard_trend_bvc);
        segmentControl = getView().findViewById(R.id.dashboard_trend_sc);
        viewGrowthProgress = getView().findViewById(R.id.dashboard_trend_view_growth_pb);
        searchGrowthProgress = getView().findViewById(R.id.dashboard_trend_search_growth_pb);
        topHouseList = getView().findViewById(R.id.dashboard_top_house_list);
        manualsList = getView().findViewById(R.id.dashboard_info_manuals_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each key holds the raw JSON of the last successful response for that section; it is
        // parsed here so the screen fills before the network answers, and the same emptiness tests
        // below decide whether the loading dialog appears.
        String cachedStates = ConfigManager.getInstance().loadString("dashboardInfoStates");
        String cachedManuals = ConfigManager.getInstance().loadString("dashboardInfoManuals");
        String cachedTopHouses = ConfigManager.getInstance().loadString("dashboardTopHouse");
        String cachedTrend = ConfigManager.getInstance().loadString("dashboardInfoTrend");

        // If getBean yields null, the show method returns at once and that section keeps its
        // layout defaults.
        showStates(HouGardenHttpUtils.getBean(cachedStates, DashboardInfoStatesBean.class));
        showManuals(HouGardenHttpUtils.getBean(cachedManuals, DashboardInfoManualsBean[].class));
        showTopHouses(HouGardenHttpUtils.getBean(cachedTopHouses, HouseListBean[].class));
        showTrend(HouGardenHttpUtils.getBean(cachedTrend, DashboardInfoTrendBean.class));

        // The loading dialog only appears when at least one section has no cached copy. Only a
        // finished trend request dismisses it, so it stays up until that one completes.
        if (TextUtils.isEmpty(cachedStates) || TextUtils.isEmpty(cachedManuals) || TextUtils.isEmpty(cachedTopHouses) || TextUtils.isEmpty(cachedTrend)) {
            if (loadingDialog == null)
                loadingDialog = new DialogLoading(getActivity());
            loadingDialog.showLoading();
        }

        // The three section requests run with no ordering between them; each success overwrites
        // its cache key with the raw response and then renders the parsed bean, while a failure
        // leaves the cached rendering in place.
        UserApi.dashboardInfoStates(0, DashboardInfoStatesBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object bean) {
                DashboardInfoStatesBean dashboardInfoStatesBean = (DashboardInfoStatesBean) bean;
                ConfigManager.getInstance().putString("dashboardInfoStates", response);
                showStates(dashboardInfoStatesBean);
            }

            @Override
            public void HttpFail(int what) {

            }
        });

        UserApi.dashboardInfoManuals(0, DashboardInfoManualsBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object bean) {
                DashboardInfoManualsBean[] dashboardInfoStatesBean = (DashboardInfoManualsBean[]) bean;
                ConfigManager.getInstance().putString("dashboardInfoManuals", response);
                showManuals(dashboardInfoStatesBean);
            }

            @Override
            public void HttpFail(int what) {

            }
        });

        UserApi.dashboardTopHouse(0, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object bean) {
                HouseListBean[] listBean = (HouseListBean[]) bean;
                ConfigManager.getInstance().putString("dashboardTopHouse", response);
                showTopHouses(listBean);
            }

            @Override
            public void HttpFail(int what) {

            }
        });

        // Only a segment-0 reply is cached (see loadViewTrend), so the cached trend read above is
        // always the 7-day series.
        loadViewTrend(segmentControl.getCurrentIndex());
    }

    /**
     * Index 1 asks for 30 days and any other index for 7. Example: initData sends token 1 for
     * segment 0, then a tap on segment 1 sends token 2; if the token-1 reply arrives after that,
     * it is still cached but not shown, because 1 no longer equals trendRequest 2.
     */
    private void loadViewTrend(int type) {
        final int request = ++trendRequest;
        UserApi.dashboardInfoTrend(0, type == 1 ? "30" : "7", DashboardInfoTrendBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object bean) {
                DashboardInfoTrendBean dashboardInfoTrendBean = (DashboardInfoTrendBean) bean;
                // Caching happens before the staleness check, so a late 7-day reply still
                // refreshes the stored copy even when it is not displayed.
                if (type == 0)
                    ConfigManager.getInstance().putString("dashboardInfoTrend", response);
                if (request != trendRequest)
                    return;
                showTrend(dashboardInfoTrendBean);
                if (loadingDialog != null && getView() != null)
                    loadingDialog.dismiss();
            }

            // Unlike success, failure does not compare tokens, so any failed trend request closes
            // the dialog.
            @Override
            public void HttpFail(int what) {
                if (loadingDialog != null && getView() != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Counts arrive as strings, and each label uses the singular resource only when its count
     * string is exactly "1"; "0", "2" or a null count take the plural form.
     */
    private void showStates(DashboardInfoStatesBean bean) {
        if (bean == null || getView() == null)
            return;
        setText(R.id.dashboard_info_lead_count, bean.getLead());
        setText(R.id.dashboard_info_sold_count, bean.getSold());
        setText(R.id.dashboard_info_listing_count, bean.getListing());

        if (TextUtils.equals(bean.getLead(), "1"))
            setText(R.id.dashboard_info_lead_count_content, BaseApplication.getResString(R.string.main_dashboard_new_lead));
        else
            setText(R.id.dashboard_info_lead_count_content, BaseApplication.getResString(R.string.main_dashboard_new_leads));

        if (TextUtils.equals(bean.getSold(), "1"))
            setText(R.id.dashboard_info_sold_count_content, BaseApplication.getResString(R.string.main_dashboard_claimed_sold));
        else
            setText(R.id.dashboard_info_sold_count_content, BaseApplication.getResString(R.string.main_dashboard_claimed_solds));

        if (TextUtils.equals(bean.getListing(), "1"))
            setText(R.id.dashboard_info_listing_count_content, BaseApplication.getResString(R.string.main_dashboard_active_listing));
        else
            setText(R.id.dashboard_info_listing_count_content, BaseApplication.getResString(R.string.main_dashboard_active_listings));

    }

    /**
     * Copies the array into the shared manuals list, then hides or shows the heading, the more
     * icon and the list together depending on whether it is empty. A null array returns before
     * clearing, so the previous entries stay on screen. manualsAdapter, created in initListener,
     * must exist before this runs with a non-null array.
     */
    private void showManuals(DashboardInfoManualsBean[] manualsBeans) {
        if (manualsBeans == null || getView() == null || getActivity() == null)
            return;
        manuals.clear();
        for (DashboardInfoManualsBean bean : manualsBeans)
            manuals.add(bean);
        if (manuals.isEmpty()) {
            getView().findViewById(R.id.dashboard_info_manuals_tv).setVisibility(View.GONE);
            getView().findViewById(R.id.dashboard_info_manuals_more_iv).setVisibility(View.GONE);
            getView().findViewById(R.id.dashboard_info_manuals_list).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.dashboard_info_manuals_tv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dashboard_info_manuals_more_iv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dashboard_info_manuals_list).setVisibility(View.VISIBLE);
        }
        manualsAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors showManuals for the top-house section, where the order icon is also hidden or shown
     * with the rest; topHouseAdapter from initListener must exist before a non-null array arrives.
     */
    private void showTopHouses(HouseListBean[] houseBeans) {
        if (houseBeans == null || getView() == null)
            return;
        topHouses.clear();
        for (HouseListBean bean : houseBeans)
            topHouses.add(bean);
        if (topHouses.isEmpty()) {
            getView().findViewById(R.id.dashboard_top_house_tv).setVisibility(View.GONE);
            getView().findViewById(R.id.dashboard_top_house_more_iv).setVisibility(View.GONE);
            getView().findViewById(R.id.dashboard_top_house_order_iv).setVisibility(View.GONE);
            getView().findViewById(R.id.dashboard_top_house_list).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.dashboard_top_house_tv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dashboard_top_house_more_iv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dashboard_top_house_order_iv).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dashboard_top_house_list).setVisibility(View.VISIBLE);
        }
        topHouseAdapter.notifyDataSetChanged();
    }

    /**
     * Renders the totals, the chart and two growth indicators from one trend bean; the chart is
     * hidden when the view series is null or empty and otherwise drawn from both the view and
     * search series.
     */
    private void showTrend(DashboardInfoTrendBean bean) {

        if (bean == null || getView() == null)
            return;

        setText(R.id.dashboard_trend_view_count, BaseApplication.getResString(R.string.main_dashboard_total_viewed) + ": " + bean.getView_count());
        setText(R.id.dashboard_trend_search_count, BaseApplication.getResString(R.string.main_dashboard_total_searched) + ": " + bean.getSearch_count());

        if (TextUtils.isEmpty(bean.getSearch_count()))
            ;

        if (bean.getView() == null || bean.getView().isEmpty())
            trendChart.setVisibility(View.GONE);
        else {
            trendChart.setVisibility(View.VISIBLE);
            trendChart.setChart(bean.getView(), bean.getSearch());
        }

        // An empty growth string zeroes the bar and hides the text with INVISIBLE rather than
        // GONE, so the row keeps its space. Otherwise the value is formatted by
        // PriceUtils.decimalsToTwo and its sign picks the arrow. A formatted "-12.35" shows
        // "12.35%" with the down arrow and sets the bar to Math.round(12.35f) = 12, while "8.60"
        // shows "8.60%" with the up arrow and sets it to 9.
        if (TextUtils.isEmpty(bean.getView_count_growth())) {
            viewGrowthProgress.setProgress(0);
            getView().findViewById(R.id.dashboard_trend_view_growth_tv).setVisibility(View.INVISIBLE);
        } else {
            getView().findViewById(R.id.dashboard_trend_view_growth_tv).setVisibility(View.VISIBLE);
            String format_number = PriceUtils.decimalsToTwo(bean.getView_count_growth());
            if (format_number.contains("-")) {
                setTextDrawableRight(R.id.dashboard_trend_view_growth_tv, R.mipmap.icon_main_dashboard_indicator_bottom);
                setText(R.id.dashboard_trend_view_growth_tv,
                        new StringBuffer(format_number.replace("-", "")).append("%"));
                viewGrowthProgress.setProgress(Math.round(Float.valueOf(format_number.replace("-", ""))));
            } else {
                setTextDrawableRight(R.id.dashboard_trend_view_growth_tv, R.mipmap.icon_main_dashboard_indicator_top);
                setText(R.id.dashboard_trend_view_growth_tv,
                        new StringBuffer(format_number).append("%"));
                viewGrowthProgress.setProgress(Math.round(Float.valueOf(format_number)));
            }
        }

        // Same steps as the view growth above, applied to the search growth text and bar.
        if (TextUtils.isEmpty(bean.getSearch_count_growth())) {
            searchGrowthProgress.setProgress(0);
            getView().findViewById(R.id.dashboard_trend_search_growth_tv).setVisibility(View.INVISIBLE);
        } else {
            getView().findViewById(R.id.dashboard_trend_search_growth_tv).setVisibility(View.VISIBLE);
            String format_number = PriceUtils.decimalsToTwo(bean.getSearch_count_growth());
            if (format_number.contains("-")) {
                setTextDrawableRight(R.id.dashboard_trend_search_growth_tv, R.mipmap.icon_main_dashboard_indicator_bottom);
                setText(R.id.dashboard_trend_search_growth_tv,
                        new StringBuffer(format_number.replace("-", "")).append("%"));
                searchGrowthProgress.setProgress(Math.round(Float.valueOf(format_number.replace("-", ""))));
            } else {
                setTextDrawableRight(R.id.dashboard_trend_search_growth_tv, R.mipmap.icon_main_dashboard_indicator_top);
                setText(R.id.dashboard_trend_search_growth_tv,
                        new StringBuffer(format_number).append("%"));
                searchGrowthProgress.setProgress(Math.round(Float.valueOf(format_number)));
            }
        }
    }

    /**
     * The last-login line is shown only when both the date and the IP are non-empty. The
     * resource's {value} placeholder gets the date as reformatted by DateUtils.getRuleTime with
     * the given pattern, and {ip} gets the address. Otherwise the line is hidden; if there is no
     * view, nothing happens.
     */
    public void setLastLoginDate(String lastLoginDate, String lastLoginIp) {
        if (!TextUtils.isEmpty(lastLoginDate) && !TextUtils.isEmpty(lastLoginIp) && getView() != null) {
            getView().findViewById(R.id.dashboard_top_last_login).setVisibility(View.VISIBLE);
            setText(R.id.dashboard_top_last_login,
                    BaseApplication.getResString(R.string.main_dashboard_last_login)
                            .replace("{value}", DateUtils.getRuleTime(lastLoginDate, "EEE, dd MMM yyyy, hh.mm aa"))
                            .replace("{ip}", lastLoginIp));
        } else if (getView() != null)
            getView().findViewById(R.id.dashboard_top_last_login).setVisibility(View.GONE);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setToolTitle(BaseApplication.getResString(R.string.main_dashboard));

        manualsList.setVertical();
        manualsList.setNestedScrollingEnabled(false);
        manualsList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        topHouseList.setVertical();
        topHouseList.setNestedScrollingEnabled(false);
        topHouseList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));

        // The adapters wrap the same list objects that showManuals and showTopHouses refill, which
        // is why those methods only need notifyDataSetChanged.
        manualsAdapter = new DashboardInfoManualsAdapter(manuals);
        manualsList.setAdapter(manualsAdapter);

        topHouseAdapter = new DashboardTopHouseAdapter(topHouses);
        topHouseList.setAdapter(topHouseAdapter);

        // Every segment tap shows the dialog, and loadViewTrend dismisses it when it finishes.
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                if (loadingDialog == null)
                    loadingDialog = new DialogLoading(getActivity());
                loadingDialog.showLoading();
                loadViewTrend(index);
            }
        });

        // Click positions index straight into the backing lists, which hold the adapter's items in
        // the same order.
        manualsList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewDetails.start(getActivity(), manuals.get(position).getId());
            }
        });

        topHouseList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseDetails.start(getActivity(), topHouses.get(position).getId());
            }
        });

        getView().findViewById(R.id.dashboard_top_house_more_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopHouse.start(getActivity());
                    }
                });


        //重置focus
        getView().findViewById(R.id.toolbar_common_title).setFocusable(true);
        getView().findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);

    }
}
