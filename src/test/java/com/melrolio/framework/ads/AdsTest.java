/*
 * Robolectric tests of the reward-video path. Each test resets the ad stubs and starts
 * AppActivity, so one ad is already loaded. It then shows the ad and checks the reward callbacks
 * logged under the Game tag and the ad units that were loaded. The stub's skip and fail flags
 * choose whether the ad plays through, is skipped, or fails while shown.
 */
package com.melrolio.framework.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void start() {
        MMRewardVideoAd.skip = false;
        MMRewardVideoAd.fail = false;
        MMAdRewardVideo.loadedUnits.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The stub loads synchronously, so an ad must be ready as soon as setup returns.
        assertTrue(GooglePlayAds.hasRewardedVideo());
    }

    private static List<String> rewardCallbacks() {
        // Idling runs posted work first, so every callback is logged before the messages are
        // filtered.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Game").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("nativeReward")).collect(Collectors.toList());
    }

    @Test
    public void watchedAdRewardsTheGameAndLoadsTheNext() {
        GooglePlayAds.showRewardedVideo();

        // The reward item must come before the close callback. It carries the reward name and
        // count set on the request.
        assertEquals(Arrays.asList("nativeRewardItem(coin, 5)", "nativeRewardedVideoDidClose()"), rewardCallbacks());
        // Two loads in total: one at start and one replacement after the ad closes.
        assertEquals(2, MMAdRewardVideo.loadedUnits.size());
        assertTrue(GooglePlayAds.hasRewardedVideo());
    }

    @Test
    public void skippedAdOnlyCloses() {
        MMRewardVideoAd.skip = true;
        GooglePlayAds.showRewardedVideo();

        // A skipped video gives no reward item, only the close callback.
        assertEquals(Arrays.asList("nativeRewardedVideoDidClose()"), rewardCallbacks());
    }

    @Test
    public void adFailingWhileShownClosesAndLoadsTheNext() {
        MMRewardVideoAd.fail = true;
        GooglePlayAds.showRewardedVideo();

        assertEquals(Arrays.asList("nativeRewardedVideoDidClose()"), rewardCallbacks());
        // An error while the ad is shown must still close it and load a replacement.
        assertEquals(2, MMAdRewardVideo.loadedUnits.size());
    }

    @Test
    public void testModeTurnsOnTheSdkFlagsAndTheTestAdUnit() {
        GooglePlayAds.setIsTest(true);
        assertTrue(MiMoNewSdk.debugLog);
        assertTrue(MiMoNewSdk.staging);
        // Turning on test mode must set both SDK flags and load the test unit after the normal
        // one, in that order.
        assertEquals(Arrays.asList(GooglePlayAds.AdRewardTagID, "YOUR_TEST_REWARD_AD_TAG_ID"), MMAdRewardVideo.loadedUnits);
    }
}
