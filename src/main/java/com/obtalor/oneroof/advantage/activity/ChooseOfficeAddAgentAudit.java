/*
 * Shows a fixed page with no data or interaction of its own. Only the layout and the toolbar are
 * configured, and the three init hooks are left empty.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class ChooseOfficeAddAgentAudit extends BaseActivity {

    /**
     * A null context returns silently; any other context must be a BaseActivity, because of the
     * cast used for the opening animation.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChooseOfficeAddAgentAudit.class);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_office_add_agent_audit;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        // A black back icon on a transparent toolbar over a white page background.
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_back_black;
        config.ToolBarBackgroundColor = R.color.colorTransparent;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
