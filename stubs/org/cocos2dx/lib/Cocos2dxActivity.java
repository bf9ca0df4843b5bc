// Stand-in for the cocos2d-x engine's activity: it loads the game's native library (stubs/game.c)
// and, as there is no renderer here, runs GL-thread work at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    static {
        System.loadLibrary("cocos2dcpp");
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
