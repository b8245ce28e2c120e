/*
 * Abstract activity base that runs a fixed setup sequence and shares screen behaviour. onCreate
 * inflates the layout from getLayoutId, registers the activity with ActivityUtils, calls initView,
 * applies the ToolBarConfig from getToolBarConfig through initBackToolBar, then calls initData and
 * initListener. Leaving by the back key or by the toolbar back button finishes with the
 * playCloseAnim transition. onDestroy cancels HTTP requests tagged with this class's name and
 * unregisters the activity. The other methods are thin helpers over views looked up by id, the
 * loading dialog and the soft keyboard.
 */
package com.obtalor.baseutils.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.OkHttpUtils;
import com.obtalor.baseutils.utils.ActivityUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading and reused after that; dismissLoading does nothing until
     * then.
     */
    private DialogLoading loadingDialog;

    protected abstract int getLayoutId();

    protected abstract ToolBarConfig getToolBarConfig();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Overridable hook used by both back paths. By default it plays the horizontal close
     * transition.
     */
    protected void playCloseAnim() {
        closeActivityAnim();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancels by a tag derived from the full class name through HouGardenHttpUtils.getClassName,
     * so only requests issued with that same tag are affected.
     */
    public void cancelHttpRequest() {
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    /**
     * overridePendingTransition applies to the transition that was just started, so call this
     * right after finish() or startActivity.
     */
    public void closeActivityAnim() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }

    public void closeActivityAnimVertical() {
        overridePendingTransition(R.anim.unchanged, R.anim.layout_botton_out);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
    }

    public CharSequence getToolTitle() {
        // The layout must contain the common toolbar title. Otherwise findViewById returns null
        // and the getText call throws NullPointerException.
        return ((TextView) findViewById(R.id.toolbar_common_title)).getText().toString();
    }

    public String getViewText(int view) {
        return ((TextView) findViewById(view)).getText().toString();
    }

    public void hideSoftInput() {
        View view = getWindow().peekDecorView();//一个窗口的decorview是可以用来显示或者是隐藏软键盘。
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//从窗体视图中获取windowtoken
        }
    }

    /**
     * Looks up toolbar views, so setContentView must already have run; onCreate calls this after
     * initView. A null config skips everything.
     */
    public void initBackToolBar() {
        ToolBarConfig toolBarConfig = getToolBarConfig();
        if (toolBarConfig == null) {
            return;
        }
        if (toolBarConfig.backgroundDrawableResource != 0) {
            getWindow().setBackgroundDrawableResource(toolBarConfig.backgroundDrawableResource);
        }
        // The status bar is recoloured only when a colour is set and, if dark status bar text is
        // requested, the device runs API 23 (M) or later. For example, with
        // isChangeStatusBarTextColor true on API 22 the whole block is skipped and the status bar
        // keeps its colour.
        if (toolBarConfig.StatusBarBackgroundColorRes != 0 && (!toolBarConfig.isChangeStatusBarTextColor || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            int build = Build.VERSION.SDK_INT;
            getWindow().setStatusBarColor(BaseApplication.getResColor(toolBarConfig.StatusBarBackgroundColorRes));
            if (build >= 23 && toolBarConfig.isChangeStatusBarTextColor) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the system UI flags, including any
                // light-status-bar flag set earlier.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        RelativeLayout commonLayout = findViewById(R.id.toolbar_common_layout);
        // The window background and status bar settings above apply even when the layout has no
        // common toolbar; only the settings below need one.
        if (commonLayout == null) {
            return;
        }
        // The resource title is set first and a non-empty string title then overwrites it, so when
        // both are configured the string wins.
        if (toolBarConfig.titleResId != 0) {
            ((TextView) findViewById(R.id.toolbar_common_title)).setText(BaseApplication.getResString(toolBarConfig.titleResId));
        }
        if (!TextUtils.isEmpty(toolBarConfig.title)) {
            ((TextView) findViewById(R.id.toolbar_common_title)).setText(toolBarConfig.title);
        }
        if (toolBarConfig.titleColorResId != 0) {
            ((TextView) findViewById(R.id.toolbar_common_title)).setTextColor(BaseApplication.getResColor(toolBarConfig.titleColorResId));
        }
        if (toolBarConfig.ToolBarBackgroundColor != 0) {
            commonLayout.setBackgroundColor(BaseApplication.getResColor(toolBarConfig.ToolBarBackgroundColor));
        }
        // The back listener is attached only when an icon is configured and isOpenBack is true.
        // Without navigateId the button stays as the layout defines it.
        if (toolBarConfig.navigateId != 0) {
            ImageView leftBtn = findViewById(R.id.toolbar_common_btn_left);
            leftBtn.setImageResource(toolBarConfig.navigateId);
            if (toolBarConfig.isOpenBack) {
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Performs the same cancellation as cancelHttpRequest, before finish, so
                        // requests tagged for this screen are cancelled before it closes.
                        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(BaseActivity.this.getClass().getName()));
                        finish();
                        playCloseAnim();
                    }
                });
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero layout id leaves the activity without content and skips setContentView,
        // registration with ActivityUtils and every init callback.
        if (layoutId == 0) {
            return;
        }
        setContentView(layoutId);
        ActivityUtils.addActivity(this);
        // initView runs first so a subclass can bind its views; initBackToolBar then fills the
        // toolbar, and initData and initListener run last.
        initView(savedInstanceState);
        initBackToolBar();
        initData(savedInstanceState);
        initListener(savedInstanceState);
        // If the theme shows a support action bar, it is hidden once setup is done.
        if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
        }
    }

    protected void onDestroy() {
        // Requests are cancelled before the activity is unregistered and before super.onDestroy
        // runs.
        cancelHttpRequest();
        ActivityUtils.removeActivity(this);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here; any other key or action goes to the
        // default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the event, so the default back handling does not also run.
        // onDestroy later cancels this screen's requests.
        finish();
        playCloseAnim();
        return true;
    }

    protected void onResume() {
        super.onResume();
        // getLocalClassName gives the class name relative to the app package, which becomes the
        // screen name reported to AnalyzeUtils.
        AnalyzeUtils.screen(getLocalClassName());
    }

    public void openActivityAnim() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical() {
        overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    public void setBackgroundColor(int id, int color) {
        findViewById(id).setBackgroundColor(color);
    }

    public void setImageResource(int resId, int imgResId) {
        ((ImageView) findViewById(resId)).setImageResource(imgResId);
    }

    public void setText(int resId, CharSequence text) {
        ((TextView) findViewById(resId)).setText(text);
    }

    public void setTextColorRes(int resId, int colorRes) {
        ((TextView) findViewById(resId)).setTextColor(BaseApplication.getResColor(colorRes));
    }

    public void setTextDrawableLeft(int resId, int drawableId) {
        ((TextView) findViewById(resId)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setTextDrawableRight(int resId, int drawableId) {
        ((TextView) findViewById(resId)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public void setToolTitle(CharSequence str) {
        ((TextView) findViewById(R.id.toolbar_common_title)).setText(str);
    }

    public void showSoftInput(View editText) {//使editText获取焦点并弹出软键盘
        if (getWindow() == null || editText == null) {
            return;
        }
        // Focus is requested before the keyboard is shown. The early returns below skip showing it
        // when the window has no decor view yet or the input method service is unavailable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (getWindow().peekDecorView() == null) {
            return;
        }
        InputMethodManager ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ipm == null) {
            return;
        }
        ipm.showSoftInput(editText, 0);
    }

    /**
     * Goes through getResString, so a stringId of 0 sets empty text instead of throwing.
     */
    public void setText(int resId, int stringId) {
        ((TextView) findViewById(resId)).setText(BaseApplication.getResString(stringId));
    }
}
