// Stand-in for the ad SDK's (lib_ads) log helper.
package com.ss.lib_ads.utils;

import android.util.Log;

public class ADLog {
    public static void d(String msg) {
        Log.d("ADLog", msg);
    }
}
