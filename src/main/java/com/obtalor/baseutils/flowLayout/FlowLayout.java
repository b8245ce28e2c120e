/*
 * Lays out children from left to right and wraps them onto a new row when the next child, with its
 * horizontal margins, would pass the width inside the padding. onMeasure runs this wrapping once
 * to size the view from the widest row and the sum of the row heights. onLayout repeats the same
 * wrapping, records each row's views, height and width in the protected lists, and then places the
 * rows from top to bottom with the alignment from the tag_gravity attribute. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.obtalor.baseutils.flowLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.baseutils.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Row alignment: -1 (the default when the attribute is absent) aligns left, 0 centres and 1
     * aligns right.
     */
    private int gravity;
    /**
     * These lists are rebuilt on every onLayout, so they reflect only the latest layout pass.
     */
    protected List<List<View>> rows = new ArrayList<>();// 记录的按行
    protected List<Integer> rowHeights = new ArrayList<>();// 记录每一行的最高高度
    protected List<Integer> rowWidths = new ArrayList<>();// 记录每一行的宽度

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.TagFlowLayout);
        gravity = typedArray.getInt(R.styleable.TagFlowLayout_tag_gravity, -1);
        typedArray.recycle();
    }

    /**
     * All three overrides return MarginLayoutParams, which the casts in onMeasure and onLayout
     * rely on.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        List<View> lineViews = new ArrayList<>();// 设置当前行的views集合
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A child that does not fit closes the current row first. When the very first visible
            // child is wider than the space, this records an empty row of height 0 before it, and
            // that child then sits alone on the next row.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                rowWidths.add(lineWidth);
                lineHeight = 0;
                lineWidth = 0;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // The last row is never closed inside the loop, so it is stored here.
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            lineWidth = rowWidths.get(i);
            switch (gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // Centres the row. With width 300, row width 200 and padding 10 on each side,
                    // left = (300 - 10 - 10 - 200) / 2 + 10 = 50.
                    left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // Right-aligns the row. With width 300, row width 200 and right padding 10,
                    // left = 300 - 200 - 10 = 90.
                    left = width - lineWidth - getPaddingRight();
                    break;
            }
            for (int j = 0; j < lineViews.size(); j++) {

                View child = lineViews.get(j);
                if (child.getVisibility() == GONE)
                    continue;

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each child is offset by its own left and top margins inside its slot; its bottom
                // margin affects only the row height.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }
            // Rows stack with no extra gap, since lineHeight already includes the tallest child's
            // vertical margins.
            top += lineHeight;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // wrap_content
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE child adds nothing, but when it is the last child the pending row still
                // has to be counted here.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            // Example: available width 300 and three children 120 wide and 40 tall with no
            // margins. The first two fit (240). The third would make 360, so width becomes 240,
            // height becomes 40 and a new row starts at 120. At the last child, width stays 240
            // and height becomes 80.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {// 需要换行
                width = Math.max(width, lineWidth);// 对比之前的
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // With EXACTLY the spec size is used; otherwise the content size plus padding is used.
        width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : getPaddingLeft() + width + getPaddingRight();

        height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : getPaddingTop() + height + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
