/*
 * Returns purchase outcomes to the game. Each static method posts through AppActivity.appActivity
 * onto the GL thread and then calls the matching native callback with the code, sku and token
 * unchanged. appActivity must be set before either method is called.
 */
package com.melrolio.framework.platform;

import com.melrolio.framework.core.AppActivity;

public class ChannelIABPlugin {

    public static native void nativeOnPurchased(int code, String sku, String token);

    public static native void nativeOnFailed(int code, String sku, String token);

    public static void runNativeOnPurchased(final int code, final String sku, final String token) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnPurchased(code, sku, token);
            }
        });
    }

    public static void runNativeOnFailed(final int code, final String sku, final String token) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnFailed(code, sku, token);
            }
        });
    }
}
