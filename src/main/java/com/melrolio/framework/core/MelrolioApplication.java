/*
 * Application subclass that adds nothing to the default Application.
 */
package com.melrolio.framework.core;

import android.app.Application;

public class MelrolioApplication extends Application {
}
