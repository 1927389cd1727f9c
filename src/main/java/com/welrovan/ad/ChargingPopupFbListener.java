/*
 * Reports the outcome of one Facebook native-ad request to ChargingPopupAdManager by setting its
 * state and logging an event. On success it also stores the current time under the preference key
 * that getNativeAd reads to judge staleness.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galtanix.util.EventLogger;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

 final class  ChargingPopupFbListener implements NativeAdsManager.Listener {
    final ChargingPopupAdManager manager;
    final Context context;

    ChargingPopupFbListener(ChargingPopupAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onAdError(AdError adError) {
        Log.e(ChargingPopupAdManager.TAG, "onAdError charigng popup " + adError.getErrorMessage());

        // FAILED lets the next getNativeAd call start a new request.
        manager.state= AdState.FAILED;
        EventLogger.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", "" + adError.getErrorCode());
    }

    @Override
    public final void onAdsLoaded() {
        Log.i(ChargingPopupAdManager.TAG, "onAdsLoaded charigng popup");
        manager.state = AdState.LOADED;
        SharedPreferences mPreferences = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        // apply() writes asynchronously, and the multi-process mode matches the mode getNativeAd
        // reads with.
        mPreferences.edit().putLong("pref_fb_ad_charigng_popup_suc_time", System.currentTimeMillis()).apply();
        EventLogger.logEvent(context, "new_pop_fb_req_enterpid_respone_code_para", "succ");
    }
}
