/*
 * Caches one Facebook NativeAdsManager for the charging popup and tracks it through the shared
 * state field. NONE or FAILED lets a load start, and LOADING or LOADED makes loadAd return early.
 * ChargingPopupFbListener moves the state to LOADED or FAILED and stores the success time in
 * shared preferences. ChargingPopupHandler returns a hung LOADING state to NONE. getNativeAd hands
 * out the manager only in LOADED and starts reloads when nothing is held or the success time is
 * older than the configured interval.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galtanix.util.EventLogger;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;

public class ChargingPopupAdManager {
    public static final String TAG = ChargingPopupAdManager.class.getName();
    private static ChargingPopupAdManager instance;
    private static String fbPlacementId;
    /**
     * The number of ads per request; it is overwritten from configuration when the single instance
     * is built.
     */
    private static int requestCount = 2;
    private NativeAdsManager nativeAd;
    private boolean firstRequest = true;
    int state= AdState.NONE;
    private ChargingPopupHandler handler;

    private ChargingPopupAdManager(Context context) {
        Log.i(TAG, "Instance Charging");
        handler = new ChargingPopupHandler(this);
        String tempstr = ChargingVersionService.getChargingPopFBPid(context);
        // The values "-1" and "0" leave the placement id empty, which makes every loadAd return
        // before requesting.
        if( !TextUtils.equals(tempstr, "-1") && !TextUtils.equals(tempstr, "0") ){
            fbPlacementId = tempstr;
        }else{
            fbPlacementId = "";
        }
        requestCount = ChargingVersionService.getFBAdReqNum(context);
        // The first request starts as soon as the single instance exists.
        loadAd(context);
    }

    public static ChargingPopupAdManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            instance = new ChargingPopupAdManager(context);
        }
        return instance;
    }

    private void loadAd(Context context) {
        Log.i(TAG, "loadNativeAd charging popup");

        if( !ChargingVersionService.isMatchServicePkg(context) ){
            return;
        }

        // Refusing in LOADED means a caller that wants fresh ads must reset the state first, as
        // getNativeAd does.
        if( state == AdState.LOADED
            || state == AdState.LOADING
        ){
            return;
        }

        if( TextUtils.isEmpty(fbPlacementId) ){
            return;
        }

        NativeAdsManager.Listener adListener = new ChargingPopupFbListener(this, context);

        nativeAd = new NativeAdsManager(context, fbPlacementId, requestCount);
        nativeAd.setListener(adListener);
        state= AdState.LOADING;
        nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
        if( handler != null ){
            // An earlier load's timeout must not end this one.
            handler.removeMessages(1001);
            Message msg = handler.obtainMessage();
            msg.what = 1001;
            // This fires after 1000*60*5 = 300,000 ms, and the handler acts only if the state is
            // still LOADING by then.
            handler.sendMessageDelayed(msg, 1000*60*5);
        }
    }

    /**
     * try to get an char ad
     * @param context
     * @return null if no cache, otherwise a FACEBOOK AD.
     */
    public final NativeAdsManager getNativeAd(boolean isByUser, Context context) {
        context = context.getApplicationContext();
        NativeAdsManager nativeAd = null;
        Log.i(TAG, "getNativeAd Charging popup");
        String event;
        if( isByUser ) {
            event = "new_pop_fb_enterpid_show_has_or_no_cache_para";
        }else{
            event = "new_pop_fb_screen_on_enterpid_has_or_no_cache_para";
        }

        // There is no early return here: LOADING matches none of the branches below, so null is
        // returned.
        if( state == AdState.LOADING ) {
            EventLogger.logEvent(context, event, "no_cache_but_loading");
        }

        if ( state == AdState.NONE // no ad or failed
             || state == AdState.FAILED
        ) {
            loadAd(context);
            // firstRequest separates this instance's first miss from later misses in the logged
            // event.
            if( firstRequest ){
                EventLogger.logEvent(context, event, "no_cache_because_not_req");
                firstRequest = false;
            }else {
                EventLogger.logEvent(context, event, "no_cache_already_req");
            }
        } else if (state == AdState.LOADED) {
            nativeAd = this.nativeAd;
            SharedPreferences mPreferences = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
            long lastReqTime = mPreferences.getLong("pref_fb_ad_charigng_popup_suc_time", -1L);
            int fbAdIntermit = ChargingVersionService.getFBAdIntermit(context);
            // A negative time is the default -1, which means no success was recorded. The interval
            // is in minutes, so 30 gives 1,800,000 ms.
            if( lastReqTime < 0 || (System.currentTimeMillis() - lastReqTime) > 1000 * 60 * fbAdIntermit ){
                // The state must leave LOADED first, or loadAd returns at once; the stale manager
                // is still returned to this caller.
                state= AdState.NONE;
                loadAd(context);
                EventLogger.logEvent(context, event, "has_cache_but_timeout");
            }else{
                EventLogger.logEvent(context, event, "has_cache");
            }
        }

        return nativeAd;
    }

    public final NativeAdsManager reloadAd(Context context){
        NativeAdsManager nativeAd = null;
        Log.i(TAG, "getNativeAd Charging popup");
        loadAd(context.getApplicationContext());
        return nativeAd;
    }

}
