/*
 * Turns a list of image addresses into a banner whose pages BannerAdapter builds on demand.
 * setBannerList drives everything: it refills the images list, installs a fresh adapter and, for
 * two or more images, jumps to the middle of the repeated range so the user can swipe far either
 * way. Each page maps its position back onto an image with modulo, and its click listener reports
 * that index through the stored AdapterView listener.
 */
package com.obtalor.baseutils.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one Glide-loaded, centre-cropped image per page. With more than one image it
 * cycles (the pages repeat, starting in the middle), so page positions can exceed the image
 * count; a tap reports the image index (position modulo the count) to the item-click listener.
 */
public class CycleImagePager extends ViewPager {

    /**
     * How many times the list is repeated when cycling; 3 images give 3000 pages.
     */
    private static final int CYCLES = 1000;

    private final List<String> images = new ArrayList<>();
    /**
     * Read when a tap happens, not when a page is built, so a listener set after setBannerList
     * still receives taps.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public CycleImagePager(@NonNull Context context) {
        this(context, null);
    }

    public CycleImagePager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setBannerList(List<String> list) {
        images.clear();
        if (list != null) images.addAll(list);
        // A new adapter each time makes the pager discard every page built for the old list.
        setAdapter(new BannerAdapter());
        if (images.size() > 1) {
            // Example: 3 images give start page 3 * 500 = 1500, and 1500 % 3 = 0, so the banner
            // opens on the first image with 1500 pages on either side. A single image stays on
            // page 0.
            setCurrentItem(images.size() * (CYCLES / 2), false);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero or one image is shown without repeating, so an empty list yields no pages and
            // the modulo in instantiateItem is never reached with a zero count.
            return images.size() > 1 ? images.size() * CYCLES : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Example: with 3 images, position 1501 maps to image 1.
            final int index = position % images.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(images.get(index)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and id both carry the image index; there is no AdapterView, so the
                    // parent passed is null.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(null, v, index, index);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
