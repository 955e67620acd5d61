// Stand-in for the ad SDK's (lib_ads) reward video callback.
package com.ss.lib_ads;

public interface IRewardVideoCallBack {
    void onAdLoad();

    void onAdShown();

    void onAdReward();

    void onAdComplete();

    void onAdSkipped();

    void onAdClosed();

    void onAdClicked();

    void onAdError(String msg);

    void onAdLoadError(String msg);
}
