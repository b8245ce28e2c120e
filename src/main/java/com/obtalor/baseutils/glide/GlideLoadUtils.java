/*
 * Loads a URL into an ImageView through Glide, bound to the given context, with the shared request
 * options from the application object; one eagerly created instance serves all callers.
 */
package com.obtalor.baseutils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;

/**
 * Loads images with the app's default placeholder and error pictures.
 */
public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(BaseApplication.getInstance().getDefaultOptions()).into(imageView);
    }
}
