/*
 * Shows the offices that match a region id and a brand id passed in the intent, and lets the user
 * pick one. The static start methods put those ids into extras and launch the screen for a result.
 * initListener reads them back, closes the screen if either id is missing, and otherwise starts a
 * refresh; initData builds the list, header, optional footer and tap handling. onRefresh loads the
 * offices into officeList and marks the one whose id equals the passed officeId. A tap either
 * opens the agent list for that office or returns the office to the caller, depending on isChange.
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
import com.obtalor.baseutils.bean.OfficeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAddAgentBusinessAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 选择代理 机构
 */
public class ChooseOfficeAddAgentBusiness extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    private String regionId;        //地区
    private String brandId;         //品牌id
    private String officeId;        //机构Id
    /**
     * Read from the intent in initListener and checked on every item tap to choose between
     * returning a result and moving on to the agent list.
     */
    private boolean isChange;       //是否是切换机构，如果为false，则为选择机构

    /**
     * Backing list given to the adapter in initData; onRefresh clears and refills this same
     * instance and then notifies the adapter.
     */
    private List<OfficeBean> officeList = new ArrayList<>();
    private ChooseOfficeAddAgentBusinessAdapter adapter;

    /**
     *
     * @param context
     * @param region 省份
     * @param nation 品牌
     * @param officeId 机构id
     * @param officeName 机构名字
     */
    public static void start(Context context,String region,String nation,String officeId,String officeName,boolean isChange){
        // Delegates with isSoldAddress set to false, which keeps the default title, the default
        // header text and the footer.
        start(context,region,nation,officeId,officeName,isChange,false);
    }
    /**
     *
     * @param context
     * @param region 省份
     * @param nation 品牌
     * @param officeId 机构id
     * @param officeName 机构名字
     * @param isChange 是否是更改机构，如果为false，则为选择机构
     */
    public static void start(Context context, String region, String nation, String officeId, String officeName,
                             boolean isChange, boolean isSoldAddress){
        // A null context makes the call a no-op instead of reaching the Intent constructor.
        if(context == null)
            return;
        Intent intent = new Intent(context,ChooseOfficeAddAgentBusiness.class);
        // Empty or null values are left out of the extras, so they read back as null; a missing
        // region or brand then makes initListener close the screen.
        if(!TextUtils.isEmpty(region))
            intent.putExtra("regionId",region);
        if(!TextUtils.isEmpty(nation))
            intent.putExtra("brandId",nation);
        if(!TextUtils.isEmpty(officeId))
            intent.putExtra("officeId",officeId);
        if(!TextUtils.isEmpty(officeName))
            intent.putExtra("officeName",officeName);
        intent.putExtra("isChange",isChange);
        // The context is cast to BaseActivity to launch with request code 0 and play the opening
        // animation, so callers must pass a BaseActivity or the cast throws.
        intent.putExtra("isSoldAddress",isSoldAddress);
        ((BaseActivity) context).startActivityForResult(intent,0);
        ((BaseActivity) context).openActivityAnim();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_office_add_agent_business;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();

        // The sold-address flag only changes text here and in initData; loading and selection work
        // the same in both modes.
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
        // Brand and region are both required by the office query in onRefresh.
        brandId = getIntent().getStringExtra("brandId");
        regionId = getIntent().getStringExtra("regionId");
        officeId = getIntent().getStringExtra("officeId");
        getIntent().getStringExtra("officeName");
        isChange = getIntent().getBooleanExtra("isChange",false);
        //地区或品牌id为空 直接退出页面
        if(TextUtils.isEmpty(regionId) || TextUtils.isEmpty(brandId)){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Reached only when both ids are present.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // Registering this activity routes every pull-to-refresh to onRefresh.
        refreshLayout.setOnRefreshListener(this);

        adapter = new ChooseOfficeAddAgentBusinessAdapter(officeList);
        recyclerView.setAdapter(adapter);

        boolean isSoldAddress = getIntent().getBooleanExtra("isSoldAddress",false);

        TextView headTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.head_title,null,false);
        adapter.addHeaderView(headTitle);
        if (isSoldAddress){
            headTitle.setText(BaseApplication.getResString(R.string.claim_sold_add_office_business_title));
        }else {
            headTitle.setText(BaseApplication.getResString(R.string.choose_office_add_agent_choose_business_name));
        }

        // The footer is added only in the normal flow; the sold-address flow shows just the
        // header.
        if (!isSoldAddress) {
            View footTitle = LayoutInflater.from(this).inflate(R.layout.foot_title,null,false);
            adapter.addFooterView(footTitle);
        }

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(isChange){   //如果是切换机构，则进入选择代理页面
                    ChooseOfficeAgentList.start(ChooseOfficeAddAgentBusiness.this,officeList.get(position).getId());
                }else { //如果只是选择机构，则把数据返回
                    Intent intent = new Intent();
                    intent.putExtra("officeId",officeList.get(position).getId());
                    intent.putExtra("officeName",officeList.get(position).getName());
                    // The caller receives RESULT_CODE_OFFICE with officeId and officeName extras,
                    // and finishing right after returns control to it.
                    setResult(ChooseOfficeAddAgent.RESULT_CODE_OFFICE,intent);
                    finish();
                    closeActivityAnim();
                }
            }
        });
    }


    /**
     * 添加代理 根据地区和品牌获取机构
     */
    @Override
    public void onRefresh() {
        // Queries offices for the current region and brand with tag 0, parsing the body as an
        // OfficeBean array.
        PlaceApi.officeListFromBrand(0, regionId, brandId, OfficeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {
                // On failure only the spinner stops, and officeList keeps what the previous load
                // put in it.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int tag, String failMessage, Headers headers, Object body) {
                refreshLayout.setRefreshing(false);
                OfficeBean[] list = (OfficeBean[]) body;

                // A null body leaves the current list on screen, while an empty array clears it.
                if (list == null) {
                    return;
                }
                officeList.clear();

                for(OfficeBean office:list){
                    // For example, with officeId "12", only an office whose getId() returns "12"
                    // gets setSelect(true).
                    if(TextUtils.equals(officeId,office.getId()))
                        office.setSelect(true);
                    officeList.add(office);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

}
