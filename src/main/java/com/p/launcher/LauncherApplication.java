/*
 * Stores itself as the static context before starting the lock screen, so code reached from
 * registerIfEnabled can already call getContext(); before onCreate, getContext returns null.
 */
package com.p.launcher;

import android.app.Application;
import android.content.Context;

import com.galtanix.ads.LockScreenManager;

/**
 * The app's Application: keeps its context for getContext() and starts the charging lock screen.
 */
public class LauncherApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        LockScreenManager.getInstance(this).registerIfEnabled(this);
    }
}
