/*
 * Thin wrapper over SharedPreferences for boolean flags: writes go through apply, which saves in
 * the background, and a key never written reads as false.
 */
package com.v210.frame;

import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class PrefsManager {
    private final SharedPreferences prefs;

    PrefsManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
