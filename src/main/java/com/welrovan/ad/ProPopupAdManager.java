/*
 * Keeps one Facebook native-ad request for the pro popup and a small state machine around it. IDLE
 * or FAILED start a load, LOADING waits, and LOADED hands out the ads until the stored success
 * time is older than the configured interval. ProPopupAdListener sets LOADED or FAILED, and
 * ProPopupAdHandler resets a request that is still LOADING after five minutes back to IDLE. Each
 * getNativeAd call also reports which cache case it hit as a stats event.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;
import com.galtanix.util.EventStats;

public class ProPopupAdManager {
    public static final String TAG = ProPopupAdManager.class.getName();
    private static ProPopupAdManager instance = null;
    /**
     * Holds one of the ProPopupAdState values; this class, the listener and the timeout handler
     * all write it.
     */
    int state;
    private NativeAdsManager nativeAd;
    /**
     * This field is static, so each construction overwrites it. An empty value makes loadNativeAd
     * skip every request.
     */
    private static String proPopupPid = null;
    private static int adCount = 2;
    /**
     * Separates the first miss, before any request was made, from later misses in the stats.
     */
    private boolean firstRequest = true;
    private final int timeoutWhat = 1001;//超时为5分钟

    private ProPopupAdHandler handler;

    public static ProPopupAdManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ProPopupAdManager(appContext);
        }
        return instance;
    }

    private ProPopupAdManager(Context context) {
        this.state = ProPopupAdState.IDLE;
        Log.i(TAG, "Instance Pro_popup");
        // The handler is created before the first load so that load can post its timeout. It runs
        // on the Looper of the thread that constructs the manager.
        this.handler = new ProPopupAdHandler(this);
        String fbProPopupPid = ChargingVersionService.getFBProPopupPid(context);
        // A service value of "-1" or "0" leaves the pid empty, which turns off loading.
        if (!TextUtils.equals(fbProPopupPid, "-1") && !TextUtils.equals(fbProPopupPid, "0")) {
            proPopupPid = fbProPopupPid;
        } else {
            proPopupPid = "";
        }
        adCount = ChargingVersionService.getFBAdReqNum(context);
        loadNativeAd(context);
    }

    /**
     * Requests only when the package matches, no ads are loaded or in flight, and a pid exists.
     * The state is set to LOADING before loadAds is called, so a result that arrives during or
     * after that call is not overwritten.
     */
    private void loadNativeAd(Context context) {
        Log.i(TAG, "loadNativeAd Pro_popup");
        if (!ChargingVersionService.isMatchServicePkg(context)) {
            return;
        }
        if (state != ProPopupAdState.LOADED && state != ProPopupAdState.LOADING && !TextUtils.isEmpty(proPopupPid)) {
            NativeAdsManager.Listener listener = new ProPopupAdListener(this, context);
            nativeAd = new NativeAdsManager(context, proPopupPid, adCount);
            nativeAd.setListener(listener);
            state = ProPopupAdState.LOADING;
            nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
            if (handler != null) {
                // An earlier request's timeout must not end this one.
                handler.removeMessages(timeoutWhat);
                Message msg = handler.obtainMessage();
                msg.what = timeoutWhat;
                handler.sendMessageDelayed(msg, 5 * 60 * 1000);
            }
        }
    }

    /**
     * Returns the loaded manager only in LOADED; otherwise it returns null and may start a load.
     * pidType chooses the stats event: pre-check, show, or screen-on when neither flag is set.
     */
    public final NativeAdsManager getNativeAd(boolean from_show, Context context, boolean isPreCheck) {
        String pidType = "new_pop_fb_settingpid_show_has_or_no_cache_para";
        if (isPreCheck) {
            pidType = "new_pop_fb_settingpid_pre_check_has_or_no_cache_para";
        } else if (!from_show) {
            pidType = "new_pop_fb_screen_on_settingpid_has_or_no_cache_para";
        }
        Context appContext = context.getApplicationContext();
        NativeAdsManager nativeAd = null;
        boolean expired = false;
        Log.i(TAG, "getNativeAd Pro_popup");
        if (state == ProPopupAdState.LOADING) {
            EventStats.onEvent(appContext, pidType, "no_cache_but_loading");
        }
        if (state == ProPopupAdState.IDLE || state == ProPopupAdState.FAILED) {
            loadNativeAd(appContext);
            if (firstRequest) {
                EventStats.onEvent(appContext, pidType, "no_cache_because_not_req");
                firstRequest = false;
            } else {
                EventStats.onEvent(appContext, pidType, "no_cache_already_req");
            }
        } else if (state == ProPopupAdState.LOADED) {
            nativeAd = this.nativeAd;
            SharedPreferences sp = appContext.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
            long time = sp.getLong("pref_fb_ad_pro_popup_suc_time", -1);
            int intermit = ChargingVersionService.getFBAdIntermit(appContext);
            long curTime = System.currentTimeMillis();
            // A missing time (-1) counts as expired; for example, intermit 30 gives a limit of
            // 1,800,000 ms. On expiry the old manager is still returned for this call while a new
            // one loads.
            expired = (time < 0 || (curTime - time) > intermit * 60 * 1000);
            if (expired) {
                // The state must drop to IDLE first, because loadNativeAd does nothing while
                // LOADED.
                state = ProPopupAdState.IDLE;
                loadNativeAd(appContext);
                EventStats.onEvent(appContext, pidType, "has_cache_but_timeout");
            } else {
                EventStats.onEvent(appContext, pidType, "has_cache");
            }
        }
        return nativeAd;
    }

    /**
     * Starts a load if one is allowed and always returns null.
     */
    public final NativeAdsManager obtainNativeAd(Context context) {
        Log.i(TAG, "getNativeAd Pro_popup");
        loadNativeAd(context.getApplicationContext());
        return null;
    }
}
