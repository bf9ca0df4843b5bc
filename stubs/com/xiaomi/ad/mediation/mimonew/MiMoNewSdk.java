// Stand-in for the MiMo ad SDK's entry point: init keeps the app name and settings and answers
// success; the debug and staging flags are kept for whoever reads them.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static String appName;
    public static boolean debugLog;
    public static boolean staging;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        MiMoNewSdk.appName = appName;
        debugLog = config.debug;
        staging = config.staging;
        listener.onSuccess();
    }

    public static void setDebugLog(boolean debugLog) {
        MiMoNewSdk.debugLog = debugLog;
    }

    public static void setStaging(boolean staging) {
        MiMoNewSdk.staging = staging;
    }
}
