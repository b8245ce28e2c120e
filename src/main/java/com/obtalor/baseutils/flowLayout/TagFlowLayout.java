/*
 * Rebuilds its whole set of children from the adapter each time an adapter is set or the current
 * one calls notifyDataChanged, through the Runnable registered in setAdapter. Every tag view goes
 * inside a fresh FrameLayout that carries the layout margins. Clicks on that wrapper report the
 * item's position to the listener.
 */
package com.obtalor.baseutils.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * FlowLayout filled from a TagAdapter. Each tag view is wrapped in a FrameLayout (the view the
 * click listener receives) that takes over the tag's margins, or 5 dp when it has none.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        // Unhooks the previous adapter so that its later notifyDataChanged calls no longer rebuild
        // this layout.
        if (this.adapter != null) this.adapter.setOnDataChanged(null);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChanged(new Runnable() {
                @Override
                public void run() {
                    bindViews();
                }
            });
        }
        // Builds the views at once; a null adapter just clears the layout.
        bindViews();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void bindViews() {
        // Every rebuild starts from no children, so wrappers are never reused across data changes.
        removeAllViews();
        if (adapter == null) return;
        // 5 dp in pixels, e.g. 15 px at a density of 3.
        int defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            FrameLayout wrapper = new FrameLayout(getContext());
            MarginLayoutParams lp;
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                // Copies the tag's own margins onto the wrapper but forces wrap_content size; the
                // tag is then added with plain wrap_content FrameLayout params, so its margins act
                // once, around the wrapper.
                lp = new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams());
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.height = LayoutParams.WRAP_CONTENT;
            } else {
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            }
            wrapper.addView(tagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final int position = i;
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the wrapper is built, and v is the wrapper,
                    // not the adapter's tag view.
                    if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(wrapper, lp);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
