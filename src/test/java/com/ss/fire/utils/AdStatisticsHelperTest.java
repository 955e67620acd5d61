/*
 * Tests AdStatisticsHelper's attribution and postbacks by counting log lines. The first init with
 * a device id attributes the install, saves the install date, and starts ads with a config built
 * from the advsiteid. A later init reuses the cached config and posts a launch. The tests also fix
 * the device id fallback order, ReBack's wait for init, its one-second throttle and its stop after
 * attribution, and the postbacks for ad show, ad finish and play time.
 */
package com.ss.fire.utils;

import android.Manifest;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ss.fire.AdTestBase;
import com.ss.fire.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsHelperTest extends AdTestBase {
    private static final String URL = "http://localhost/postback";

    @Test
    public void installIsAttributedThenTheNextLaunchStartsAdsFromTheCache() {
        adsOn(false);
        // With the permission granted, the helper reads the IMEI set on the shadow
        // TelephonyManager and logs it as the device id.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        List<Boolean> ascribe = new ArrayList<>();
        AdStatisticsHelper.init(activity, URL, "10001", "1.0", ascribe::add);
        assertEquals(1, logged("Init deviceId=860000000000001"));
        assertEquals(1, logged("EventLog init url=" + URL + " advsiteid=10001 deviceId=860000000000001"));
        // init has stored a non-zero install date.
        assertNotEquals(0L, SPUtil.get(activity, StoreInfo.INSTALL_DATE, 0L));
        assertEquals(1, logged("AdsManager init adCfg={\"advsiteid\":\"10001\""));
        assertEquals(1, logged("EventLog post pb_app_install=1"));
        assertEquals(Arrays.asList(true), ascribe);

        adsOn(false);
        AdStatisticsHelper.init(activity, URL, "10001", "1.0", ascribe::add);
        // The second init finds the config cached by the first and logs that it used it.
        assertEquals(1, logged("onInitResult cache adCfg={\"advsiteid\":\"10001\""));
        assertEquals(1, logged("EventLog post pb_app_launch=1"));
        // The first init reports attribution once and the second adds two more, making three.
        assertEquals(Arrays.asList(true, true, true), ascribe);
    }

    @Test
    public void deviceIdFallsBackFromImeiToAndroidIdToMacToTheBuildHash() {
        // The fallback order is IMEI, then Android ID, then MAC. An IMEI made only of zeros and
        // dashes is skipped, the same as an empty or null one.
        assertEquals("imei", AdStatisticsHelper.GetDeviceId("imei", "aid", "mac"));
        assertEquals("aid", AdStatisticsHelper.GetDeviceId("00000000-0000-0000-0000-000000000000", "aid", "mac"));
        assertEquals("aid", AdStatisticsHelper.GetDeviceId("", "aid", "mac"));
        assertEquals("mac", AdStatisticsHelper.GetDeviceId(null, "", "mac"));
        // When all three are empty or null, the result is 32 characters long, the length of an MD5
        // hex string.
        assertEquals(32, AdStatisticsHelper.GetDeviceId("", null, "").length());
    }

    @Test
    public void reBackWaitsForInitThrottlesAndStopsOnceAttributed() {
        // With both flags cleared, ReBack does nothing before init and logs nothing at all.
        AdStatisticsHelper.mbAscribeStart = false;
        AdStatisticsHelper.mAscribeFinish = false;
        AdStatisticsHelper.ReBack();
        assertEquals(0, logged("ReBack"));

        AdStatisticsHelper.init(activity, URL, "", "1.0", null);
        // Waiting one second lets the throttle window opened by init's own install post pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdStatisticsHelper.ReBack();
        // init posted one install, so this ReBack makes the second install post.
        assertEquals(2, logged("EventLog post pb_app_install=1"));
        AdStatisticsHelper.ReBack();
        // A call within the same second is refused and logs the time limit line.
        assertEquals(1, logged("ReBack time limit"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later, ReBack posts a launch instead of an install.
        AdStatisticsHelper.ReBack();
        assertEquals(1, logged("EventLog post pb_app_launch=1"));

        // Once attribution has finished, ReBack posts nothing more, so the launch count stays at
        // 1.
        AdStatisticsHelper.mAscribeFinish = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdStatisticsHelper.ReBack();
        assertEquals(1, logged("EventLog post pb_app_launch=1"));
    }

    @Test
    public void adsShownAndFinishedArePostedBack() {
        AdStatisticsHelper.init(activity, URL, "10001", "1.0", null);
        // Clears init's logs so the counts below cover only the ads.
        ShadowLog.clear();
        AdManager.ShowInteractionAd();
        idle();
        // The application's statistics callback posts an ecpm event and then a show event for the
        // interstitial, both 150 here, and closing it posts finish=1.
        assertEquals(1, logged("EventLog post pb_ad_interaction_ecpm=150"));
        assertEquals(1, logged("EventLog post pb_ad_interaction_show=150"));
        closeAd("插屏广告");
        assertEquals(1, logged("EventLog post pb_ad_interaction_finish=1"));

        AdManager.ShowRewardVideo("r");
        idle();
        assertEquals(1, logged("EventLog post pb_ad_reward_show=150"));
        // No post goes out with an empty event name.
        assertEquals(0, logged("EventLog post ="));
        AdStatisticsHelper.postGamePlayTime();
        assertEquals(1, logged("EventLog post pb_play_time=1"));
    }
}
