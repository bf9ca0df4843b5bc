/*
 * Keeps a static registry of sign-in channel class names keyed by type, builds the channels when
 * the activity is created, and relays lifecycle calls, activity results and login requests to
 * them. addAccount must run before onCreate, because onCreate only builds the classes registered
 * so far. Login requests run on the UI thread. Results go back to native code through the notify
 * methods, which post onto the GL thread. AppActivity.appActivity must be set before login or any
 * notify method is called.
 */
package com.melrolio.framework.account;

import android.content.Intent;
import android.util.Log;

import com.melrolio.framework.core.AppActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MelrolioAccount {

    private static final String TAG = "MelrolioAccount";
    /**
     * Registration order is kept, so channels are built and asked about request codes in the order
     * addAccount was called. Registering the same type again replaces its class name but keeps its
     * original position.
     */
    private static final Map<Integer, String> accountClasses = new LinkedHashMap<>();
    private static final MelrolioAccount instance = new MelrolioAccount();

    private final List<AccountInterface> accounts = new ArrayList<>();

    public static native void nativeInitFinished(boolean finished);

    public static native void nativeGCAccount(int type, String uid, String session, String nickname, String extra);

    public static native void nativeLoginFailed(int type);

    public static void addAccount(int type, String className) {
        accountClasses.put(type, className);
    }

    public static MelrolioAccount getInstance() {
        return instance;
    }

    public void onCreate(AppActivity activity) {
        // Clearing first means a recreated activity gets fresh channel objects instead of a second
        // copy that also receives every callback.
        accounts.clear();
        for (String className : accountClasses.values()) {
            try {
                // Each registered class must implement AccountInterface and have a public
                // no-argument constructor.
                AccountInterface account = (AccountInterface) Class.forName(className).newInstance();
                accounts.add(account);
                account.onCreate(activity);
            } catch (ReflectiveOperationException e) {
                // A class that cannot be found or built is logged and skipped, so the remaining
                // channels still start.
                Log.e(TAG, "cannot create account " + className, e);
            }
        }
    }

    public void onResume() {
        for (AccountInterface account : accounts) {
            account.onResume();
        }
    }

    public void onPause() {
        for (AccountInterface account : accounts) {
            account.onPause();
        }
    }

    /**
     * Only the first channel in registration order that claims the request code gets the result. A
     * code that no channel claims is dropped silently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AccountInterface account : accounts) {
            if (account.validRequestCode(requestCode)) {
                account.authorizeCallback(requestCode, resultCode, data);
                return;
            }
        }
    }

    /**
     * This method is static and reaches the UI thread through AppActivity.appActivity. Every
     * channel whose type matches is asked to log in, so a type with no channel does nothing.
     */
    public static void login(final int type, final boolean silent) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AccountInterface account : instance.accounts) {
                    if (account.type() == type) {
                        account.login(silent);
                    }
                }
            }
        });
    }

    /**
     * Each notify method posts its native call through runOnGLThread instead of making it on the
     * caller's thread.
     */
    public void notifyClientInitFinished(final boolean finished) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeInitFinished(finished);
            }
        });
    }

    public void notifyClientGCAccount(final int type, final String uid, final String session,
                                      final String nickname, final String extra) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeGCAccount(type, uid, session, nickname, extra);
            }
        });
    }

    public void notifyClientLoginFailed(final int type) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeLoginFailed(type);
            }
        });
    }
}
