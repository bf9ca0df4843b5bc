/*
 * Robolectric tests of the purchase path, started by ChannelIABPluginXiaomi.PayStart with a JSON
 * order. They check the MiBuyInfo handed to the MiCommplatform stub, the outcome logged under the
 * Game tag, and the exit on destroy. paid and lastBuyInfo are static, so they are reset before
 * each activity start.
 */
package com.melrolio.framework.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The assertions below check Price, ID, Index and CODE from this order. The tests remove one
     * field from it to reach the error path.
     */
    private static final String ORDER = "{\"PaymentID\":1,\"ID\":7,\"Name\":\"Gems\",\"CType\":2,\"CName\":\"gem\","
            + "\"Price\":600,\"ProductName\":\"60 gems\",\"ProductDesc\":\"a bag\",\"Index\":3,\"CODE\":\"ABC\"}";

    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        MiCommplatform.paid = false;
        MiCommplatform.lastBuyInfo = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> game(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void paidOrderReachesTheGame() {
        MiCommplatform.paid = true;
        ChannelIABPluginXiaomi.PayStart("gems60", ORDER);

        // Both strings after the code carry the product id passed to PayStart.
        assertTrue(game("Game").contains("nativeOnPurchased(1042, gems60, gems60)"));
        MiBuyInfo order = MiCommplatform.lastBuyInfo;
        // Price becomes the amount and the count is always one.
        assertEquals(600, order.getAmount());
        assertEquals(1, order.getCount());
        // Index, ID and CODE are joined by dashes: 3, 7 and ABC give 3-7-ABC.
        assertEquals("3-7-ABC", order.getCpUserInfo());
        assertEquals("gems60", order.getProductCode());
    }

    @Test
    public void unpaidOrderReachesTheGameAsAFailure() {
        ChannelIABPluginXiaomi.PayStart("gems60", ORDER);

        assertTrue(game("Game").contains("nativeOnFailed(1042, gems60, gems60)"));
    }

    @Test
    public void orderWithoutAFieldPaysNothing() {
        MiCommplatform.paid = true;
        // With Price missing, building the order fails before the SDK is called, so no order is
        // recorded and nothing is reported to the game.
        ChannelIABPluginXiaomi.PayStart("gems60", ORDER.replace("\"Price\":600,", ""));

        assertNull(MiCommplatform.lastBuyInfo);
        // The exception must be the second message logged under the ChannelIABPlugin tag.
        assertTrue(game("ChannelIABPlugin").get(1).startsWith("buying item exception"));
        assertTrue(game("Game").stream().noneMatch(msg -> msg.startsWith("nativeOn")));
    }

    @Test
    public void destroyRunsTheSdkExitAndEndsTheProcess() {
        // Tearing the activity down must go through to the process being killed, after the stub
        // confirms the exit at once.
        controller.pause().stop().destroy();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
