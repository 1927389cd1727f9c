/*
 * Only a weak reference is kept, so a closed popup can still be collected; the reference may then
 * read null.
 */
package com.welrovan.ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the popup that a click on the manager's ad finishes.
 */
public abstract class BaseAdManager {
    WeakReference<Activity> finishActivityRef;

    public final void setFinishActivity(Activity activity) {
        this.finishActivityRef = new WeakReference<Activity>(activity);
    }
}
