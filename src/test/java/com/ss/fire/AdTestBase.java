/*
 * Base class for the Robolectric ad tests. Before each test it launches the Unity activity, resets
 * AdManager's static flags and progress dialog, and points both of AdManager's callbacks at one
 * shared list, so a test can compare what the game got and in what order. Helpers run the main
 * looper, find a showing dialog by its title, close it with its positive button, and count log
 * lines by prefix.
 */
package com.ss.fire;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.ad.AdManager;
import com.ss.lib_ads.AdsManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches the game's activity with the ads on, and records what reaches the game. */
public abstract class AdTestBase {
    protected Activity activity;
    protected final List<String> game = new ArrayList<>();

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        AdManager.Init(activity);
        // AdManager keeps these as statics, which outlive a single test in the same process, so
        // each one is reset before the test starts.
        AdManager.mIsStartedVideo = false;
        AdManager.mIsStartedInteractionAD = false;
        AdManager.bInterVideoShow = false;
        AdManager.mProgressDialog = null;
        // Both callbacks write to the same list, so the assertions check their order against each
        // other.
        AdManager.mCallBack = success -> game.add("callback " + success);
        AdManager.SetAdCallBack(new IADCallBack() {
            @Override
            public void onOpenResult(boolean success, String adName) {
                game.add("open " + success + " " + adName);
            }

            @Override
            public void onClose(String adName) {
                game.add("close " + adName);
            }

            @Override
            public void onClicked(String adName) {
                game.add("click " + adName);
            }
        });
        adsOn(true);
    }

    protected void adsOn(boolean on) {
        // The tests rely on a non-empty config turning ads on and an empty one turning them off.
        AdsManager.GetInstance().init(activity.getApplication(), on ? "{}" : "", false);
    }

    protected static void idle() {
        // Runs the tasks now due on the main looper. Ad work that has been posted only happens
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad dialog of this kind on screen, or null. */
    protected static Dialog adOnScreen(String kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Compares the dialog's title to the kind and skips dialogs that were shown but have
            // since been dismissed.
            if (dialog.isShowing() && kind.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return dialog;
            }
        }
        return null;
    }

    protected static void closeAd(String kind) {
        // If no such dialog is showing, this throws NullPointerException and the test fails.
        adOnScreen(kind).findViewById(android.R.id.button1).performClick();
        idle();
    }

    protected static int logged(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(start)) {
                count++;
            }
        }
        return count;
    }
}
