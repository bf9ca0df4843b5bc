/*
 * Contract that each sign-in channel implements. MelrolioAccount builds each channel by
 * reflection, forwards the activity lifecycle and activity results to it, and chooses it by type()
 * when a login is requested.
 */
package com.melrolio.framework.account;

import android.content.Intent;

import com.melrolio.framework.core.AppActivity;

public interface AccountInterface {
    void onCreate(AppActivity activity);

    void onResume();

    void onPause();

    void login(boolean bSilent);

    int type();

    boolean validRequestCode(int requestCode);

    void authorizeCallback(int requestCode, int resultCode, Intent data);

    void share(String message, String url);

    void share(String message, String url, String imgPath);

    void inviteFriends(String message);
}
