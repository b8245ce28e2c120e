/*
 * Opens the system settings screen, which supplies only its title and layout; its view, data and
 * listener hooks are empty.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class SystemSetting extends BaseActivity {

    /**
     * The context must be a BaseActivity, because it is cast to one to play the opening animation.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, SystemSetting.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.account_info_system_setting;
        return config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }
}
