/*
 * Shows a short toast using the application instance as its context.
 */
package com.ss.fire.utils;

import android.widget.Toast;

import com.ss.fire.SmoSdkApplication;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(SmoSdkApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
