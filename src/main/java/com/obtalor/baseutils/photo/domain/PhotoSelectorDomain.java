/*
 * Loads every image path from the external MediaStore images, newest first, off the main thread,
 * and delivers the list to a listener back on the main thread. getReccent starts a new thread for
 * each call that runs queryRecent, then posts the result through a Handler on the main Looper.
 * Calls are not merged, so overlapping calls each run their own query and each get their own
 * callback.
 */
package com.obtalor.baseutils.photo.domain;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obtalor.baseutils.photo.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's pictures from the media store.
 */
public class PhotoSelectorDomain {
    private final Context context;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread called
     * getReccent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnLocalReccentListener {
        void onPhotoLoaded(List<PhotoModel> local);
    }

    public PhotoSelectorDomain(Context context) {
        this.context = context;
    }

    /**
     * Loads all pictures, newest first, on a background thread and hands the (mutable) list to
     * the listener on the main thread.
     */
    public void getReccent(final OnLocalReccentListener listener) {
        // The listener is called even when the query fails, with an empty or partial list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoModel> photos = queryRecent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPhotoLoaded(photos);
                    }
                });
            }
        }, "PhotoSelectorDomain").start();
    }

    @SuppressWarnings("deprecation")
    private List<PhotoModel> queryRecent() {
        List<PhotoModel> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, the early return included.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return photos;
            }
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                // Rows with a null or empty DATA path are skipped, so the list can be shorter than
                // the cursor.
                if (!TextUtils.isEmpty(path)) {
                    photos.add(new PhotoModel(path));
                }
            }
        } catch (RuntimeException e) {
            // Runtime errors, such as a missing read permission, are logged, and the rows read
            // before the failure are still returned.
            e.printStackTrace();
        }
        return photos;
    }
}
