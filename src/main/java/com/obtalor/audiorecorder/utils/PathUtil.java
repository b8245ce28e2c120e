package com.obtalor.audiorecorder.utils;

import android.content.Context;

import java.io.File;

/**
 * Where recorded files go: {root}/{sub} under the app's external files dir, or under its internal
 * files dir when there is no external storage.
 */
public class PathUtil {

    private static PathUtil instance;
    private File voicePath;

    public static synchronized PathUtil getInstance() {
        if (instance == null) instance = new PathUtil();
        return instance;
    }

    public void createDirs(String root, String sub, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        voicePath = new File(new File(base, root), sub);
        if (!voicePath.exists()) voicePath.mkdirs();
    }

    /** The directory made by createDirs, or null before it. */
    public File getVoicePath() {
        return voicePath;
    }
}
