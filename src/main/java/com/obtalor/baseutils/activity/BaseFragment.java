/*
 * Abstract fragment base that inflates getLayoutId as its view and, once the view exists, calls
 * initView, initListener and then initData. initListener runs before initData, which is the
 * reverse of BaseActivity. When destroyed, the fragment cancels HTTP requests tagged with its
 * class name. The helpers reach views through getView() and the host through getActivity().
 */
package com.obtalor.baseutils.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    public void hideSoftInput() {
        // getActivity() must be non-null, so this only works while the fragment is attached.
        View view = getActivity().getWindow().peekDecorView();//一个窗口的decorview是可以用来显示或者是隐藏软键盘。
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);//从窗体视图中获取windowtoken

        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attachToRoot flag has no effect, and the inflated root view itself
        // is returned.
        return inflater.inflate(getLayoutId(),null,true);
    }

    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag scheme as BaseActivity, so requests issued under this fragment's class
        // name are cancelled.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener(savedInstanceState);
        initData(savedInstanceState);
    }

    public void openActivityAnim() {
        // Needs an attached host activity and applies to the transition that was just started, so
        // call it right after startActivity.
        getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical() {
        getActivity().overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    /**
     * getView() is null before onCreateView returns and after onDestroyView, so these setters must
     * be called while the view exists.
     */
    public void setText(int resId, CharSequence text) {
        ((TextView) getView().findViewById(resId)).setText(text);
    }

    public void setTextColorRes(int resId, int colorRes) {
        ((TextView) getView().findViewById(resId)).setTextColor(BaseApplication.getResColor(colorRes));
    }

    public void setTextDrawableLeft(int resId, int drawableId) {
        ((TextView) getView().findViewById(resId)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setTextDrawableRight(int resId, int drawableId) {
        ((TextView) getView().findViewById(resId)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public void setToolTitle(CharSequence str) {
        ((TextView) getView().findViewById(R.id.toolbar_common_title)).setText(str);
    }
}
