package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class ReportSelectTime extends BaseActivity {

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.reports_title;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_select_time;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initListener(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle bundle) {

    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ReportSelectTime.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }
}
