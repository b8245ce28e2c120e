/*
 * Lets the user pick an agency brand within a region, with the brands fetched through
 * PlaceApi.brandList for the region id passed in. The launch extras carry the region, the
 * currently chosen brand, a change-mode flag and a sold-address flag. The sold-address flag
 * changes the title and the header text and hides the footer. In normal mode a tapped brand is
 * returned to the caller with ChooseOfficeAddAgent.RESULT_CODE_BRAND; in change mode the choice
 * goes straight on to the office picker. Without a region id the screen shows an error toast and
 * closes.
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
import com.obtalor.baseutils.bean.BrandBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.ChooseOfficeAddAgentBrandAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ChooseOfficeAddAgentBrand extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    /**
     * When true, a tap moves on to ChooseOfficeAddAgentBusiness instead of returning a result.
     */
    private boolean changeMode;
    private String regionId;

    private ChooseOfficeAddAgentBrandAdapter adapter;
    private List<BrandBean> brands = new ArrayList<>();

    /**
     * Brand the caller had already chosen; on each load, the row whose label matches it is marked
     * as selected.
     */
    private String selectedBrandId;


    /**
     * Shorthand for the normal, non-sold-address variant.
     */
    public static void start(Context context, String regionId, String brandId, String brandName, boolean changeMode) {
        start(context, regionId, brandId, brandName, changeMode, false);
    }

    public static void start(Context context, String regionId, String brandId, String brandName, boolean changeMode, boolean isSoldAddress) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChooseOfficeAddAgentBrand.class);
        // Empty or null values are left out of the intent, so the receiving screen reads them back
        // as null.
        if (!TextUtils.isEmpty(regionId)) {
            intent.putExtra("regionId", regionId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            intent.putExtra("brandId", brandId);
        }
        if (!TextUtils.isEmpty(brandName)) {
            intent.putExtra("brandName", brandName);
        }
        // The screen is always launched for a result with request code 0, which requires the
        // context to be a BaseActivity. ChooseOfficeAddAgent tells results apart by result code,
        // not request code.
        intent.putExtra("isChange", changeMode);
        intent.putExtra("isSoldAddress", isSoldAddress);
        ((BaseActivity) context).startActivityForResult(intent, 0);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_office_add_agent_brand;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // The title depends on the sold-address flag from the launching intent.
        if (getIntent().getBooleanExtra("isSoldAddress", false)) {
            config.titleResId = R.string.claim_sold_add_office_title;
        } else {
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
        selectedBrandId = getIntent().getStringExtra("brandId");
        getIntent().getStringExtra("brandName");
        regionId = getIntent().getStringExtra("regionId");
        changeMode = getIntent().getBooleanExtra("isChange", false);
        // The brand query needs regionId, so without it the screen shows an error and closes
        // before any load starts.
        if (TextUtils.isEmpty(regionId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        refreshLayout.setOnRefreshListener(this);
        adapter = new ChooseOfficeAddAgentBrandAdapter(brands);
        recyclerView.setAdapter(adapter);
        // The header is always added, with text that depends on the mode; the footer is added only
        // outside the sold-address flow.
        boolean isSoldAddress = getIntent().getBooleanExtra("isSoldAddress", false);
        // Inflated with a null parent, because the adapter attaches it as a header.
        TextView head = (TextView) LayoutInflater.from(this).inflate(R.layout.item_choose_office_add_agent_region, null, false);
        adapter.addHeaderView(head);
        if (isSoldAddress) {
            head.setText(BaseApplication.getResString(R.string.claim_sold_add_office_brand_title));
        } else {
            head.setText(BaseApplication.getResString(R.string.choose_office_add_agent_choose_agency_brand));
        }
        if (!isSoldAddress) {
            View footer = LayoutInflater.from(this).inflate(R.layout.item_choose_office_add_agent_brand_foot, null, false);
            adapter.addFooterView(footer);
        }

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (changeMode) {
                    // Change mode passes the tapped brand's label as the brand id, together with
                    // the region and no preselected office.
                    ChooseOfficeAddAgentBusiness.start(ChooseOfficeAddAgentBrand.this, regionId, brands.get(position).getLabel(), null, null, changeMode);
                } else {
                    Intent intent = new Intent();
                    // Both extras carry the brand's label, so the caller stores the same text as
                    // the id and the display name.
                    intent.putExtra("brandId", brands.get(position).getLabel());
                    intent.putExtra("brandName", brands.get(position).getLabel());
                    setResult(ChooseOfficeAddAgent.RESULT_CODE_BRAND, intent);
                    finish();
                    closeActivityAnim();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // On success, a null array keeps the current rows; otherwise the list is rebuilt, marking
        // the row whose label equals selectedBrandId. The spinner is stopped on both success and
        // failure.
        PlaceApi.brandList(0, regionId, BrandBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String msg, Headers headers, Object bean) {
                refreshLayout.setRefreshing(false);
                BrandBean[] res = (BrandBean[]) bean;
                if (res == null) {
                    return;
                }
                brands.clear();
                for (BrandBean r : res) {
                    if (TextUtils.equals(selectedBrandId, r.getLabel())) {
                        r.setSelect(true);
                    }
                    brands.add(r);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int what) {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
