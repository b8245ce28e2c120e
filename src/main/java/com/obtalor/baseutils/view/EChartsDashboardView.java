/*
 * Custom view that draws two line series on a shared grid. setChart copies both lists and asks for
 * a redraw. onDraw takes the largest count of both series, rounds it up to a multiple of four for
 * the axis top, fits the plot area between padding, label width and legend band, then draws the
 * legend, five grid lines with labels, date labels from the view series, and both series. xAt
 * spreads points evenly across the width, and dp converts sizes to pixels.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obtalor.baseutils.bean.DashboardInfoTrendViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the dashboard trend: the view series and the search series share one count axis
 * and one date axis (dates are taken from the view series). Drawn in code.
 */
public class EChartsDashboardView extends View {

    private static final int VIEW_COLOR = Color.parseColor("#007EFF");
    private static final int SEARCH_COLOR = Color.parseColor("#FF9F00");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The chart keeps its own lists, so later changes to the lists passed in do not reach the
     * chart until setChart is called again.
     */
    private final List<DashboardInfoTrendViewBean> viewData = new ArrayList<>();
    private final List<DashboardInfoTrendViewBean> searchData = new ArrayList<>();

    public EChartsDashboardView(Context context) {
        this(context, null);
    }

    public EChartsDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        gridPaint.setColor(0xFFE5E5E5);
        gridPaint.setStrokeWidth(1);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(dp(10));
    }

    public void setChart(List<DashboardInfoTrendViewBean> view, List<DashboardInfoTrendViewBean> search) {
        viewData.clear();
        searchData.clear();
        // A null list is treated as empty.
        if (view != null) viewData.addAll(view);
        if (search != null) searchData.addAll(search);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever the parent offers; height defaults to 200dp unless the spec is exact
        // or smaller.
        int height = resolveSize((int) dp(200), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Counts of zero or less leave max at 0, and the rounding step lifts it to 4, so the
        // divisions by max below never divide by zero. Example: a peak of 13 gives (13 + 3) / 4 *
        // 4 = 16, with grid labels 0, 4, 8, 12 and 16.
        int max = 0;
        for (DashboardInfoTrendViewBean b : viewData) max = Math.max(max, b.getCount());
        for (DashboardInfoTrendViewBean b : searchData) max = Math.max(max, b.getCount());
        // The axis top is rounded up so that the four grid steps are whole numbers.
        max = Math.max(4, (max + 3) / 4 * 4);

        float legend = dp(20);
        // The left margin is wide enough for the longest count label, the axis top, plus an 8dp
        // gap.
        float left = textPaint.measureText(String.valueOf(max)) + dp(8) + getPaddingLeft();
        float right = getWidth() - getPaddingRight() - dp(12);
        // A 20dp band at the top holds the legend, and the plot starts 8dp below it.
        float top = getPaddingTop() + legend + dp(8);
        float bottom = getHeight() - getPaddingBottom() - dp(20);

        // Legend.
        float x = left;
        // drawLegend returns the x just after its text, so the second entry starts 16dp after the
        // first.
        x = drawLegend(canvas, x, getPaddingTop() + legend / 2, VIEW_COLOR, "Views");
        drawLegend(canvas, x + dp(16), getPaddingTop() + legend / 2, SEARCH_COLOR, "Searches");

        // Horizontal grid with count labels.
        for (int i = 0; i <= 4; i++) {
            // Line i sits i quarters of the way up from bottom; the label max * i / 4 is exact in
            // integers because max is a multiple of four.
            float y = bottom - (bottom - top) * i / 4;
            canvas.drawLine(left, y, right, y, gridPaint);
            String label = String.valueOf(max * i / 4);
            canvas.drawText(label, left - dp(4) - textPaint.measureText(label), y + dp(3), textPaint);
        }

        // Date labels, at most about six of them.
        int n = viewData.size();
        // The step is n / 6 rounded up: 14 points give a step of 3 and labels at indices 0, 3, 6,
        // 9 and 12.
        int step = Math.max(1, (n + 5) / 6);
        for (int i = 0; i < n; i += step) {
            String date = viewData.get(i).getDate();
            if (date == null) continue;
            // A label longer than five characters keeps only its last five.
            String label = date.length() > 5 ? date.substring(date.length() - 5) : date;
            float px = xAt(i, n, left, right);
            canvas.drawText(label, px - textPaint.measureText(label) / 2, bottom + dp(14), textPaint);
        }

        // Each series spaces its points by its own size, so search points line up with the date
        // labels only when both lists are the same length; the search line is drawn second and
        // lies on top.
        drawSeries(canvas, viewData, VIEW_COLOR, max, left, right, top, bottom);
        drawSeries(canvas, searchData, SEARCH_COLOR, max, left, right, top, bottom);
    }

    private float drawLegend(Canvas canvas, float x, float y, int color, String text) {
        linePaint.setColor(color);
        canvas.drawLine(x, y, x + dp(14), y, linePaint);
        canvas.drawText(text, x + dp(18), y + dp(3), textPaint);
        // The right end of the label, which the caller uses to place the next entry.
        return x + dp(18) + textPaint.measureText(text);
    }

    private void drawSeries(Canvas canvas, List<DashboardInfoTrendViewBean> data, int color, int max,
                            float left, float right, float top, float bottom) {
        if (data.isEmpty()) return;
        linePaint.setColor(color);
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            float px = xAt(i, data.size(), left, right);
            // Counts map linearly: a count of 8 with max 16 lands halfway between bottom and top.
            float py = bottom - (bottom - top) * data.get(i).getCount() / max;
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
            // The stroke style of linePaint makes each point marker a small ring.
            canvas.drawCircle(px, py, dp(2), linePaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private static float xAt(int i, int n, float left, float right) {
        // A single point sits in the middle; otherwise the first and last points touch left and
        // right, and 5 points over 400px land 100px apart.
        return n <= 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1);
    }

    private float dp(float value) {
        // Converts dp to pixels using the display density: 2dp on a density-2 screen is 4px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
