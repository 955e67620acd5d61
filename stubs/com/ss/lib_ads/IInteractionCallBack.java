// Stand-in for the ad SDK's (lib_ads) interstitial callback.
package com.ss.lib_ads;

public interface IInteractionCallBack {
    void onAdLoad();

    void OnShow();

    void OnClose();

    void OnClick();

    void onAdLoadError(String msg);

    void onAdRenderFail(String msg);

    void onComplete();

    void onSkipped();
}
