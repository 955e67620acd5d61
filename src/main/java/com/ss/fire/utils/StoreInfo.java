/*
 * Reports whether ads are usable from the ads library's init state, and records the first-launch
 * time once.
 */
package com.ss.fire.utils;

import com.ss.fire.SmoSdkApplication;
import com.ss.lib_ads.AdsManager;

public class StoreInfo {
    public static final String INSTALL_DATE = "install_date";

    public static boolean IsAdEnable() {
        return AdsManager.GetInstance().IsInit();
    }

    public static void saveInstallDate() {
        // A stored 0 means the date was never saved, so later launches keep the first time.
        if ((long) SPUtil.get(SmoSdkApplication.getInstance(), INSTALL_DATE, 0L) == 0L) {
            SPUtil.put(SmoSdkApplication.getInstance(), INSTALL_DATE, System.currentTimeMillis());
        }
    }
}
