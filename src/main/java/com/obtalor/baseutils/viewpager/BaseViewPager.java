/*
 * Adds no behaviour to ViewPager; both constructors pass straight to the superclass, so it works
 * from layout files or from code.
 */
package com.obtalor.baseutils.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The app's plain ViewPager (onboarding pages).
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(@NonNull Context context) {
        super(context);
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
