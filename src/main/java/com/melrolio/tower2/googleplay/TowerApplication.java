/*
 * Sets up the Xiaomi integrations when the application process starts. It registers account type
 * 16 under a class name, then initializes the game center SDK with the app id and key, and then
 * the ad mediation SDK in non-debug, non-staging mode. It also enables multidex before any other
 * code runs. miSplashEnd records when the game center splash has finished.
 */
package com.melrolio.tower2.googleplay;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.melrolio.framework.account.MelrolioAccount;
import com.melrolio.framework.core.MelrolioApplication;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class TowerApplication extends MelrolioApplication{

    /**
     * Kept static so other code can reach the app id and key after initialization.
     */
    public static MiAppInfo appInfo;
    /**
     * Starts false and is set to true only by the SDK's onMiSplashEnd callback.
     */
    public static boolean miSplashEnd;

    @Override
    public void onCreate() {

        super.onCreate();

        MelrolioAccount.addAccount(16, "com.melrolio.framework.account.Xiaomi");

        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_XIAOMI_APP_ID");
        appInfo.setAppKey("YOUR_XIAOMI_APP_KEY");


        MiCommplatform.Init(this,  appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.i("Tower", "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });

         // Production settings; GooglePlayAds.setTestVersion can switch debug logging and staging
         // later through MiMoNewSdk.
         MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build();

         MiMoNewSdk.init(this, "YOUR_XIAOMI_APP_ID", getString(R.string.app_name), config, new IMediationConfigInitListener() {

             @Override
             public void onSuccess() {

             }

             @Override
             public void onFailed(int i) {
             }
         });



    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files are loadable before
        // onCreate.
        MultiDex.install(this);
    }


}
