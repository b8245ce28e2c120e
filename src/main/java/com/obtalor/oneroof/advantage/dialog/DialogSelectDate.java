/*
 * Bottom-sheet date picker with year, month and day wheels that returns the chosen date to a
 * SelectDate listener, converted by DateUtils.ToUnixDate. The year wheel covers yearOffset years
 * before or after the current year, and the short constructors default to 100 years back. Any year
 * or month change calls updateDays, which rebuilds the day wheel for that month's length. On
 * confirm, the three wheel positions are turned back into a yyyy/MM/dd string, converted and
 * passed on before the dialog closes.
 */
package com.obtalor.oneroof.advantage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.wheel.DateArrayAdapter;
import com.obtalor.baseutils.wheel.DateNumericAdapter;
import com.obtalor.baseutils.wheel.OnWheelChangedListener;
import com.obtalor.baseutils.wheel.WheelView;
import com.obtalor.uikit.R;

import java.util.Calendar;

public class DialogSelectDate extends BaseDialog implements View.OnClickListener {

    /**
     * A negative value places the year range before the current year and a positive one after it.
     * The sign decides both how the year wheel is filled and how its index maps back to a year.
     */
    private int yearOffset;
    private Calendar calendar;
    private SelectDate listener;
    private WheelView dayWheel, yearWheel, monthWheel;

    public DialogSelectDate(Context context) {
        this(context, null);
    }

    public DialogSelectDate(Context context, SelectDate listener) {
        this(context, -100, listener);
    }

    public DialogSelectDate(Context context, int yearOffset, SelectDate listener) {
        super(context);
        this.yearOffset = yearOffset;
        this.listener = listener;
    }

    private void updateDays(Context context, final WheelView year, final WheelView month, final WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curDate = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, 1);
        // Index 0 of the year wheel is the earliest year: the current year plus yearOffset when
        // the offset is negative, and the current year otherwise. Example: with offset -100, item
        // 100 gives the current year.
        calendar.set(Calendar.YEAR, curYear + Math.min(yearOffset, 0) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        //计算当前月有多少天
        int maxDays = calendar.getActualMaximum(Calendar.DATE);
        day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, curDate - 1));
        // Keeps the selected day inside the new month. Example: with item 30 (the 31st) selected
        // and a switch to a 30-day month, min(30, 31) = 30, so item 29 (the 30th) is chosen.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    @Override
    protected void initView() {
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        int width = ScreenUtil.getScreenWidth();
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dayWheel = findViewById(R.id.dayWheel);
        yearWheel = findViewById(R.id.yearWheel);
        monthWheel = findViewById(R.id.monthWheel);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        //添加日期切换监听事件
        OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(getContext(), yearWheel, monthWheel, dayWheel);
            }
        };

        //初始化日期
        calendar = Calendar.getInstance();
        int curMonth = calendar.get(Calendar.MONTH); //获取当前月
        String months[] = BaseApplication.getResArrayString(R.array.month);
        monthWheel.setViewAdapter(new DateArrayAdapter(getContext(), months, curMonth));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(dateChangedListener);

        int curYear = calendar.get(Calendar.YEAR); //获取当前日期的年
        if (yearOffset < 0) {
            yearWheel.setViewAdapter(new DateNumericAdapter(getContext(), curYear + yearOffset, curYear, 0));
            // With a negative offset, the current year sits at index |yearOffset|, so the wheel
            // starts on it. The positive branch sets no position.
            yearWheel.setCurrentItem(Math.abs(yearOffset));
        } else {
            yearWheel.setViewAdapter(new DateNumericAdapter(getContext(), curYear, curYear + yearOffset, 0));
        }
        yearWheel.addChangingListener(dateChangedListener);

        //初始化日
        updateDays(getContext(), yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_date;
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        yearWheel.SetIsNeedScale(true);
        yearWheel.SetScaleGravity(WheelView.ScaleEnum.Right);

        dayWheel.SetIsNeedScale(true);
        dayWheel.SetScaleGravity(WheelView.ScaleEnum.Left);

        monthWheel.SetIsNeedScale(true);
        findViewById(R.id.tvnComplete).setOnClickListener(this);
        findViewById(R.id.tvnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvnComplete:
                StringBuilder date = new StringBuilder();
                // Applies the same index-to-year mapping as updateDays. Example: offset -100 and
                // item 98 give two years before the current year.
                if (yearOffset < 0) {
                    int curYear = calendar.get(Calendar.YEAR);
                    curYear += yearOffset;
                    date.append(curYear + yearWheel.getCurrentItem());
                } else {
                    int curYear = calendar.get(Calendar.YEAR);
                    date.append(curYear + yearWheel.getCurrentItem());
                }

                // Month and day indices are zero-based, hence the +1. Example: month item 0 and
                // day item 4 append "/1/5".
                StringBuilder builder = date.append("/").append((monthWheel.getCurrentItem() + 1)).append("/").append((dayWheel.getCurrentItem() + 1));
                if (listener != null) {
                    // Conversion happens only when a listener is set, but the dialog closes either
                    // way.
                    String unix = DateUtils.ToUnixDate(builder.toString(), "yyyy/MM/dd");
                    listener.onSelectDate(unix);
                }
                dismiss();
                break;

            case R.id.tvnCancel:
                dismiss();
                break;
        }
    }

    public interface SelectDate {
        void onSelectDate(String date);
    }
}
