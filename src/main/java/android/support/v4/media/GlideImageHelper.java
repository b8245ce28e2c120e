package android.support.v4.media;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * App helper kept under this package name: shows a drawable resource through Glide, so it
 * replaces any pending load of the view.
 */
public class GlideImageHelper {

    public static void loadPlaceholder(int resId, RequestManager requestManager, ImageView imageView) {
        requestManager.load(resId).into(imageView);
    }
}
