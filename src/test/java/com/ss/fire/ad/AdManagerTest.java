/*
 * Drives AdManager through each kind of ad, with ads on and off, and checks what the game sees:
 * callbacks in order, dialogs on screen by title, and request counts from log lines. It fixes
 * rules such as refusing a second reward video while one plays, retrying a failed reward video
 * once per request, forcing interstitial videos after unclosed requests, and checking privacy only
 * once per process after a splash closes.
 */
package com.ss.fire.ad;

import com.ss.fire.AdTestBase;
import com.ss.fire.auth.AuthenticationUtils;
import com.ss.fire.utils.PrivacyDialog;
import com.ss.lib_ads.ISpashCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AdTestBase {

    @Test
    public void launchSplashDismissesAtOnceWithAdsOffElseShowsTheSplash() {
        // Records only dismiss with its ecpm, show and no-ad, which are the splash outcomes these
        // steps expect.
        ISpashCallBack back = new ISpashCallBack() {
            public void onSplashAdDismiss(double ecpm) { game.add("dismiss " + ecpm); }
            public void onSplashAdLoaded() { }
            public void onSplashAdClick(double ecpm) { }
            public void onSplashAdSkip() { }
            public void onSplashAdTick(long l) { }
            public void onSplashNoAdError(boolean showDefaultAd, String s) { game.add("no ad"); }
            public void onSplashAdShow(double ecpm) { game.add("show"); }
        };
        adsOn(false);
        AdManager.LanuchShowSplash(activity, back);
        // With ads off, the launch splash dismisses synchronously with ecpm 0, before any looper
        // idling.
        assertEquals(Arrays.asList("dismiss 0.0"), game);

        adsOn(true);
        AdManager.LanuchShowSplash(activity, back);
        idle();
        assertNotNull(adOnScreen("开屏广告"));
        closeAd("开屏广告");
        // With ads on, show and dismiss arrive only once the splash dialog is closed, and the
        // closed ad reports an ecpm of 1.5.
        assertEquals(Arrays.asList("dismiss 0.0", "show", "dismiss 1.5"), game);
    }

    @Test
    public void hotSplashChecksPrivacyOnceAProcessWhenItCloses() {
        // After this reset, the first splash close opens the privacy dialog and the second close
        // opens none.
        AuthenticationUtils.bCall = false;
        AdManager.ShowSplash();
        idle();
        // The privacy dialog waits until the splash is closed, not merely shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        closeAd("开屏广告");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        AdManager.ShowSplash();
        idle();
        closeAd("开屏广告");
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void rewardVideoRewardsTheGameAndRefusesASecondWhilePlaying() {
        adsOn(false);
        AdManager.ShowRewardVideo("r0");
        idle();
        assertNull(adOnScreen("激励视频广告"));
        // With ads off, a reward request shows neither an ad dialog nor a progress dialog.
        assertNull(AdManager.mProgressDialog);

        adsOn(true);
        AdManager.ShowRewardVideo("r1");
        // runOneTask runs only the first queued task, which catches the progress dialog while the
        // ad is loading; the full idle after it hides the progress dialog and shows the ad.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertTrue(AdManager.mProgressDialog.isShowing());
        idle();
        assertFalse(AdManager.mProgressDialog.isShowing());
        assertNotNull(adOnScreen("激励视频广告"));

        AdManager.ShowRewardVideo("r2");
        idle();
        // The count of 2 is r0 and r1. r2 is refused while r1 plays and logs no request.
        assertEquals(2, logged("showRewardVideo"));
        closeAd("激励视频广告");
        // r0 and r2 leave nothing in the list. Closing r1 gives the reward callback, then open and
        // close.
        assertEquals(Arrays.asList("callback true", "open true r1", "close r1"), game);
    }

    @Test
    public void rewardVideoErrorIsAFailureRetriedOnceARequest() {
        adsOn(false);
        AdManager.ShowRewardVideo("r1");
        idle();
        for (int error = 0; error < 2; error++) {
            // Each injected error reports a failed open. Only the first error of a request
            // retries: r1 logs its request plus one retry, and the second error ends it.
            AdManager.mRewardVideoCallBack.onAdError("no ad");
            idle();
        }
        assertEquals(2, logged("showRewardVideo"));
        AdManager.ShowRewardVideo("r2");
        idle();
        AdManager.mRewardVideoCallBack.onAdError("no ad");
        idle();
        // r2 adds its request and one retry, taking the total from 2 to 4, and reports one failed
        // open.
        assertEquals(4, logged("showRewardVideo"));
        assertEquals(Arrays.asList("open false r1", "open false r1", "open false r2"), game);
    }

    @Test
    public void interstitialVideoReachesTheGame() {
        AdManager.ShowInteractionVideoAd("v1");
        idle();
        // The open result arrives as soon as the interstitial video shows, together with one
        // analytics page event.
        assertEquals(Arrays.asList("open true v1"), game);
        assertEquals(1, logged("onEvent InterVideoAdPageShow"));
        AdManager.ShowInteractionVideoAd("v2");
        idle();
        // v2 is dropped while v1 is on screen, with no request logged and no callback.
        assertEquals(1, logged("showInteractionVideoAd"));
        closeAd("插屏视频广告");
        assertEquals(Arrays.asList("open true v1", "close v1"), game);
    }

    @Test
    public void unclosedInterstitialVideoRequestsForceTheThirdAndEveryOneAfter() {
        adsOn(false);
        for (int i = 0; i < 4; i++) {
            AdManager.ShowInteractionVideoAd("v");
            idle();
        }
        // With ads off none of the four requests is closed. Requests 1 and 2 go out unforced, and
        // requests 3 and 4 go out forced.
        assertEquals(2, logged("showInteractionVideoAd width=320 height=470 forceShow=false"));
        assertEquals(2, logged("showInteractionVideoAd width=320 height=470 forceShow=true"));
        assertEquals(1, AdManager.nCurInterVideoShowFail);

        // A later load also goes out forced, which makes the third forced log line.
        AdManager.LoadInteractionVideoAd();
        idle();
        assertEquals(3, logged("showInteractionVideoAd width=320 height=470 forceShow=true"));
    }

    @Test
    public void interstitialIsSkippedWhileAnAdIsOnScreen() {
        AdManager.ShowInteractionAd();
        idle();
        assertNotNull(adOnScreen("插屏广告"));
        assertEquals(1, logged("onEvent InterAdPageShow"));
        AdManager.ShowInteractionAd();
        closeAd("插屏广告");

        AdManager.mIsStartedVideo = true;
        AdManager.ShowInteractionAd();
        // Of three requests only the first is logged. The second, made while its dialog showed,
        // and the third, made with mIsStartedVideo set, are skipped.
        assertEquals(1, logged("showInteractionAd"));
    }
}
