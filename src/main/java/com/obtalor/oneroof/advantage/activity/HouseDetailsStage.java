/*
 * Shows the stages of one house in a pull-to-refresh list. start passes the house id, and
 * initListener rejects an empty id and starts the first refresh. Each refresh fetches the stages
 * through HouseApi and refills the list that HouseStageAdapter displays. Pulling down repeats the
 * same fetch.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseStageBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.advantage.adapter.HouseStageAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HouseDetailsStage extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;

    private String houseId;
    /**
     * The same list object is given to the adapter in initData and is refilled in place on each
     * refresh; it is never reassigned.
     */
    private List<HouseStageBean> stages = new ArrayList<>();
    private HouseStageAdapter stageAdapter;

    public static void start(Context context,String houseId){
        if (context==null)return;
        Intent intent=new Intent(context,HouseDetailsStage.class);
        // An empty id is left off the intent, which makes this screen show an error and close when
        // it opens.
        if (!TextUtils.isEmpty(houseId))intent.putExtra("houseId",houseId);
        context.startActivity(intent);
        ((BaseActivity)context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config=new ToolBarConfig();
        config.titleResId = R.string.house_details_stage;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order_stage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        houseId=getIntent().getStringExtra("houseId");
        if (TextUtils.isEmpty(houseId)){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Asks the refresh layout to start refreshing for the first load. The fetch itself is done
        // in onRefresh, which is registered as the listener in initData.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setVertical();
        stageAdapter = new HouseStageAdapter(stages);
        recyclerView.setAdapter(stageAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The response is parsed into HouseStageBean[] as the class argument requests. Both
        // outcomes stop the spinner.
        HouseApi.HouseStage(0, houseId, HouseStageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object bean) {
                refreshLayout.setRefreshing(false);
                HouseStageBean[] stageBeans=(HouseStageBean[])bean;
                // A null array keeps the stages already on screen instead of clearing them.
                if (stageBeans==null)return;
                // The list is cleared and refilled rather than appended to, so repeated refreshes
                // do not duplicate rows.
                stages.clear();
                for (HouseStageBean item:stageBeans)
                    stages.add(item);
                stageAdapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);

            }
        });

    }
}
