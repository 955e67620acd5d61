package com.ss.fire.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Utils {
    public static void i(String msg) {
        Log.i("Utils", msg);
    }

    // Always posted, even on the main thread, so the runnable runs after the current callback.
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }
}
