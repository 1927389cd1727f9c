/*
 * Receives Facebook NativeAdsManager results for ProPopupAdManager, sets its state to LOADED or
 * FAILED, and reports the outcome as a stats event. On success it also stores the current time in
 * shared preferences. ProPopupAdManager.getNativeAd compares that time with the configured
 * interval to decide whether the cached ads are stale.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.galtanix.util.EventStats;

final class ProPopupAdListener implements NativeAdsManager.Listener {
    final ProPopupAdManager manager;
    final Context context;

    ProPopupAdListener(ProPopupAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onAdError(AdError adError) {
        Log.e(ProPopupAdManager.TAG, "onAdError Pro_popup " + adError.getErrorMessage());
        this.manager.state = ProPopupAdState.FAILED;
        // The event value is the error code as text; success uses "succ".
        EventStats.onEvent(context, "new_pop_fb_req_settingpid_respone_code_para", adError.getErrorCode() + "");
    }

    @Override
    public final void onAdsLoaded() {
        Log.i(ProPopupAdManager.TAG, "onAdsLoaded Pro_popup");
        this.manager.state = ProPopupAdState.LOADED;
        // This file name and key must match the ones getNativeAd reads, or every cache would count
        // as expired.
        SharedPreferences sp = context.getSharedPreferences("charging_version_name",
                Context.MODE_MULTI_PROCESS);
        sp.edit().putLong("pref_fb_ad_pro_popup_suc_time", System.currentTimeMillis()).apply();
        EventStats.onEvent(context, "new_pop_fb_req_settingpid_respone_code_para", "succ");
    }
}
