/*
 * Turns ad and app events into EventLog postbacks and sets up the device identity used for
 * attribution. init gathers ANDROID_ID, IMEI and MAC, restores the cached ad config, then waits
 * for the OAID helper's callback to choose a device ID, start AccountManager and EventLog, and set
 * mbAscribeStart. EventLog's post-success callback later sets mAscribeFinish and reports
 * attribution through the init callback. ReBack relies on those two flags and sends an install or
 * launch event at most once per half second. The post methods queue one event and flush at once,
 * while the add methods only queue.
 */
package com.ss.fire.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ss.auth.AccountManager;
import com.ss.fire.Interface.OnAdStatisticsInitCallback;
import com.ss.fire.SmoSdkApplication;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IAdStatisticsCallback;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.SPUtils;
import com.ss.statistics.EventLog;
import com.ss.statistics.IFinishPostCallback;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 广告统计帮助类
 */

public class AdStatisticsHelper {
    /**
     * Set from EventLog.isAscribeDevice() during init and again after an install or launch post
     * succeeds.
     */
    public static boolean mbAscribeDevice = false;
    /**
     * Becomes true only in the OAID callback, after EventLog.init, so ReBack does nothing before
     * then.
     */
    public static boolean mbAscribeStart = false;
    /**
     * Once an install or launch post is confirmed, ReBack returns at once.
     */
    public static boolean mAscribeFinish = false;
    /**
     * Elapsed-realtime stamp of the last ReBack call that passed the throttle.
     */
    public static long LastelapsedRealtime =0;
    /**
     * 上报游戏时长事件点
     */
    public static void postGamePlayTime() {
        EventLog.addPostbackLogEvent("pb_play_time", 1L);
        postBack();
    }

    /**
     * 上报广告展示事件点
     *
     * @param adStatisInfo 广告统计相关信息
     */
    public static void postAdShowEvent(IAdStatisticsCallback.AdStatisInfo adStatisInfo) {
        // An ad type not listed leaves strKey empty, and that empty key is posted as it is.
        String strKey = "";
        switch (adStatisInfo.getAdType()) {
            case AD_BANNER:
                strKey = "pb_ad_banner_show";
                break;
            case AD_NATIVE:
                strKey = "pb_ad_native_show";
                break;
            case AD_INTERACTION:
                strKey = "pb_ad_interaction_show";
                break;
            case AD_FULLVIDEO:
                strKey = "pb_ad_fullvideo_show";
                break;
            case AD_REWARD:
                strKey = "pb_ad_reward_show";
                break;
            case AD_SPLASH:
                strKey = "pb_ad_splash_show";
                break;
        }
        Utils.i("postAdShowEvent eventKey=" + strKey);
        // eCPM is scaled by 100 and truncated to a long, e.g. 12.345 becomes 1234.
        EventLog.addPostbackLogEvent(strKey,(long)(adStatisInfo.getEcpm()*100));
        postBack();
    }


    public static void ReBack() {
        if (mAscribeFinish) {
            return;
        }
        if (!mbAscribeStart) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Calls within 500 ms of the last accepted one are dropped; because the stamp starts at 0,
        // the first call passes.
        if (Math.abs(now-LastelapsedRealtime) <= 500)  {
            ADLog.d("ReBack time limit");
            return;
        }
        LastelapsedRealtime = now;
        long time = SPUtils.GetDataLong("firstStartup");
        // A stored first-start time is not enough: until EventLog reports the install post
        // succeeded, the install event is sent again and the stored time is refreshed.
        if (time != 0 && EventLog.isInstallPostSuccess()) {
            ADLog.d("ReBack 非第一次启动，上传启动数据");
            EventLog.addPostbackLogEvent("pb_app_launch",1L);
            EventLog.manualPost();
        }else {
            ADLog.d("ReBack 第一次启动，回传激活安装数据");
            EventLog.addPostbackLogEvent("pb_app_install",1L);
            EventLog.manualPost();
            long newTime = System.currentTimeMillis();
            SPUtils.SaveDataLong("firstStartup",newTime);
        }
    }

    /**
     * 上报广告观看完成时间点
     *
     * @param adStatisInfo 广告统计相关信息
     */

