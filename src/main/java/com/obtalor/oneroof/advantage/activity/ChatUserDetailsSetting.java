/*
 * Shows a settings screen for one user, identified by the "userId" string extra. It has two
 * switches and a report entry. Both switches pass their new state to `updateSetting`. The report
 * entry just closes the screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.view.ShSwitchView;
import com.obtalor.uikit.R;

public class ChatUserDetailsSetting extends BaseActivity {
    public static final int defaultCode = 0;

    /**
     * Unlike the other detail screens, this one starts with `startActivity`, so no result comes
     * back. The context must be a BaseActivity for the animation cast.
     */
    public static void start(Context context, String userId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserDetailsSetting.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.chat_user_details_setting;
        return toolBarConfig;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_user_details_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        firstSwitchView = findViewById(R.id.act_chat_user_details_setting_check_out);
        secondSwitchView = findViewById(R.id.act_chat_user_details_setting_check_out2);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userId");

        // An empty or missing userId closes the screen at once with an error toast.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        firstSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updateSetting(on);
            }
        });
        secondSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean on) {
                updateSetting(on);
            }
        });

        findViewById(R.id.act_chat_user_details_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report entry closes the screen with the standard close animation and sends
                // nothing.
                finish();
                closeActivityAnim();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateSetting(boolean isSelect) {
    }

    private String userId;

    private ShSwitchView firstSwitchView;
    private ShSwitchView secondSwitchView;
}
