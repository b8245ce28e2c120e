/*
 * Glide transformation that centre-crops to the target size and then rounds the corners,
 * converting the dp radius to pixels with the system display density. Instances are equal, and
 * share cache entries, only when their radii match.
 */
package com.obtalor.baseutils.glide.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops the picture to the target size and rounds its corners by the given dp radius.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.obtalor.baseutils.glide.transform.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);
    private final int radiusDp;

    public GlideRoundTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Example: 4 dp at density 2.75 is 11.0, rounded to 11 px, while 3 dp gives 8.25, rounded
        // to 8 px.
        int radiusPx = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radiusPx);
        // Returns the intermediate crop to the pool, but never the input bitmap (centerCrop hands
        // it back when no crop is needed) nor the bitmap being returned.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adds the radius as four big-endian bytes, so that radius 4 and radius 8, for example,
        // are cached separately on disk.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
