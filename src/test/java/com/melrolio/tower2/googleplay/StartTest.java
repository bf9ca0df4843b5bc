/*
 * Starts the app the way Robolectric does from the manifest. It checks that TowerApplication has
 * already initialised both SDKs before any activity exists, then that the launcher activity sets
 * up sign-in and has a reward ad loaded.
 */
package com.melrolio.tower2.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melrolio.framework.account.Xiaomi;
import com.melrolio.framework.ads.GooglePlayAds;
import com.melrolio.framework.core.AppActivity;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does: TowerApplication from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsTheApplicationAndTheLauncherActivity() {
        // Sends log output to standard output so the start-up messages appear in the test run.
        ShadowLog.stream = System.out;
        assertTrue(RuntimeEnvironment.getApplication() instanceof TowerApplication);
        // appName is only set through MiMoNewSdk.init, so this shows the application called init
        // with its name.
        assertEquals("Tower", MiMoNewSdk.appName);
        assertTrue(TowerApplication.miSplashEnd);
        // The Tower tag's first message must be the Mi SDK's success report.
        assertEquals("Init success", ShadowLog.getLogsForTag("Tower").get(0).msg);
        System.out.println("TowerApplication created; Mi SDK: Init success; MiMo SDK: app name " + MiMoNewSdk.appName + " (from R)");

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertNotNull(Xiaomi.xiaomi);
        assertTrue(GooglePlayAds.hasRewardedVideo());
        System.out.println("AppActivity " + activity.getLocalClassName() + " running, reward ad loaded");
    }
}
