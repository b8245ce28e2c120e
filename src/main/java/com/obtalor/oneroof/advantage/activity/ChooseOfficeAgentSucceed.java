/*
 * Final success screen with one button that opens MainActivity and finishes this screen. The
 * toolbar has no back arrow and the back key is consumed, so neither back path leaves the screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

/**
 * 切换机构之后的成功页面
 */
public class ChooseOfficeAgentSucceed extends BaseActivity {

    public static final int RESULT_CODE = 0;

    public static void start(Context context) {
        if(context == null)
            return;
        context.startActivity(new Intent(context,ChooseOfficeAgentSucceed.class));
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_office_agent_succeed;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {

        ToolBarConfig config = new ToolBarConfig();
        // The missing back arrow matches the back key being consumed in onKeyDown.
        config.isOpenBack = false;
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
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(ChooseOfficeAgentSucceed.this);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key's down event stops the default back handling; other keys
        // and actions go to the superclass.
        if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
