/*
 * Sends fixed analytics events through MobclickAgent with the application context, one per ad page
 * shown, each named like its method.
 */
package com.ss.fire.utils;

import com.ss.fire.SmoSdkApplication;
import com.umeng.analytics.MobclickAgent;

public class UMengEvent {
    public static void InterVideoAdPageShow() {
        MobclickAgent.onEvent(SmoSdkApplication.getInstance(), "InterVideoAdPageShow");
    }

    public static void InterAdPageShow() {
        MobclickAgent.onEvent(SmoSdkApplication.getInstance(), "InterAdPageShow");
    }

    public static void RewardAdPageShow() {
        MobclickAgent.onEvent(SmoSdkApplication.getInstance(), "RewardAdPageShow");
    }
}
