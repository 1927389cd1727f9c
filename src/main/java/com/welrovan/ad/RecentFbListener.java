/*
 * Writes the manager's state field directly from the SDK callbacks. A successful load also records
 * its time in the shared configuration file.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

/**
 * Callbacks for one request started by RecentAdManager.loadNativeAd; either one ends the LOADING
 * state.
 */
final class RecentFbListener implements NativeAdsManager.Listener {
    final RecentAdManager manager;
    final Context context;

    RecentFbListener(RecentAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onAdError(AdError adError) {
        // The message comes from the SDK error; the manager itself is not logged.
        Log.e(RecentAdManager.TAG, "onAdError Recent " + adError.getErrorMessage());
        // FAILED lets the next getNativeAd or obtainNativeAd start a new request.
        this.manager.state = AdState.FAILED;
    }

    @Override
    public final void onAdsLoaded() {
        Log.i(RecentAdManager.TAG, "onAdsLoaded Recent");
        // LOADED is set before the time is written, so a reader in between sees LOADED with the
        // previous time.
        this.manager.state = AdState.LOADED;
        // The literal file name is the same as ChargingVersionService.PREFS_NAME, opened in the
        // same multi-process mode. apply updates memory at once and writes to disk later.
        SharedPreferences sp = context.getSharedPreferences("charging_version_name",
                Context.MODE_MULTI_PROCESS);
        // Read back by RecentAdManager.isAdExpired as the start of the cache lifetime.
        sp.edit().putLong("pref_fb_ad_recent_suc_time", System.currentTimeMillis()).apply();
    }
}
