/*
 * Full-screen date picker that the package booking screen launches for a result. The calendar view
 * reports a tapped day through click, which stores the time and shows the submit button. It
 * reports a page change through dateChangePage, which clears the choice and hides the button
 * again. Submit returns the stored time under the "time" extra with
 * ResultCode.HOUSE_PACKAGE_SELECT_TIME and closes the screen.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.advantage.constants.ResultCode;
import com.obtalor.oneroof.advantage.view.CalendarView;
import com.obtalor.uikit.R;

public class HouseDetailsPackageCalendar extends BaseActivity {

    private CalendarView calendarView;
    private String selectedTime;

    /**
     * The caller must be a BaseActivity, because the context is cast to start this screen for a
     * result with request code 0. An empty time is left off the intent.
     */
    public static void start(Context context,String time){
        if (context==null)return;
        Intent intent=new Intent(context,HouseDetailsPackageCalendar.class);
        if (!TextUtils.isEmpty(time))intent.putExtra("time",time);
        BaseActivity baseActivity=(BaseActivity)context;
        baseActivity.startActivityForResult(intent,0);
        baseActivity.openActivityAnim();
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config=new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorGrayBg;
        config.titleResId = R.string.house_details_package_title;
        return config;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_details_package_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        calendarView=findViewById(R.id.calendar_view);

    }


    @Override
    protected void initListener(Bundle savedInstanceState) {
        // This is null when no time was passed, and it is handed to the view as it is.
        selectedTime=getIntent().getStringExtra("time");
        calendarView.setTime(selectedTime);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendarView.setCalendarClickListener(new CalendarView.CalendarClickListener() {
            @Override
            public void click(String time) {
                selectedTime=time;
                findViewById(R.id.calendar_submit).setVisibility(View.VISIBLE);
            }

            @Override
            public void dateChangePage() {
                // Changing the calendar page drops the selection, so a day on a page that is no
                // longer shown cannot be submitted.
                selectedTime=null;
                findViewById(R.id.calendar_submit).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.calendar_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap on submit while no day is chosen.
                if (TextUtils.isEmpty(selectedTime))return;
                Intent intent=new Intent();
                intent.putExtra("time",selectedTime);
                setResult(ResultCode.HOUSE_PACKAGE_SELECT_TIME,intent);
                finish();
                closeActivityAnim();
            }
        });
    }




}
