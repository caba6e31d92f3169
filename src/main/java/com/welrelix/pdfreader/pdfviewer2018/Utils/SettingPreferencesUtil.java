/*
 * Reads and writes boolean settings by tag in one private preferences file, fetching the
 * preferences from the context on every call.
 */
package com.welrelix.pdfreader.pdfviewer2018.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * On/off flags kept in the app's shared preferences, so they last across starts. A flag never set
 * is off.
 */
public class SettingPreferencesUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("setting_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isTagEnable(Context context, String tag) {
        return getPreferences(context).getBoolean(tag, false);
    }

    public static void setTagEnable(Context context, String tag, boolean enable) {
        // apply writes to disk in the background, yet a following isTagEnable already sees the new
        // value in memory.
        getPreferences(context).edit().putBoolean(tag, enable).apply();
    }
}
