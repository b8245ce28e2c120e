package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.PushBean;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ActivityUtils;
import com.obtalor.baseutils.utils.DeviceRootUtils;
import com.obtalor.baseutils.utils.ReminderSettings;
import com.obtalor.baseutils.utils.RootUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.advantage.MyApplication;
import com.obtalor.oneroof.advantage.chat.MsgHelper;
import com.obtalor.oneroof.advantage.chat.listener.OnMessageArrivedObserver;
import com.obtalor.oneroof.advantage.fragment.MainContact;
import com.obtalor.oneroof.advantage.fragment.MainDashboard;
import com.obtalor.oneroof.advantage.fragment.MainInbox;
import com.obtalor.oneroof.advantage.fragment.MainListings;
import com.obtalor.oneroof.advantage.fragment.MainMe;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnMessageArrivedObserver {

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    public final static int                   ZERO = 0;
    private              MainListings         listingsFragment;
    private              MainMe               meFragment;
    private              MainInbox            inboxFragment;
    private              MainContact          contactFragment;
    private              MainDashboard        dashboardFragment;
    private              FragmentTransaction transaction;
    private              FragmentManager      fragmentManager;
    private              TextView             unreadBadge;
    private              RadioButton          rbMe;
    private              RadioButton          rbInbox;
    private              RadioButton          rbContact;
    private              RadioButton          rbListings;
    private              RadioButton          rbDashboard;
    private      long                            lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        unreadBadge = findViewById(R.id.unreadBadge);
        rbMe = findViewById(R.id.rb_me);
        rbInbox = findViewById(R.id.rb_inbox);
        rbContact = findViewById(R.id.rb_contact);
        rbListings = findViewById(R.id.rb_listings);
        rbDashboard = findViewById(R.id.rb_dashboard);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("payload") != null) {
            LogUtils.logChat("payload:" + getIntent().getStringExtra("payload"));
            try {
                PushBean payloadBean = HouGardenHttpUtils.getBean(getIntent().getStringExtra("payload"),
                                                                  PushBean.class);
                String   payloadObject = payloadBean.getObject();
                String   objectId      = payloadBean.getObjectId();
                String   url           = payloadBean.getUrl();
                switch (payloadObject) {
                    case "auction":
                    case "appointment":
                    case "house":
                        HouseDetails.start(this, objectId);
                        break;
                    case "transaction":
                        HouseDetails.start(this, objectId);
                        // falls through: sold details are opened as well
                    case "notification":
                        SoldDetails.start(this, objectId);
                        break;
                    case "web":
                        if (!TextUtils.isEmpty(url)) {
                            WebActivity.start(this, url, null);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyApplication.getInstance().notifyPushTags();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        //找到容器里的fragment
        meFragment = (MainMe) fragmentManager.findFragmentByTag("mainMe");
        listingsFragment = (MainListings) fragmentManager.findFragmentByTag("mainListings");
        inboxFragment = (MainInbox) fragmentManager.findFragmentByTag("mainInbox");
        contactFragment = (MainContact) fragmentManager.findFragmentByTag("mainContact");
        dashboardFragment = (MainDashboard) fragmentManager.findFragmentByTag("mainDashboard");
        showFragment(4);

        rbMe.setOnClickListener(this);
        rbInbox.setOnClickListener(this);
        rbContact.setOnClickListener(this);
        rbListings.setOnClickListener(this);
        rbDashboard.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) unreadBadge.getLayoutParams();
        int position = ScreenUtil.getScreenWidth() / 8 * 3 + ScreenUtil.getPxByDp(5);
        layoutParams.leftMargin = position;
        unreadBadge.setLayoutParams(layoutParams);
    }

    //切换fragment
    private void showFragment(int index) {
        //每次操作fragment前都要开启事务
        transaction = fragmentManager.beginTransaction();
        //隐藏所有fragment
        if (listingsFragment != null) {
            transaction.hide(listingsFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
        if (inboxFragment != null) {
            transaction.hide(inboxFragment);
        }
        if (contactFragment != null) {
            transaction.hide(contactFragment);
        }
        if (dashboardFragment != null) {
            transaction.hide(dashboardFragment);
        }
        switch (index) {
            case 0:
                if (inboxFragment == null) {
                    inboxFragment = new MainInbox();
                    transaction.add(R.id.fl_container, inboxFragment, "mainInbox");
                } else {
                    transaction.show(inboxFragment);
                }
                break;
            case 1:
                if (contactFragment == null) {
                    contactFragment = new MainContact();
                    transaction.add(R.id.fl_container, contactFragment, "mainContact");
                } else {
                    transaction.show(contactFragment);
                }
                break;
            case 2:
                if (listingsFragment == null) {
                    listingsFragment = new MainListings();
                    transaction.add(R.id.fl_container, listingsFragment, "mainListings");
                } else {
                    transaction.show(listingsFragment);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MainMe();
                    transaction.add(R.id.fl_container, meFragment, "mainMe");
                } else {
                    transaction.show(meFragment);
                }
                break;
            case 4:
                if (dashboardFragment == null) {
                    dashboardFragment = new MainDashboard();
                    transaction.add(R.id.fl_container, dashboardFragment, "mainDashboard");
                } else {
                    transaction.show(dashboardFragment);
                }
                break;
        }
        transaction.commit();
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    public void notifyMessageNum() {
        if (!UserConfig.isLogin()) {
            return;
        }
        UserApi.userInfo(ZERO, UserInfoBean.class, new HttpListener() {
            @Override
            public void HttpFail(int reqCode) {
            }

            @Override
            public void HttpSucceed(int reqCode, String httpUrl, Headers resHeaders, Object httpResult) {
                UserInfoBean bean = (UserInfoBean) httpResult;
                if (bean == null) {
                    return;
                }
                if (TextUtils.equals(bean.getAudit_status(), "1")) {
                    UserConfig.updateUserData(bean);
                }
                if (bean.isIs_have_to_change_pass()) {
                    ResetPass.start(MainActivity.this);
                }
                updateUnreadBadge(MainActivity.this);
                if (inboxFragment != null) {
                    inboxFragment.systemMessageUpdate();
                }
                if (dashboardFragment != null && bean.getLast_login() != null) {
                    dashboardFragment.setLastLoginDate(bean.getLast_login().getTime(), bean.getLast_login().getIp());
                }
            }
        });
    }

    static void updateUnreadBadge(MainActivity context) {
        int unreadMailsCount;
        int unreadEnquiryCount;
        int unreadMessageCount;
        if (UserConfig.getUserData() != null) {
            unreadMailsCount = UserConfig.getUserData().getUnreadMail();
            unreadEnquiryCount = UserConfig.getUserData().getUnreadEnquiry();
            unreadMessageCount = UserConfig.getUserData().getUnreadMessage();
        } else {
            unreadMailsCount = 0;
            unreadEnquiryCount = 0;
            unreadMessageCount = 0;
        }
        int total = unreadMailsCount + unreadEnquiryCount + unreadMessageCount;
        context.unreadBadge.setVisibility(total <= 0 ? View.GONE : View.VISIBLE);
        context.unreadBadge.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(total)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_inbox:
                rbInbox.setChecked(true);
                showFragment(0);
                break;
            case R.id.rb_contact:
                rbContact.setChecked(true);
                showFragment(1);
                break;
            case R.id.rb_listings:
                rbListings.setChecked(true);
                showFragment(2);
                break;
            case R.id.rb_me:
                rbMe.setChecked(true);
                showFragment(3);
                break;
            case R.id.rb_dashboard:
                rbDashboard.setChecked(true);
                showFragment(4);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && dashboardFragment.isVisible()) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtil.show(BaseApplication.getResString(R.string.close_app));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
            } else {
                showFragment(4);
                rbDashboard.setChecked(true);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageArrived(String account, ChatBean message) {
        notifyMessageNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MsgHelper.getInstance().observeMessageArrived(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        notifyMessageNum();

        MsgHelper.getInstance().observeMessageArrived(this, true);

        if (RootUtils.isRoot() && DeviceRootUtils.isDeviceRooted()) {
            ToastUtil.show(R.string.tips_root);
            UserConfig.exitLogin();
            ActivityUtils.finishAllActivity();
            ActivityUtils.openStartActivity();
        }
    }
}
