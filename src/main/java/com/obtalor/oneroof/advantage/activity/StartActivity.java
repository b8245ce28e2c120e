/*
 * Splash screen that waits a fixed delay, then opens the main screen for a logged-in user with an
 * office name, or the agent start screen otherwise. While it waits, it refreshes the saved token
 * in the background and listens on EventBus for a push payload, which it forwards to the main
 * screen. onCreate registers the listener and sets the application's starting flag, and onDestroy
 * cancels the timer, clears the flag and unregisters, so these steps must stay paired.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.mzule.activityrouter.annotation.Router;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Guidance Page
 * Function: after a short delay, jump to the main page or the agent start page
 */

@Router("start")
public class StartActivity extends BaseActivity {
    private String payload;
    private CountDownTimer timer;
    /**
     * Wait in milliseconds before jumpToNext runs.
     */
    private long delayMillis = 1500;

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //You are already logged in so refresh your token
        if(UserConfig.isLogin() && !TextUtils.isEmpty(UserConfig.getRefreshToken())) {
            UserApi.refreshToken(0, UserConfig.getRefreshToken(), new HttpListener() {
                @Override
                public void HttpSucceed(int mark, String requestID, Headers headers, Object model) {
                    try {
                        UserConfig.updateToken(requestID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserConfig.exitLogin();
                    }
                }

                @Override
                public void HttpFail(int mark) {
                }
            });
        }
        if(timer == null) {
            // Ticks every millisecond with an empty onTick; only onFinish matters, and it calls
            // jumpToNext after delayMillis.
            timer = new CountDownTimer(delayMillis, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    jumpToNext();
                }
            };
        }
        timer.start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is already running and this screen is started again as the launcher's main
        // entry, it finishes at once so the existing task is shown instead of being restarted.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Set before registering so other code can tell the splash is showing; onDestroy clears
        // it.
        MyApplication.getInstance().starting = true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from opening another screen after this one is
        // destroyed.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        MyApplication.getInstance().starting = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Jump to the next page
     */
    private void jumpToNext() {
        // A missing login and an empty office name both count as logged out: the stored login data
        // is cleared and the agent start screen opens.
        if (!UserConfig.isLogin() || TextUtils.isEmpty(UserConfig.getUserData().getOfficeName())) {
            UserConfig.exitLogin();
            startActivity(new Intent(StartActivity.this, AgentStart.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            openActivityAnim();
        }else{
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The payload is present only if a push event arrived before the timer finished.
            if (!TextUtils.isEmpty(payload)){
                intent.putExtra("payload",payload);
            }
            startActivity(intent);
        }
        // Runs on both paths before the splash closes.
        MyApplication.startIM();
        finish();
    }

    /**
     * Encapsulation Jump Method
     */
    public static void start(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP removes screens above
        // an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent mes) {
        if(mes == null){
            return;
        }

        switch (mes.getCode()) {
            //Keep the payload to pass on to the main page
            case ResultCode.PUSH:
                // Only String data is kept, and a later PUSH event replaces an earlier payload.
                if (mes.getData() != null && mes.getData() instanceof String) {
                    payload = (String)mes.getData();
                }
        }
    }
}
