package com.application.zomato.bake.prototype.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; the Application hands it the context at start.
 */
public class PreferencesManager {

    /** Key of the setting that overrides the API base address (string resource api_base_url). */
    public static final String API_BASE_URL = "api_base_url";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("restaurant_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
