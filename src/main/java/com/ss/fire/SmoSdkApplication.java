/*
 * Stores the running Application in a static field so helpers can get a Context, and at startup
 * routes the ads library's show and finish reports to the statistics helper. A show adds an ecpm
 * event and then a show postback. getInstance returns null until onCreate has run, so helpers such
 * as ToastUtils and StoreInfo need it to have run first.
 */
package com.ss.fire;

import android.app.Application;

import com.ss.fire.utils.AdStatisticsHelper;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IAdStatisticsCallback;

public class SmoSdkApplication extends Application {

    private static SmoSdkApplication mInstance;

    public static SmoSdkApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AdsManager.GetInstance().setAdStatisticsCallback(new IAdStatisticsCallback() {
            @Override
            public void onAdShow(AdStatisInfo info) {
                AdStatisticsHelper.addAdECPMEvent(info);
                AdStatisticsHelper.postAdShowEvent(info);
            }

            @Override
            public void onAdFinish(AdStatisInfo info) {
                AdStatisticsHelper.postAdFinishEvent(info);
            }
        });
    }
}
