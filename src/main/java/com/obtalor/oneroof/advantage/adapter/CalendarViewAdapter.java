/*
 * Renders one calendar day cell per CalendarBean: the day-of-month number taken from date_int,
 * plus colours that mark the selected day. Colours come only from the bean's isSelect and
 * isHaveSelect flags, so restyling a cell means changing those flags and binding it again.
 */
package com.obtalor.oneroof.advantage.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.CalendarBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class CalendarViewAdapter extends BaseQuickAdapter {


    public CalendarViewAdapter(@Nullable List data) {
        super(R.layout.item_calendar_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CalendarBean bean = (CalendarBean) item;
        // A cell missing either date or date_int gets an explicit blank text instead of being
        // skipped, so a recycled cell never keeps an earlier day number.
        if(TextUtils.isEmpty(bean.getDate())||TextUtils.isEmpty(bean.getDate_int())){
            helper.setText(R.id.item_calendar_tv_day, "");
        }else {
            helper.setText(R.id.item_calendar_tv_day, DateUtils.getRuleTime(bean.getDate_int(),"dd"));
        }

        if(((CalendarBean) item).isSelect()){
            helper.setBackgroundColor(R.id.item_calendar_tv_day, BaseApplication.getResColor(R.color.colorPrimaryBlue));
            helper.setTextColor(R.id.item_calendar_tv_day,BaseApplication.getResColor(R.color.colorWhite));
        }else {
            // A background colour of 0 is fully transparent, which removes any highlight left from
            // a selected state; the text then takes one of two grey colours chosen by
            // isHaveSelect.
            helper.setBackgroundColor(R.id.item_calendar_tv_day,0);
            if(bean.isHaveSelect()){
                helper.setTextColor(R.id.item_calendar_tv_day,BaseApplication.getResColor(R.color.colorGrayMore));
            }else {
                helper.setTextColor(R.id.item_calendar_tv_day,BaseApplication.getResColor(R.color.colorGraySmall));
            }

        }
    }
}
