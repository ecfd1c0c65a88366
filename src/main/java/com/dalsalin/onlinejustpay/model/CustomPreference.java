/*
 * Reads and writes string values in the app's default shared preferences. readString returns the
 * given default when a key is absent.
 */
package com.dalsalin.onlinejustpay.model;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default shared preferences.
 */
public class CustomPreference {

    public static String readString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void writeString(Context context, String key, String value) {
        // apply writes to disk in the background, and a read right after still sees the new value
        // in memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
