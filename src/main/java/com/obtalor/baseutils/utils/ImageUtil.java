/*
 * Turns an image file into JPEG bytes under a size limit by decoding it downsampled, then lowering
 * quality and scale.
 */
package com.obtalor.baseutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    private static final int MAX_SIDE = 1920;

    /**
     * Decodes the image file and JPEG-compresses it, lowering the quality and then the size until
     * it is at most maxSize KB. Returns null when the file cannot be decoded.
     */
    public static byte[] BitmapToByte(String path, float maxSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Doubles the sample size until both sides fit 1920 px. A 4000x3000 image gets sample 4,
        // since 2000 is still too wide at 2, and decodes near 1000x750. Unreadable bounds leave
        // sample 1.
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // maxSize is in KB, so 200f gives 204800 bytes.
        long maxBytes = (long) (maxSize * 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Tries quality 90, 75, 60, 45 and 30 before shrinking the bitmap.
            for (int quality = 90; quality >= 30; quality -= 15) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxBytes) {
                    bitmap.recycle();
                    return out.toByteArray();
                }
            }
            // Each pass scales both sides to 75% and runs the whole quality ladder again.
            int width = Math.round(bitmap.getWidth() * 0.75f);
            int height = Math.round(bitmap.getHeight() * 0.75f);
            // Once the bitmap cannot shrink further, the last quality-30 encoding is returned even
            // if it is over the limit.
            if (width < 1 || height < 1
                    || (width == bitmap.getWidth() && height == bitmap.getHeight())) {
                bitmap.recycle();
                return out.toByteArray();
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the same object; recycling it then would break the
            // next compress.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
    }
}
