/*
 * Keeps the popup weakly, and each setActivity call replaces the earlier reference, so only the
 * latest popup is held.
 */
package com.welrovan.ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the popup that a click on the manager's ad closes.
 */
public abstract class BaseNativeAdManager {
    WeakReference<Activity> activityRef;

    public final void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
