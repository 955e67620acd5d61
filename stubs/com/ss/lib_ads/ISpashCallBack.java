// Stand-in for the ad SDK's (lib_ads) splash callback.
package com.ss.lib_ads;

public interface ISpashCallBack {
    void onSplashAdDismiss(double ecpm);

    void onSplashAdLoaded();

    void onSplashAdClick(double ecpm);

    void onSplashAdSkip();

    void onSplashAdTick(long millisUntilFinished);

    void onSplashNoAdError(boolean showDefaultAd, String msg);

    void onSplashAdShow(double ecpm);
}
