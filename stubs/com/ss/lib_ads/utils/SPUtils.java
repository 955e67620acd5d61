// Stand-in for the ad SDK's (lib_ads) preferences helper: one SharedPreferences file.
package com.ss.lib_ads.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences sPreferences;

    public static void Init(Context context) {
        sPreferences = context.getSharedPreferences("lib_ads", Context.MODE_PRIVATE);
    }

    public static long GetDataLong(String key) {
        return sPreferences.getLong(key, 0);
    }

    public static void SaveDataLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static String GetDataString(String key) {
        return sPreferences.getString(key, "");
    }

    public static void SaveDataString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
