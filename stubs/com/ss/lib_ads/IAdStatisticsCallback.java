// Stand-in for the ad SDK's (lib_ads) statistics callback: told of each ad shown and finished.
package com.ss.lib_ads;

public interface IAdStatisticsCallback {
    enum AdType {
        AD_BANNER, AD_NATIVE, AD_INTERACTION, AD_FULLVIDEO, AD_REWARD, AD_SPLASH
    }

    class AdStatisInfo {
        private final AdType mAdType;
        private final double mEcpm;

        public AdStatisInfo(AdType adType, double ecpm) {
            mAdType = adType;
            mEcpm = ecpm;
        }

        public AdType getAdType() {
            return mAdType;
        }

        public double getEcpm() {
            return mEcpm;
        }
    }

    void onAdShow(AdStatisInfo info);

    void onAdFinish(AdStatisInfo info);
}
