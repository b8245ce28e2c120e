/*
 * Builds its whole layout in code: a header with previous and next arrows around a month title, a
 * fixed weekday row, and a seven-column RecyclerView grid fed from a list of CalendarBean cells.
 * The shared Calendar month always sits on the 1st of the shown month. build() regenerates the
 * cell list from it, marking past days unpickable and the cell matching selectedDate as selected.
 * The arrows move the month and clear the selection, setTime jumps to a given day, and a tap on a
 * day updates the selection in place. Callers hear of picks through click and of paging through
 * dateChangePage.
 */
package com.obtalor.oneroof.advantage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.bean.CalendarBean;
import com.obtalor.oneroof.advantage.adapter.CalendarViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One month as a 7-column grid (Sunday first) under a "‹ Month yyyy ›" header. Days before today
 * are greyed and cannot be picked; tapping another day selects it and reports its Unix time in
 * seconds (local midnight). Paging to another month clears the selection.
 */
public class CalendarView extends LinearLayout {

    /**
     * Cell dates, selectedDate and today's date all use this format, so the equality and ordering
     * checks in build compare like with like.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Month names in the title are always English, whatever the device locale.
     */
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * The adapter holds this same list, so build and the click handler change it in place and then
     * notify the adapter.
     */
    private final List<CalendarBean> days = new ArrayList<>();
    private final CalendarViewAdapter adapter = new CalendarViewAdapter(days);
    /**
     * Keeps whatever time of day it was set with; build zeroes the time only on its own copy.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView titleView;
    /**
     * The picked day as yyyy-MM-dd, or null when none; it is matched against the cells on every
     * rebuild.
     */
    private String selectedDate;
    private CalendarClickListener calendarClickListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerText("‹", 22);
        titleView = headerText("", 16);
        TextView next = headerText("›", 22);
        // The arrows get fixed 48dp touch targets, and the title takes the remaining width through
        // weight 1.
        header.addView(prev, new LayoutParams(dp(48), dp(44)));
        header.addView(titleView, new LayoutParams(0, dp(44), 1));
        header.addView(next, new LayoutParams(dp(48), dp(44)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String name : new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) {
            TextView tv = headerText(name, 12);
            tv.setTextColor(0xFF999999);
            week.addView(tv, new LayoutParams(0, dp(28), 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView grid = new RecyclerView(context);
        // Seven spans match the weekday row, so a cell's index modulo 7 is its weekday, with
        // Sunday as 0.
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        grid.setNestedScrollingEnabled(false);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changePage(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changePage(1);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                if (position < 0 || position >= days.size()) return;
                CalendarBean bean = days.get(position);
                // Blank leading cells have no date and past days are not selectable, so a tap on
                // either does nothing.
                if (TextUtils.isEmpty(bean.getDate()) || !bean.isHaveSelect()) return;
                selectedDate = bean.getDate();
                // Only the tapped cell ends up selected, and the whole grid is refreshed rather
                // than just the old and new cells.
                for (CalendarBean day : days) day.setSelect(day == bean);
                adapter.notifyDataSetChanged();
                // The listener gets the day's local-midnight Unix seconds as a string, not the
                // yyyy-MM-dd date.
                if (calendarClickListener != null) calendarClickListener.click(bean.getDate_int());
            }
        });

        // Pinning to the 1st keeps month arithmetic from clamping: from the 31st, adding a month
        // lands on a shorter month's last day, and build would start the grid there.
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    /**
     * Shows the month of {@code time} with that day selected; {@code time} is Unix seconds (or
     * milliseconds) or yyyy-MM-dd. Null or unreadable shows the current month with no selection.
     */
    public void setTime(String time) {
        Calendar target = Calendar.getInstance();
        selectedDate = null;
        if (!TextUtils.isEmpty(time)) {
            try {
                // A numeric value below 10^12 is read as seconds and multiplied by 1000, so a
                // 10-digit seconds value becomes milliseconds; a 13-digit value is taken as
                // milliseconds already.
                long value = Long.parseLong(time.trim());
                target.setTimeInMillis(value < 1000000000000L ? value * 1000 : value);
                selectedDate = dayFormat.format(target.getTime());
            } catch (NumberFormatException e) {
                // Text that is not a number is tried as yyyy-MM-dd; if that also fails, the
                // current month is shown with nothing selected.
                try {
                    target.setTime(dayFormat.parse(time.trim()));
                    selectedDate = dayFormat.format(target.getTime());
                } catch (ParseException ignored) {
                    target = Calendar.getInstance();
                }
            }
        }
        // Unlike the arrows, jumping here does not call dateChangePage.
        month.setTimeInMillis(target.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    public void setCalendarClickListener(CalendarClickListener calendarClickListener) {
        this.calendarClickListener = calendarClickListener;
    }

    private void changePage(int delta) {
        // Calendar.add rolls the year over, so stepping back from January gives December of the
        // previous year.
        month.add(Calendar.MONTH, delta);
        selectedDate = null;
        build();
        // The listener is told after the rebuild, so it sees the new month with no selection.
        if (calendarClickListener != null) calendarClickListener.dateChangePage();
    }

    private void build() {
        titleView.setText(titleFormat.format(month.getTime()));
        days.clear();
        // A clone is walked so that month stays on the 1st; zeroing the time makes each cell's
        // seconds value that day's local midnight.
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Blank cells before the 1st line it up under its weekday.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            // If the 1st is a Wednesday, DAY_OF_WEEK is 4 and i runs from 1 to 3, adding three
            // blank cells under Sun, Mon and Tue; a month starting on Sunday adds none.
            days.add(new CalendarBean());
        }
        // Today is read on each rebuild, so a grid built before midnight keeps yesterday
        // selectable until it is built again.
        String today = dayFormat.format(Calendar.getInstance().getTime());
        // The real length of this month, for example 28 or 29 for February depending on the year.
        int length = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < length; i++) {
            CalendarBean bean = new CalendarBean();
            String date = dayFormat.format(day.getTime());
            bean.setDate(date);
            bean.setDate_int(String.valueOf(day.getTimeInMillis() / 1000));
            // yyyy-MM-dd strings compare in date order.
            bean.setHaveSelect(date.compareTo(today) >= 0);
            // Rebuilding the same month keeps the selection; after paging, selectedDate is null,
            // so no cell matches.
            bean.setSelect(date.equals(selectedDate));
            days.add(bean);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter.notifyDataSetChanged();
    }

    private TextView headerText(String text, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float value) {
        // Converts dp to pixels at this screen's density, truncating: 48dp at density 2.0 gives 96
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface CalendarClickListener {
        void click(String time);

        void dateChangePage();
    }
}
