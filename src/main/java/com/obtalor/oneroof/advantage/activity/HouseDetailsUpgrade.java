/*
 * Lists the upgrade packages on offer so the user can pick one and go on to book it. A header
 * above the list shows the upgrades the user already has, passed in through start, and is
 * collapsed when there are none. Tapping a package makes it the only selected one and shows the
 * book button. Book opens HouseDetailsPackage with that package, and asks for confirmation first
 * when the user already holds upgrades. Each refresh reloads the package list from HouseApi and
 * hides the book button until the user picks again.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseDetailsUpgradeBean;
import com.obtalor.baseutils.bean.UserUpgradeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.adapter.HouseDetailsUpgradeAdapter;
import com.obtalor.oneroof.advantage.adapter.HouseUserUpgradeAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseDetailsUpgrade extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private String houseId;
    private List<HouseDetailsUpgradeBean> upgradeBeans =new ArrayList<>();
    /**
     * Ids of the packages the user already has, built in initData from the passed upgrades.
     * Entries with no item, no package info or an empty id are skipped.
     */
    private List<String> packageIds =new ArrayList<>();

    private HouseDetailsUpgradeAdapter upgradeAdapter;

    public static void start(Context context,String houseId,List<UserUpgradeBean> userUpgradeBeans){
        if (context==null)return;
        Intent intent=new Intent(context,HouseDetailsUpgrade.class);
        intent.putExtra("houseId",houseId);
        if (userUpgradeBeans!=null){
            Bundle bundle=new Bundle();
            // The list is cast to Serializable for the bundle, so the caller's list must be
            // serializable. A null list leaves the extra off, and the header list is then hidden.
            bundle.putSerializable("list_userUpgrade", (Serializable) userUpgradeBeans);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig(){
        ToolBarConfig config=new ToolBarConfig();
        config.titleResId = R.string.house_details_upgrade_title;
        config.backgroundDrawableResource = R.color.colorGrayBg;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_details_upgrade;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * Existing upgrades read from the intent. Null or empty means the header list is hidden and
     * booking skips the confirmation dialog.
     */
    List<UserUpgradeBean> userUpgrades;

    @Override
    protected void initListener(Bundle savedInstanceState) {
        houseId=getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)){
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
        // Separates the package cards with 15dp transparent gaps.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        upgradeAdapter=new HouseDetailsUpgradeAdapter(upgradeBeans);
        recyclerView.setAdapter(upgradeAdapter);

        // Inflated without a parent because the adapter attaches it as a header view.
        View header = LayoutInflater.from(this).inflate(R.layout.head_house_details_upgrade, null, false);
        if (header!=null){
            upgradeAdapter.addHeaderView(header);
            MyRecyclerView userUpgrade = header.findViewById(R.id.house_details_upgrade_now_list);
            userUpgrade.setVertical();
            userUpgrade.setNestedScrollingEnabled(false);
            userUpgrade.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),1, ScreenUtil.getPxByDp(15));

            // Unchecked cast of the serializable extra that start writes under "list_userUpgrade".
            userUpgrades=(List<UserUpgradeBean>)getIntent().getSerializableExtra("list_userUpgrade");
            if (userUpgrades ==null || userUpgrades.isEmpty()){
                userUpgrade.setVisibility(View.GONE);
                header.findViewById(R.id.house_details_upgrade_line).setVisibility(View.GONE);
            }else{
                userUpgrade.setAdapter(new HouseUserUpgradeAdapter(userUpgrades));
                userUpgrade.setVisibility(View.VISIBLE);
                header.findViewById(R.id.house_details_upgrade_line).setVisibility(View.VISIBLE);
            }

            packageIds.clear();
            if (userUpgrades!=null)
                for (UserUpgradeBean item:userUpgrades)
                    if (item!=null && item.getPackage_info()!=null && !TextUtils.isEmpty(item.getPackage_info().getId()))
                        packageIds.add(item.getPackage_info().getId());
        }

        refreshLayout.setOnRefreshListener(this);
        findViewById(R.id.house_details_upgrade_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With existing upgrades the user must confirm first. Choosing no only dismisses
                // the dialog.
                if (userUpgrades==null || userUpgrades.isEmpty()){
                    openSelectedPackage(HouseDetailsUpgrade.this);
                }else{
                    new AlertDialog.Builder(HouseDetailsUpgrade.this)
                            .setMessage(BaseApplication.getResString(R.string.house_details_upgrade_booking_tips))
                            .setPositiveButton(BaseApplication.getResString(R.string.house_details_upgrade_book), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openSelectedPackage(HouseDetailsUpgrade.this);
                                }
                            }).setNegativeButton(BaseApplication.getResString(R.string.no),null).show();
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the package that is already selected does nothing. Otherwise every item
                // is cleared before this one is marked, so only this one is left selected.
                if (upgradeBeans.get(position).isSelect())return;
                for (HouseDetailsUpgradeBean item: upgradeBeans)
                    item.setSelect(false);
                upgradeBeans.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                findViewById(R.id.house_details_upgrade_book).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens booking for the first selected package it finds and skips null items. When nothing is
     * selected, nothing happens. The method is static, so it takes the activity as a parameter and
     * reads its fields through that.
     */
    static void openSelectedPackage(HouseDetailsUpgrade upgrade){
        for (HouseDetailsUpgradeBean item:upgrade.upgradeBeans)
            if (item!=null && item.isSelect()){
                HouseDetailsPackage.start(upgrade,upgrade.houseId,item);
                return;
            }
    }

    @Override
    public void onRefresh() {
        // This request is made without the house id; the id is only used later, when booking.
        HouseApi.HouseUpgradeList(0,  HouseDetailsUpgradeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object bean) {
                refreshLayout.setRefreshing(false);
                // The local array shadows the field of the same name, which is why the field is
                // reached through HouseDetailsUpgrade.this below.
                HouseDetailsUpgradeBean[] upgradeBeans=(HouseDetailsUpgradeBean[])bean;
                if (upgradeBeans==null)return;
                HouseDetailsUpgrade.this.upgradeBeans.clear();
                for (HouseDetailsUpgradeBean item:upgradeBeans)
                    HouseDetailsUpgrade.this.upgradeBeans.add(item);

                upgradeAdapter.notifyDataSetChanged();
                // Hidden after each reload because the selection made before the refresh went away
                // with the old items.
                findViewById(R.id.house_details_upgrade_book).setVisibility(View.GONE);
            }

            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
