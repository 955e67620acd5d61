/*
 * Runs the game's startup as a console demo, not as an assertion test. It launches the Unity
 * activity, initialises AdManager, registers an ad callback that prints, starts statistics with a
 * postback URL, shows the splash, and prints which dialog ends up on screen.
 */
package com.ss.fire;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.ad.AdManager;
import com.ss.fire.utils.AdStatisticsHelper;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The game's part: `mvn -q test -Dtest=GameExample`; the postback url is -Dpostback.url. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() {
        // Sends Android log output to stdout so library log lines appear next to the demo's own
        // prints.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        System.out.println("application: " + activity.getApplication().getClass().getName());

        AdManager.Init(activity);
        System.out.println("screen: " + AdManager.mWidth + "x" + AdManager.mHeight);
        AdManager.SetAdCallBack(new IADCallBack() {
            @Override
            public void onOpenResult(boolean success, String adName) {
                System.out.println("game: onOpenResult " + success + " " + adName);
            }

            @Override
            public void onClose(String adName) {
                System.out.println("game: onClose " + adName);
            }

            @Override
            public void onClicked(String adName) {
                System.out.println("game: onClicked " + adName);
            }
        });
        // A local default is used when the system property is not set.
        String url = System.getProperty("postback.url", "http://localhost/postback");
        AdStatisticsHelper.init(activity, url, "10001", "1.0",
                ascribe -> System.out.println("game: attribution " + ascribe));

        AdManager.ShowSplash();
        // The looper is idled so that posted work runs before the latest dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints nothing useful when no dialog was shown or the latest one has already been
        // dismissed.
        System.out.println("on screen: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "nothing"));
    }
}
