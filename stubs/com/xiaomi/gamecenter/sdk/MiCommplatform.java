// Stand-in for the Mi game-center SDK (sign-in, billing, real-name): it answers at once, with a
// failure or unpaid unless a test has set the answer, and records the calls that have no answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform instance = new MiCommplatform();

    /** Answer of miLogin: the account when set (code 0), else loginCode. */
    public static MiAccountInfo account;
    public static int loginCode = -1;
    public static boolean verified;
    public static boolean paid;
    public static MiBuyInfo lastBuyInfo;
    public static int permissionRequests;
    public static int userAgreements;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(account != null ? 0 : loginCode, account);
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
        listener.closeProgress();
    }

    public void requestPermission(Activity activity) {
        permissionRequests++;
    }

    public void onUserAgreed(Activity activity) {
        userAgreements++;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(paid ? 0 : -1);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}
