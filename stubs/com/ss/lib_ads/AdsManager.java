// Stand-in for the ad SDK (lib_ads): no network and no real ads. Each show opens a plain dialog
// naming the ad kind; its close button ends the ad. It reports one fixed eCPM of its own.
package com.ss.lib_ads;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.ss.lib_ads.IAdStatisticsCallback.AdStatisInfo;
import com.ss.lib_ads.IAdStatisticsCallback.AdType;
import com.ss.lib_ads.utils.ADLog;

import java.util.ArrayList;

public class AdsManager {
    private static final double ECPM = 1.5;
    private static AdsManager sInstance;

    private String mAdCfg;
    private IAdStatisticsCallback mStatisticsCallback;

    public static AdsManager GetInstance() {
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    // Without an ad config the SDK stays uninitialised.
    public void init(Context context, String adCfg, boolean debug) {
        ADLog.d("AdsManager init adCfg=" + adCfg);
        mAdCfg = adCfg;
    }

    public boolean IsInit() {
        return !TextUtils.isEmpty(mAdCfg);
    }

    public void setAdStatisticsCallback(IAdStatisticsCallback callback) {
        mStatisticsCallback = callback;
    }

    public void showSplash(String name, Context context, String adId, int logo, ISpashCallBack back) {
        ADLog.d("showSplash name=" + name + " adId=" + adId);
        if (!IsInit()) {
            back.onSplashNoAdError(false, "not init");
            return;
        }
        show(context, "开屏广告", AdType.AD_SPLASH, () -> {
            back.onSplashAdLoaded();
            back.onSplashAdShow(ECPM);
        }, () -> back.onSplashAdDismiss(ECPM));
    }

    public void showInteractionVideoAd(Context context, int width, int height, IInteractionCallBack back, boolean forceShow) {
        ADLog.d("showInteractionVideoAd width=" + width + " height=" + height + " forceShow=" + forceShow);
        showInteraction(context, "插屏视频广告", AdType.AD_FULLVIDEO, back);
    }

    public void showInteractionAd(String name, Context context, int width, int height, IInteractionCallBack back) {
        ADLog.d("showInteractionAd name=" + name + " width=" + width + " height=" + height);
        showInteraction(context, "插屏广告", AdType.AD_INTERACTION, back);
    }

    public boolean showRewardVideo(Context context, IRewardVideoCallBack back, String adId, String userId, ArrayList<String> exPlatform) {
        ADLog.d("showRewardVideo adId=" + adId + " userId=" + userId + " exPlatform=" + exPlatform);
        if (!IsInit()) {
            return false;
        }
        show(context, "激励视频广告", AdType.AD_REWARD, back::onAdShown, () -> {
            back.onAdReward();
            back.onAdComplete();
            back.onAdClosed();
        });
        return true;
    }

    private void showInteraction(Context context, String kind, AdType type, IInteractionCallBack back) {
        if (!IsInit()) {
            back.onAdLoadError("not init");
            return;
        }
        show(context, kind, type, back::OnShow, () -> {
            back.onComplete();
            back.OnClose();
        });
    }

    private void show(Context context, String kind, AdType type, Runnable onShow, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(kind);
        dialog.setCancelable(false);
        Button close = new Button(context);
        close.setId(android.R.id.button1);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.setOnShowListener(d -> {
            onShow.run();
            if (mStatisticsCallback != null) {
                mStatisticsCallback.onAdShow(new AdStatisInfo(type, ECPM));
            }
        });
        dialog.setOnDismissListener(d -> {
            onClose.run();
            if (mStatisticsCallback != null) {
                mStatisticsCallback.onAdFinish(new AdStatisInfo(type, ECPM));
            }
        });
        dialog.show();
    }
}
