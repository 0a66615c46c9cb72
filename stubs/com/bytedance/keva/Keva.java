package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for a Keva repository: hands on to the SharedPreferences of the same name. */
public class Keva {
    private final SharedPreferences preferences;

    private Keva(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** mode is Keva's process mode; SharedPreferences keeps one file for both. */
    public static Keva getRepo(String name, int mode) {
        return new Keva(KevaBuilder.getInstance().context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void storeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
