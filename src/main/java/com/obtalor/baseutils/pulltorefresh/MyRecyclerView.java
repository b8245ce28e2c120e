package com.obtalor.baseutils.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with one-line layout setup, divider decorations and a height animation that shows
 * only the first N rows (collapse) or every row (expand).
 */
public class MyRecyclerView extends RecyclerView {

    private static final int DEFAULT_LINE_COLOR = 0xFFE5E5E5;

    private ValueAnimator heightAnimator;

    public MyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertical() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setHorizontal() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridLayout(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void scrollToBottom() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Puts the given adapter position at the top of the list (linear layouts), instead of just
     * bringing it into view.
     */
    public void scrollToPositionWithOffset(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    /** A 1 px light grey line under every row. */
    public void addVerticalItemDecoration() {
        addItemDecoration(new LineDecoration(DEFAULT_LINE_COLOR, 1, 0, 0));
    }

    /** A gap (or line) of the given colour and height under every row. */
    public void addVerticalItemDecoration(int color, int height) {
        addItemDecoration(new LineDecoration(color, height, 0, 0));
    }

    /** Same as the 4-argument form with the same inset on both sides. */
    public void addVerticalItemDecoration(int color, int height, int margin) {
        addItemDecoration(new LineDecoration(color, height, margin, margin));
    }

    /** The line is drawn from left to width - right; the gap itself spans the whole row. */
    public void addVerticalItemDecoration(int color, int height, int left, int right) {
        addItemDecoration(new LineDecoration(color, height, left, right));
    }

    /** Sets the height to that of the first {@code lines} rows, without animation. */
    public void setShowLines(int lines) {
        if (heightAnimator != null) heightAnimator.cancel();
        setHeight(heightForLines(lines), lines);
    }

    /** Animates down to the first {@code lines} rows (0 hides the list). */
    public void startLessExpandAnim(int lines) {
        animateTo(lines);
    }

    /** Animates up to the first {@code lines} rows; the adapter's count shows every row. */
    public void startExpandAnim(int lines) {
        animateTo(lines);
    }

    private void animateTo(final int lines) {
        if (heightAnimator != null) heightAnimator.cancel();
        int target = heightForLines(lines);
        heightAnimator = ValueAnimator.ofInt(getHeight(), target);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The last frame switches to wrap_content when every row is shown.
                setHeight(value, animation.getAnimatedFraction() >= 1f ? lines : -1);
            }
        });
        heightAnimator.start();
    }

    private void setHeight(int height, int lines) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        lp.height = lines >= count && count > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        setLayoutParams(lp);
    }

    /**
     * Measures the list at wrap_content with the current width, which lays out every row, and
     * reads the bottom of row {@code lines - 1}.
     */
    private int heightForLines(int lines) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (lines <= 0 || count == 0) return 0;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = getMeasuredHeight();
        if (lines >= count) return full;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == lines - 1) {
                return child.getBottom() + getPaddingBottom();
            }
        }
        return full * lines / count;
    }

    /**
     * Leaves {@code height} px below every row but the last (and to the right of every grid cell
     * but the last column), and fills it with {@code color} between left and right insets.
     */
    static class LineDecoration extends ItemDecoration {
        private final Paint paint = new Paint();
        private final int height;
        private final int left;
        private final int right;

        LineDecoration(int color, int height, int left, int right) {
            paint.setColor(color);
            this.height = height;
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                int span = ((GridLayoutManager) lm).getSpanCount();
                int column = position % span;
                // Each cell gives up the same share of the column gaps, so cells stay equal.
                outRect.left = column * height / span;
                outRect.right = height - (column + 1) * height / span;
                outRect.bottom = position / span < (count - 1) / span ? height : 0;
            } else if (position != NO_POSITION && position < count - 1) {
                outRect.bottom = height;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            if (paint.getAlpha() == 0 || parent.getLayoutManager() instanceof GridLayoutManager) return;
            int l = parent.getPaddingLeft() + left;
            int r = parent.getWidth() - parent.getPaddingRight() - right;
            int count = state.getItemCount();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == NO_POSITION || position >= count - 1) continue;
                int top = child.getBottom() + ((LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(l, top, r, top + height, paint);
            }
        }
    }
}
