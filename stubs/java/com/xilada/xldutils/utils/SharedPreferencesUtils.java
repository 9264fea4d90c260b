/*
 * Stand-in for the xldutils library's SharedPreferencesUtils (not served by any registry): one
 * preferences file, opened once the Application calls init.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String NAME = "xldutils_preferences";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** -1 when nothing is saved under the key. */
    public static int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    /** "" when nothing is saved under the key. */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
