/*
 * Reads and writes single values by key. Every call fetches the preferences again through
 * MyApp.getAppContext(), so that must return a context before any call.
 */
package com.galtavel.yingshi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtavel.yingshi.MyApp;

/**
 * App settings kept in the "config" preferences file.
 */
public class PrefUtils {

    private static SharedPreferences getPrefs() {
        return MyApp.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Like all the getters, this returns defValue for a missing key and throws ClassCastException
     * if the key holds another type.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the getters see the new value at once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
}
