/*
 * Shows a list of image addresses as swipeable pages, each an ImageView that Glide fills when the
 * page is created and that is removed when the pager drops it. The adapter reads the shared urls
 * list directly, so setList replaces its contents and then notifies the adapter. show clamps
 * against the current list size and does nothing while the list is empty, so it should be called
 * after setList.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo pager: one Glide-loaded image per page, scaled to fit on a black background.
 */
public class ViewPagerScalePhoto extends ViewPager {

    /**
     * Owned copy of the addresses that the adapter reads from; it should only change together with
     * notifyDataSetChanged, as setList does.
     */
    private final List<String> urls = new ArrayList<>();

    public ViewPagerScalePhoto(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerScalePhoto(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Pages are rebuilt after setList, so a new list never shows old images.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The image view itself is returned as the page key, which is why isViewFromObject
                // can compare by identity.
                Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setList(ArrayList<String> list) {
        urls.clear();
        // A null list empties the pager rather than failing.
        if (list != null) urls.addAll(list);
        // The constructor always sets an adapter, so getAdapter is not null here.
        getAdapter().notifyDataSetChanged();
    }

    /** Jumps to the given page without animation; out-of-range positions are clamped. */
    public void show(int position) {
        if (urls.isEmpty()) return;
        // Example: with 3 urls, show(7) goes to page 2 and show(-1) goes to page 0.
        setCurrentItem(Math.max(0, Math.min(urls.size() - 1, position)), false);
    }
}