    public static void postAdFinishEvent(IAdStatisticsCallback.AdStatisInfo adStatisInfo) {
        String strKey = "";
        switch (adStatisInfo.getAdType()) {
            case AD_BANNER:
                strKey = "pb_ad_banner_finish";
                break;
            case AD_NATIVE:
                strKey = "pb_ad_native_finish";
                break;
            case AD_INTERACTION:
                strKey = "pb_ad_interaction_finish";
                break;
            case AD_FULLVIDEO:
                strKey = "pb_ad_fullvideo_finish";
                break;
            case AD_REWARD:
                strKey = "pb_ad_reward_finish";
                break;
            case AD_SPLASH:
                strKey = "pb_ad_splash_finish";
                break;
        }
        Utils.i("postAdFinishEvent eventKey=" + strKey);
        // Finish events carry the value 1 rather than the eCPM.
        EventLog.addPostbackLogEvent(strKey,1L);
        postBack();
    }

    /**
     * 上报广告展示ECPM事件点
     *
     * @param adStatisInfo 广告统计相关信息
     */
    public static void addAdECPMEvent(IAdStatisticsCallback.AdStatisInfo adStatisInfo) {
        // Only AD_INTERACTION, AD_FULLVIDEO and AD_SPLASH map to a key, and other types queue
        // nothing. No flush follows, so the event goes out with the next manualPost.
        String strKey = "";
        switch (adStatisInfo.getAdType()) {
            case AD_INTERACTION:
                strKey = "pb_ad_interaction_ecpm";
                break;
            case AD_FULLVIDEO:
                strKey = "pb_ad_fullvideo_ecpm";
                break;
            case AD_SPLASH:
                strKey = "pb_ad_splash_ecpm";
                break;
        }
        if (!strKey.isEmpty()) {
            EventLog.addPostbackLogEvent(strKey,(long)(adStatisInfo.getEcpm()*100));
        }
    }

    /**
     * 上报激励广告观看完成事件点
     *
     * @param adStatisInfo 广告统计相关信息
     */
    public static void addRewardAdFinishEvent(IAdStatisticsCallback.AdStatisInfo adStatisInfo) {
        // Only AD_REWARD yields a key; it is queued without a flush.
        String strKey = "";
        switch (adStatisInfo.getAdType()) {
            case AD_REWARD:
                strKey = "pb_ad_reward_finish";
                break;
        }
        if (!strKey.isEmpty()) {
            EventLog.addPostbackLogEvent(strKey,1L);
        }
    }
    /**
     * 上报回传广告展示ECPM事件点
     *
     * @param adStatisInfo 广告统计相关信息
     */
    public static void postReyunEcpmEvent(IAdStatisticsCallback.AdStatisInfo adStatisInfo) {
    }

    public static void postBack() {
        EventLog.manualPost();
    }

