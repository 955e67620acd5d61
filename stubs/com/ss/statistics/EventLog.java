// Stand-in for the statistics and attribution SDK: no network. It keeps its flags and ad config
// with lib_ads' SPUtils and logs each event it would send to the postback url.
package com.ss.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class EventLog {
    private static final List<Pair<String, Long>> sQueue = new ArrayList<>();
    private static String sUrl;
    private static String sAdvsiteid;
    private static IFinishPostCallback sCallback;

    public static void init(Context context, String url, String advsiteid, String androidId, String imei, String mac,
                            String oaid, String deviceId, String appversion, IFinishPostCallback callback) {
        ADLog.d("EventLog init url=" + url + " advsiteid=" + advsiteid + " deviceId=" + deviceId);
        sUrl = url;
        sAdvsiteid = advsiteid;
        sCallback = callback;
        String adCfg = "{\"advsiteid\":\"" + advsiteid + "\",\"appversion\":\"" + appversion + "\"}";
        SPUtils.SaveDataString("adCfg", adCfg);
        callback.onInitResult(true, adCfg);
        addPostbackLogEvent(isInstallPostSuccess() ? "pb_app_launch" : "pb_app_install", 1L);
        manualPost();
    }

    public static void addPostbackLogEvent(String eventKey, long value) {
        sQueue.add(new Pair<>(eventKey, value));
    }

    // Before init the events wait in the queue.
    public static void manualPost() {
        while (sUrl != null && !sQueue.isEmpty()) {
            Pair<String, Long> event = sQueue.remove(0);
            ADLog.d("EventLog post " + event.first + "=" + event.second + " to " + sUrl);
            if ("pb_app_install".equals(event.first)) {
                SPUtils.SaveDataLong("installPostSuccess", 1);
                SPUtils.SaveDataLong("ascribeDevice", TextUtils.isEmpty(sAdvsiteid) ? 0 : 1);
            }
            sCallback.onPostSuccess(event.first);
        }
    }

    public static boolean isInstallPostSuccess() {
        return SPUtils.GetDataLong("installPostSuccess") == 1;
    }

    public static boolean isAscribeDevice() {
        return SPUtils.GetDataLong("ascribeDevice") == 1;
    }

    public static byte[] getAdCfg() {
        return SPUtils.GetDataString("adCfg").getBytes();
    }
}
