/*
 * Shows a paged list of houses in two tabs, active and sold, chosen by the isActive code "1" or
 * "0" that is sent with each HouseApi.houseList request. A pull-to-refresh reloads page 0 and
 * replaces the whole list, while the adapter's load-more callback appends the next page. The two
 * share beanList, pageNo and loadGeneration, and a successful refresh raises the generation so
 * that older page replies are dropped. Tapping a row either opens HouseDetails or, after
 * setCallBackHouse(true), hands the chosen bean back to the host activity as its result. A header
 * above the rows shows the total count taken from the refresh reply.
 */
package com.obtalor.oneroof.advantage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.LoadMoreUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.UnderlinePageIndicatorAnim;
import com.obtalor.oneroof.advantage.activity.HouseDetails;
import com.obtalor.oneroof.advantage.adapter.MainListingsAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MainListings extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RadioButton activeBtn,soldBtn;
    private UnderlinePageIndicatorAnim vpindicator;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView myRecylerview;
    private MainListingsAdapter adapter;
    private List<HouseListBean> beanList = new ArrayList<>();
    /**
     * Last page index loaded: 0 after a refresh, raised before each load-more request and lowered
     * again if that request fails.
     */
    private int pageNo = 0;
    /**
     * Raised when a refresh replaces the list, so that load-more responses started before it are
     * ignored.
     */
    private int loadGeneration = 0;
    private TextView listingTV;
    /**
     * Tab filter sent to the server and stamped on each bean, "1" for the active tab and "0" for
     * sold; onClick compares against it to avoid reloading the tab already shown.
     */
    private String isActive = "1";
    private boolean flag = false;//是否需要回传
    //设置顶部标题
    private void setTvContent(String value){
        // Puts the count text in place of {value} in the localized template and renders the result
        // as HTML, so the template may carry markup around the number.
        listingTV.setText(Html.fromHtml(BaseApplication.getResString(R.string.main_listings_num).replace("{value}",value)));
    }

    //加载布局控件
    @Override
    protected void initView(Bundle savedInstanceState) {
        activeBtn = getView().findViewById(R.id.rb_mainListings_active);
        soldBtn = getView().findViewById(R.id.rb_mainListings_sold);
        vpindicator = getView().findViewById(R.id.vpindicator_mainListings);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        myRecylerview = getView().findViewById(R.id.recyclerView);
    }


    //加载数据
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows a zero count until the first refresh reply arrives, which needs listingTV to have
        // been inflated in initListener; the rows themselves come from the refresh that
        // autoRefresh starts.
        setTvContent("0");
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        setToolTitle(BaseApplication.getResString(R.string.main_listings));
        myRecylerview.setVertical();
        myRecylerview.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGrayBg), ScreenUtil.getPxByDp(10));
        adapter = new MainListingsAdapter(beanList);
        myRecylerview.setAdapter(adapter);
        // The count header is a separately inflated TextView kept in listingTV so that
        // setTvContent can update it later.
        listingTV = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.include_main_listings_top,null,false);
        adapter.addHeaderView(listingTV);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data,null,false);
        adapter.setEmptyView(emptyView);
        // The empty view stays off until the first successful refresh turns it on, so "no data" is
        // not shown while the first page is still loading.
        adapter.isUseEmpty(false);
        vpindicator.setFades(false);
        vpindicator.setSelectedColor(BaseApplication.getResColor(R.color.colorPrimary));
        vpindicator.setViewPager(2,0);
        activeBtn.setOnClickListener(this);
        soldBtn.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,myRecylerview);
        myRecylerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null entry makes the tap do nothing.
                if (beanList.get(position) == null){
                    return;
                }
                //回传
                if (flag){
                    // Returning a result needs a BaseActivity host for closeActivityAnim; with any
                    // other host the tap does nothing.
                    if (getActivity() == null || !(getActivity() instanceof BaseActivity)){
                        return;
                    }
                    BaseActivity activity = (BaseActivity)getActivity();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the chosen house from the extra named "bean".
                    bundle.putSerializable("bean",(Serializable) beanList.get(position));
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK,intent);
                    activity.finish();
                    activity.closeActivityAnim();
                }else {
                    HouseDetails.start(getActivity(),beanList.get(position).getId());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_listings;
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_mainListings_active:
                // Tapping the tab already shown returns early, so nothing reloads; otherwise the
                // button, the indicator and the filter all change before the refresh, so the
                // request uses the new filter.
                if (TextUtils.equals(isActive,"1")){
                    return;
                }
                activeBtn.setChecked(true);
                vpindicator.onPageScrolled(0);
                isActive = "1";
                refreshLayout.autoRefresh();
                break;
            case R.id.rb_mainListings_sold:
                if (TextUtils.equals(isActive,"0")){
                    return;
                }
                soldBtn.setChecked(true);
                vpindicator.onPageScrolled(1);
                isActive = "0";
                refreshLayout.autoRefresh();
                break;
        }
    }

    //加载跟多
    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. For example, after a refresh pageNo is 0, so
        // this asks for page 1; a failure sets it back to 0, so the next attempt asks for page 1
        // again.
        pageNo++;
        // Generation and tab are captured now so that a reply arriving after a refresh can be
        // recognised and dropped, and so appended beans keep the tab they were fetched for.
        final int requestGeneration = loadGeneration;
        final String requestActive = isActive;
        HouseApi.houseList(0, isActive, pageNo, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                // A stale reply leaves pageNo alone because the refresh has already reset it to 0.
                if (requestGeneration != loadGeneration) {
                    return;
                }
                pageNo--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int what, String s, Headers headers, Object object) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                HouseListBean[] listBeans = (HouseListBean[]) object;
                // A null array counts as a failure: the page counter is rolled back and the
                // adapter is told the load failed.
                if (listBeans == null) {
                    pageNo--;
                    adapter.loadMoreFail();
                    return;
                }
                for (HouseListBean bean :listBeans ) {
                    bean.setActive(requestActive);
                    beanList.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, beanList);
            }
        });
    }

    //刷新数据
    @Override
    public void onRefresh() {
        // A successful refresh starts again from page 0, so later load-more calls continue from
        // page 1. A reply for a tab that is no longer shown is ignored.
        final String requestActive = isActive;
        HouseApi.houseList(0, isActive, 0, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                // On failure only the spinner stops; the current list and pageNo are kept.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int what, String s, Headers headers, Object object) {
                refreshLayout.setRefreshing(false);
                adapter.isUseEmpty(true);
                HouseListBean[] listBeans = (HouseListBean[]) object;
                // The spinner and empty view are updated even when the reply is then dropped
                // because it is null or the user switched tabs meanwhile; in those cases the list
                // is left untouched.
                if (listBeans == null || !TextUtils.equals(requestActive, isActive)){return;}
                pageNo = 0;
                // Raising the generation makes any load-more reply still in flight for the old
                // list be discarded.
                loadGeneration++;
                beanList.clear();
                for (HouseListBean bean : listBeans) {
                    bean.setActive(isActive);
                    beanList.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers,adapter, beanList);
                adapter.notifyDataSetChanged();
                try {
                    // The total comes from the X-Total-Count response header; if that header is
                    // missing, headers.get gives null, String.replace throws NullPointerException
                    // and the catch shows 0 instead.
                    setTvContent(headers.get("X-Total-Count"));
                } catch (Exception e) {
                    e.printStackTrace();
                    setTvContent("0");
                }
            }
        });
    }

    /**
     * Passing true before the user taps a row makes taps return the house to the host activity
     * instead of opening its details.
     */
    public void setCallBackHouse(boolean flag){
        this.flag = flag;
    }
}
