/*
 * Lists regions and lets the user pick one, either to return it to the caller or to go on to brand
 * selection. start puts an optional region id and name plus the two flags into the intent and
 * launches for a result. initListener reads them and starts a refresh, and initData sets up the
 * list, header, optional footer and tap handling. onRefresh fetches every region into regionList
 * and marks the one whose label equals the passed regionId. Unlike the office screen, a missing
 * regionId does not close this one, because the region query needs no input.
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
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAddAgentRegionAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 *
 * 编辑或添加地区
 */
public class ChooseOfficeAddAgentRegion extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    private String regionId;        //所在地区
    private boolean isChange;       //是否是切换机构，如果为false，则为选择机构

    private List<RegionBean> regionList = new ArrayList<>();
    private ChooseOfficeAddAgentRegionAdapter adapter;

    public static void start(Context context,String regionId,String regionName,boolean isChange){
        // Delegates with isSoldAddress set to false, so the default title, header and footer are
        // used.
        start(context,regionId,regionName,isChange,false);
    }

    /**
     * 跳转编辑或添加页面
     * @param context
     * @param regionId 地区Id
     * @param regionName 地区名
     * @param isChange 是否是更改机构，如果为false，则为选择机构
     */
    public static void start(Context context,String regionId,String regionName,boolean isChange, boolean isSoldAddress){
        if(context == null)
            return;
        Intent intent = new Intent(context,ChooseOfficeAddAgentRegion.class);
        // Empty values are left out, so they read back as null in initListener.
        if(!TextUtils.isEmpty(regionId))
            intent.putExtra("regionId",regionId);
        if(!TextUtils.isEmpty(regionName))
            intent.putExtra("regionName",regionName);
        intent.putExtra("isChange",isChange);
        // The cast below requires a BaseActivity context; the screen is launched for a result with
        // request code 0.
        intent.putExtra("isSoldAddress",isSoldAddress);
        ((BaseActivity) context).startActivityForResult(intent,0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_office_add_agent_region_list;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();

        if (getIntent().getBooleanExtra("isSoldAddress", false)) {
            config.titleResId = R.string.claim_sold_add_office_title;
        }else {
            config.titleResId = R.string.choose_office_details_title;
        }


        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        // No emptiness check here: regionId only drives the pre-selection in onRefresh, not the
        // request itself.
        regionId = getIntent().getStringExtra("regionId");
        getIntent().getStringExtra("regionName");
        isChange = getIntent().getBooleanExtra("isChange",false);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // Every pull-to-refresh is routed to onRefresh.
        refreshLayout.setOnRefreshListener(this);

        adapter = new ChooseOfficeAddAgentRegionAdapter(regionList);
        recyclerView.setAdapter(adapter);

        boolean isSoldAddress = getIntent().getBooleanExtra("isSoldAddress",false);

        TextView headTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.head_title,null,false);
        adapter.addHeaderView(headTitle);
        if (isSoldAddress){
            headTitle.setText(BaseApplication.getResString(R.string.claim_sold_add_office_region_title));
        }else {
            headTitle.setText(BaseApplication.getResString(R.string.choose_office_add_agent_choose_region));
        }


        // The footer appears only outside the sold-address flow.
        if (!isSoldAddress) {
            View footTitle = LayoutInflater.from(this).inflate(R.layout.foot_title,null,false);
            adapter.addFooterView(footTitle);
        }

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The switch path passes the tapped region's label as the region argument,
                // followed by two nulls and isChange.
                if(isChange)    //如果是切换机构，则进入选择品牌页面
                    ChooseOfficeAddAgentBrand.start(ChooseOfficeAddAgentRegion.this,regionList.get(position).getLabel(),null,null,isChange);
                else {  //如果只是选择机构，则把数据返回
                    Intent intent = new Intent();
                    // Both extras carry getLabel(), so the caller gets the label as both id and
                    // name, together with RESULT_CODE_REGION.
                    intent.putExtra("regionId",regionList.get(position).getLabel());
                    intent.putExtra("regionName",regionList.get(position).getLabel());
                    setResult(ChooseOfficeAddAgent.RESULT_CODE_REGION,intent);
                    finish();
                    closeActivityAnim();
                }
            }
        });
    }


    /**
     * 添加代理 获取地区
     */
    @Override
    public void onRefresh() {
        // Fetches the full region list with tag 0; unlike the office query, it takes no filter.
        PlaceApi.regionList(0, RegionBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                // On failure only the spinner stops, and the previous list stays.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int tag, String failMessage, Headers headers, Object body) {
                refreshLayout.setRefreshing(false);
                RegionBean[] list = (RegionBean[]) body;

                // A null body leaves the list unchanged, while an empty array clears it.
                if (list == null) {
                    return;
                }
                regionList.clear();

                for(RegionBean region:list){
                    // Regions are matched by label, the same value a tap returns; for example, a
                    // passed regionId "North" marks only the region whose label is "North".
                    if(TextUtils.equals(regionId,region.getLabel()))
                        region.setSelect(true);

                    regionList.add(region);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
