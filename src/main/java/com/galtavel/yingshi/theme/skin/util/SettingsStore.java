/*
 * Reads and writes integer display settings in the private "settings" preferences file, which is
 * kept apart from the preferences PrefUtils uses.
 */
package com.galtavel.yingshi.theme.skin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtavel.yingshi.MyApp;

/**
 * Display settings (e.g. "fontSize") kept in the "settings" preferences file.
 */
public class SettingsStore {

    /**
     * Looks the file up on every call through MyApp's context, so it needs the Application to have
     * been created first.
     */
    private static SharedPreferences getPrefs() {
        return MyApp.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background.
        getPrefs().edit().putInt(key, value).apply();
    }
}
