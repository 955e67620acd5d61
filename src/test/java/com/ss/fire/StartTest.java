/*
 * Checks that the launcher activity runs under SmoSdkApplication and that AdManager.Init records
 * the display's real pixel size.
 */
package com.ss.fire;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ss.fire.ad.AdManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherRunsUnderTheApplicationAndInitRecordsTheRealScreen() {
        Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertTrue(activity.getApplication() instanceof SmoSdkApplication);

        AdManager.Init(activity);

        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // A width of 360dp at xhdpi (density 2) gives 720 pixels, which Init must store in mWidth.
        // The height is compared with getRealMetrics rather than with a fixed number.
        assertEquals(720, real.widthPixels);
        assertEquals(720, AdManager.mWidth);
        assertEquals(real.heightPixels, AdManager.mHeight);
    }
}
