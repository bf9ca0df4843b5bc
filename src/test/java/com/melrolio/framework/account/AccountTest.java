/*
 * Robolectric tests of the sign-in channel as AppActivity starts it: the user-agreement dialog,
 * the permission and agreement calls, login results, and the real-name verification toasts. Each
 * test sets the MiCommplatform stub's static answers, starts the activity, and drives the main
 * looper. It then checks what reached the game through the messages logged under the Game tag.
 * resetSdk must run before every test because those answers and counters are static and would
 * otherwise carry over from one test to the next.
 */
package com.melrolio.framework.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.melrolio.framework.core.AppActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void resetSdk() {
        MiCommplatform.account = null;
        MiCommplatform.loginCode = -1;
        MiCommplatform.verified = false;
        MiCommplatform.permissionRequests = 0;
        MiCommplatform.userAgreements = 0;
    }

    private static SharedPreferences agreement() {
        // This preferences file and key are the ones the channel reads at start-up. getBoolean
        // defaults to false, so a missing entry counts as not agreed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
    }

    private static AlertDialog startAndWaitForDialog() {
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The dialog must appear exactly 500 ms after start. Time is measured from before setup,
        // so if setup takes 20 ms this idles 479 ms more, and no dialog may exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 499 - SystemClock.uptimeMillis()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // One more millisecond reaches the 500 ms mark, at which the dialog must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> game() {
        // Idling first runs any posted UI-thread work, such as the login runnable, before the log
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Game").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void agreeTellsTheSdkAndSavesTheFlag() {
        AlertDialog dialog = startAndWaitForDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click only queues the listener's work; idling runs it before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MiCommplatform.userAgreements);
        assertTrue(agreement().getBoolean("userAgreementResult", false));
        // Agreeing must leave the process running, unlike refusing in the next test.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refuseSavesNothingAndEndsTheProcess() {
        startAndWaitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(agreement().getBoolean("userAgreementResult", false));
        assertEquals(0, MiCommplatform.userAgreements);
    }

    @Test
    public void savedAgreementSkipsTheDialog() {
        // commit writes synchronously, so the flag is stored before the activity starts and reads
        // it.
        agreement().edit().putBoolean("userAgreementResult", true).commit();
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the flag saved, the channel requests permissions and reports agreement once each,
        // and shows no dialog even after the full 500 ms.
        assertEquals(1, MiCommplatform.permissionRequests);
        assertEquals(1, MiCommplatform.userAgreements);
    }

    @Test
    public void loginHandsTheGameTheAccount() {
        Robolectric.buildActivity(AppActivity.class).setup();
        MiCommplatform.account = new MiAccountInfo("1001", "session-1", "Player");

        MelrolioAccount.login(16, false);

        List<String> game = game();
        // The extra argument arrives empty. The last message is checked because earlier ones may
        // come from start-up.
        assertEquals("nativeGCAccount(16, 1001, session-1, Player, )", game.get(game.size() - 1));
        assertFalse(game.contains("nativeLoginFailed(16)"));
    }

    @Test
    public void failedOrRepeatedLoginReachesTheGameOnce() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // With no account set, the stub answers with loginCode -1, which must give exactly one
        // failure.
        MelrolioAccount.login(16, false);
        assertEquals(1, game().stream().filter("nativeLoginFailed(16)"::equals).count());

        MiCommplatform.loginCode = -18006;
        MelrolioAccount.login(16, false);
        // A different error code must also add exactly one failure, which makes two in total.
        assertEquals(2, game().stream().filter("nativeLoginFailed(16)"::equals).count());
    }

    @Test
    public void realNameVerificationShowsItsToast() {
        Robolectric.buildActivity(AppActivity.class).setup();

        // Xiaomi.xiaomi is only checked after setup (see StartTest), so showVerify is called only
        // once the activity has started.
        Xiaomi.xiaomi.showVerify();
        // With verified false the stub calls onFailure, which must show the failure toast; the
        // next call, with verified true, must show the success toast.
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());

        MiCommplatform.verified = true;
        Xiaomi.xiaomi.showVerify();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }
}