    /**
     * Returns an empty string when the telephony service is missing or getDeviceId throws, for
     * example a SecurityException without phone-state permission.
     */
    public static String getIMEI(Context context){
        String imei = "";
        try
        {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm==null)
            {
                return "";
            }
            imei = tm.getDeviceId();
        }
        catch (Exception e)
        {
            return "";
        }
        return imei;
    }
    public static String getMac(Context context){
        String strMac = "";
        // The source depends on API level: WifiInfo below 23, the sysfs file on 23, and the wlan0
        // interface from 24 up.
        if (Build.VERSION.SDK_INT < 23) {
            strMac = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            strMac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= 24) {
            strMac = getMacFromHardware();
        }
        return strMac;
    }
    public static String getMacAddress() {
        String strMacAddr = null;
        try {
            // Takes the trimmed first line printed by cat; no output or a read error leaves null.
            Process p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line == null) {
                    return strMacAddr;
                }
                if (line != null) {
                    strMacAddr = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }
    public static String getMacDefault(Context context) {
        WifiInfo wifi = null;
        String mac = "";
        if (context == null) {
            return mac;
        }
        // A null context returns early; if getConnectionInfo throws, the result is also empty.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            wifi = wifiMgr.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifi == null) {
            return mac;
        }
        mac = wifi.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Upper-cased with an English locale so hex letters are not changed by locale case
            // rules.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0 is used; with no such interface the loop ends and the empty string is
                // returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. 0A and 1B give
                    // "0A:1B:", and the trailing colon is then removed.
                    mac.append(String.format("%02X:", b));
                }

                if (!TextUtils.isEmpty(mac)) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Fallback chain: IMEI, then ANDROIDID when the IMEI is empty or equals the fixed string
     * compared here, then MAC, then the MD5 of the joined Build fields.
     */
    public static String GetDeviceId(String imei,String ANDROIDID,String MAC)
    {
        String devID = imei;
        ADLog.d("IMEI="+imei);
        if (TextUtils.isEmpty(imei) || "00000000-0000-0000-0000-000000000000".equals(imei) )
        {
            devID = ANDROIDID;
        }
        if (TextUtils.isEmpty(devID))
        {
            devID = MAC;
        }
        if (TextUtils.isEmpty(devID))
        {
            devID = Build.BOARD + Build.BRAND +
                    Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID +
                    Build.MANUFACTURER + Build.MODEL + Build.PRODUCT +
                    Build.TAGS + Build.TYPE + Build.USER;
            devID = Encryptor.md5(devID);
        }
        ADLog.d("DeviceId="+devID);
        return devID;
    }

    public static boolean IsAscribeDevice() {
        return  mbAscribeDevice;
    }


    public static void init(Context context, String url, String advsiteid, String appversion, final OnAdStatisticsInitCallback callback) {
        // ANDROID_ID is read through Settings.System with a Settings.Secure key name.
        String ANDROIDID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String IMEI = getIMEI(context);

        String MAC = getMac(context);
        // The result is only logged; the device ID actually used is chosen again in the OAID
        // callback, where OAID is tried second.
        GetDeviceId(IMEI,ANDROIDID,MAC);


        // Initialised before ReBack, which becomes active only later, can read or write the
        // firstStartup key.
        SPUtils.Init(context);

        mbAscribeDevice = EventLog.isAscribeDevice();
        // A device attributed in an earlier run is reported at once, so the callback can fire
        // again after the next install or launch post succeeds.
        if (mbAscribeDevice && callback!=null) {
            callback.onInitResult(true);
        }
        // After a past successful install post, ads start from the cached config without waiting
        // for the network; onInitResult below then skips a second init.
        if(EventLog.isInstallPostSuccess()) {
            String adCfg = new String(EventLog.getAdCfg());
            ADLog.d("onInitResult cache adCfg=" + adCfg);
            AdsManager.GetInstance().init(SmoSdkApplication.getInstance(), adCfg,false);
        }


        // 获取OAID后确定设备ID并初始化统计
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                String OAID = null ;
                if (idSupplier!=null) {
                    OAID = idSupplier.getOAID();
                }
                ADLog.d("OAID="+OAID);
                // The order here is IMEI, OAID, ANDROIDID, MAC, then the Build MD5; the
                // fixed-string check runs after the OAID step, so it applies to either value.
                String strDeviceID = IMEI;
                if (TextUtils.isEmpty(strDeviceID))
                {
                    strDeviceID = OAID;
                }
                if (TextUtils.isEmpty(strDeviceID) || "00000000-0000-0000-0000-000000000000".equals(strDeviceID) )
                {
                    strDeviceID = ANDROIDID;
                }
                if (TextUtils.isEmpty(strDeviceID))
                {
                    strDeviceID = MAC;
                }
                if (TextUtils.isEmpty(strDeviceID))
                {
                    strDeviceID = Build.BOARD + Build.BRAND +
                            Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID +
                            Build.MANUFACTURER + Build.MODEL + Build.PRODUCT +
                            Build.TAGS + Build.TYPE + Build.USER;
                    strDeviceID = Encryptor.md5(strDeviceID);
                }
                ADLog.d("DeviceId="+strDeviceID);
                AccountManager.Init(strDeviceID);
                EventLog.init(context,url,advsiteid,ANDROIDID,IMEI,MAC,OAID,strDeviceID,appversion,new IFinishPostCallback() {
                    @Override
                    public void onInitResult(boolean bSuccess, String adCfg) {
                        ADLog.d("onInitResult adCfg=" + adCfg);
                        // The install date is saved whenever EventLog reports init, whatever
                        // bSuccess says.
                        StoreInfo.saveInstallDate();
                        if (!AdsManager.GetInstance().IsInit()) {
                            AdsManager.GetInstance().init(SmoSdkApplication.getInstance(), adCfg,false);
                        }
                    }

                    @Override
                    public void onPostSuccess(String eventKey) {
                        Log.e("App", "onPostSuccess:" + eventKey);
                        // The install branch runs only with a non-null callback, so without one
                        // mAscribeFinish stays false after an install post, while the launch
                        // branch sets it either way.
                        if (TextUtils.equals(eventKey, "pb_app_install") && callback != null) {
                            mbAscribeDevice = EventLog.isAscribeDevice();
                            callback.onInitResult(mbAscribeDevice);
                            mAscribeFinish =true;
                        }else if (TextUtils.equals(eventKey,"pb_app_launch")) {
                            mAscribeFinish = true;
                            mbAscribeDevice = EventLog.isAscribeDevice();
                            if (callback != null) {
                                callback.onInitResult(mbAscribeDevice);
                            }
                        }
                    }
                });
                // Set after EventLog.init returns; from here on ReBack can post.
                mbAscribeStart = true;
            }
        });
    }
}
