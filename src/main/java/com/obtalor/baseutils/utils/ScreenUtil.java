/*
 * Converts between px, dp and sp, and reads screen metrics and dimension resources, mostly through
 * the BaseApplication singleton's resources or its WINDOW_SERVICE display. The screen getters
 * build a new DisplayMetrics on each call and return one field, so they keep no state.
 * initScreenPara calls all four and discards the results. Methods that take an Activity read that
 * Activity's resources or window instead.
 */
package com.obtalor.baseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.DimenRes;

import com.obtalor.baseutils.BaseApplication;

public class ScreenUtil {

    /*******************************************************************************
     * Method     : getScreenWidth
     * Description: 获取该设备的宽
     * Return     : int
     *******************************************************************************/
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills the new DisplayMetrics in place from the default display before the
        // field is read.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /*******************************************************************************
     * Method     : getScreenHeight
     * Description: 获取设备的高度
     * Return     : int
     *******************************************************************************/
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    /*******************************************************************************
     * Method     : getScreenDensity
     * Description: 获取设备得像素比
     * Return     : float
     *******************************************************************************/
    public static float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /*******************************************************************************
     * Method     : getScreenPPI
     * Description: 获取设备PPI
     * Return     : float
     *******************************************************************************/
    public static float getScreenPPI() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // densityDpi is an int widened to float; for example, 480 is returned as 480.0.
        return dm.densityDpi;
    }

    public static float getDimension(@DimenRes int dimenRes) {
        // Returns the unrounded float pixel value, while getDimensionPixelSize below returns a
        // whole pixel count.
        return BaseApplication.getInstance().getApplicationContext().getResources().getDimension(dimenRes);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenRes) {
        return BaseApplication.getInstance().getApplicationContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * The Float argument is unboxed, so null throws NullPointerException. There is no rounding:
     * 42px at scaledDensity 3 gives 14.0.
     */
    public static float pxToSp(final Float pxValue) {
        final float fontScale = BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }

    public static int px2sp(float pxValue) {
        final float fontScale = BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number. For
        // example, 44px at scaledDensity 3 gives 14.67, plus 0.5 is 15.17, cast to 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getPxByDp(float dpValue) {
        // applyDimension multiplies by density and the cast truncates. For example, 10.5dp at
        // density 2.75 gives 28.875, returned as 28.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, BaseApplication.getInstance().getResources().getDisplayMetrics());
        return (int) size;
    }

    public static int getDpByPx(int px) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Unlike getPxByDp, this rounds to the nearest value: 101px at density 3 gives 33.67, plus
        // 0.5 is 34.17, cast to 34.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 数值转像素 dp
     */
    public static int getPxByDp(int value) {
        // Same conversion as the float overload: the int is widened to float, the result is
        // truncated, and 3dp at density 2.75 gives 8.25, returned as 8.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, BaseApplication.getInstance().getResources().getDisplayMetrics());
        return (int) size;
    }

    /**
     * 获取屏幕状态栏高度
     */
    public static int getStatusBarHeight(Activity context) {
        // Looks up the platform's status_bar_height dimension by name at run time instead of
        // through a compiled resource id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 可用屏幕高度
     */
    public static int getAvailableScreenHeight(Activity mActivity){
        DisplayMetrics metric = new DisplayMetrics();
        // Reads the Activity's own WindowManager rather than the application context's.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /*******************************************************************************
     * Method     : initScreenPara
     * Description:  跟据代码段的屏幕参数，获取屏幕的信息
     * Parameters : void
     * Return     :
     *******************************************************************************/
    public static void initScreenPara() {

        // Each call creates and discards its metrics and nothing is stored, so this method leaves
        // no lasting result.
        getScreenWidth();
        getScreenHeight();
        getScreenDensity();
        getScreenPPI();
    }
}
