/*
 * Process-wide settings store over a private SharedPreferences file. getInstance resolves to the
 * application context and caches one instance, and a different context object builds a new one.
 * Reads return "" or 0 for missing keys. Writes go through apply(), so they show in memory at once
 * and reach disk in the background.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.baseutils.BaseApplication;

/**
 * The app's key-value settings, kept in the SharedPreferences file "config".
 */
public class ConfigManager {
    private static final String PREFS_NAME = "config";
    private static ConfigManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private ConfigManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    /**
     * Shared instance for the application context; rebuilt when the application changes.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity, so any other context object replaces the cached instance.
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    public String loadString(String key) {
        // A missing key reads as "", so an empty stored value and an absent key look the same.
        return preferences.getString(key, "");
    }

    public int loadInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        // apply() returns at once; later reads see the value, while the disk write happens in the
        // background.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
