/*
 * Game activity that publishes itself in the static appActivity field before anything else uses
 * it. MelrolioAccount's static login and notify methods and the purchase callbacks reach the
 * activity through that field. It passes the Android lifecycle on to the account registry, the
 * reward-ad helper and the purchase plugin. Ads and purchases are created fresh in every onCreate
 * and released in onDestroy before the engine's own teardown.
 */
package com.melrolio.framework.core;

import android.content.Intent;
import android.os.Bundle;

import com.melrolio.framework.account.MelrolioAccount;
import com.melrolio.framework.ads.GooglePlayAds;
import com.melrolio.framework.platform.ChannelIABPluginXiaomi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity appActivity;

    private GooglePlayAds ads;
    private ChannelIABPluginXiaomi iap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        MelrolioAccount.getInstance().onCreate(this);
        ads = new GooglePlayAds();
        ads.onCreate(this);
        iap = new ChannelIABPluginXiaomi();
        iap.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MelrolioAccount.getInstance().onResume();
        ads.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MelrolioAccount.getInstance().onPause();
        ads.onPause();
    }

    @Override
    protected void onDestroy() {
        ads.onDestroy();
        iap.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The engine activity sees the result first; then the account registry hands it to the
        // channel that claims the request code.
        super.onActivityResult(requestCode, resultCode, data);
        MelrolioAccount.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
