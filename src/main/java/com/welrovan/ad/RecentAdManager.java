/*
 * Supplies Facebook native ads to the recent-apps list and falls back to FacebookAdManager's ads
 * when its own are not ready. The singleton owns one NativeAdsManager and an AdState value. IDLE
 * or FAILED trigger a load, LOADING waits, and LOADED serves ads until the stored success time
 * passes the configured interval. RecentAdHandler resets a request still LOADING after five
 * minutes. In landscape, getSuggestApps returns an empty list and getFirstAd returns null, without
 * touching either ad source.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.image.load.ImageLoader;
import com.lib.ch.ChargingVersionService;
import com.galtanix.ads.FacebookAdManager;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;

import java.util.ArrayList;

public class RecentAdManager {
    public static final String TAG = RecentAdManager.class.getName();
    private static RecentAdManager instance = null;
    /**
     * Holds an AdState value, which the timeout handler also writes.
     */
    int state;
    private NativeAdsManager nativeAd;
    /**
     * This field is static. A service value of "-1" selects the built-in id, and "0" leaves the
     * field unchanged, which is null on first construction and stops loading. Any other value is
     * used as is.
     */
    private static String recentPid = null;
    private static int adCount = 2;
    private final int timeoutWhat = 1001;//超时为5分钟

    private RecentAdHandler handler;

    public static RecentAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecentAdManager(context);
        }
        return instance;
    }

    private RecentAdManager(Context context) {
        this.state = AdState.IDLE;
        Context appContext = context.getApplicationContext();
        Log.i(TAG, "Instance Recent");
        this.handler = new RecentAdHandler(this);
        String recentFBPid = ChargingVersionService.getRecentFBPid(appContext);
        if (TextUtils.equals(recentFBPid, "-1")) {
            recentPid = "FB_PLACEMENT_ID_PLACEHOLDER";
        } else if (!TextUtils.equals(recentFBPid, "0")) {
            recentPid = recentFBPid;
        }
        // The request always asks for two ads, which matches the two-entry cap in getSuggestApps.
        adCount = 2;
    }

    /**
     * Each nextNativeAd call moves on to another ad in the source manager, so entries taken here
     * affect what getFirstAd returns next.
     */
    public static ArrayList<AppInfo> getSuggestApps(Context context) {
        ArrayList<AppInfo> applist = new ArrayList<>();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            RecentAdManager recentAdManager = RecentAdManager.getInstance(context);
            NativeAdsManager nativeAd = recentAdManager.getNativeAd(context);
            if (nativeAd == null) {
                // The fallback applies only when this manager has no loaded ads, that is when it
                // is idle, failed or still loading. An expired but loaded manager is still used.
                nativeAd = FacebookAdManager.getInstance(context).getNativeAd();
            }
            if (nativeAd != null && nativeAd.getUniqueNativeAdCount() > 0) {
                // At most two passes, also bounded by the ad count. A pass whose icon bitmap is still
                // null right after into() is skipped but still uses up one of the two, so the list
                // can end up with zero or one entry.
                for (int i = 0; i < nativeAd.getUniqueNativeAdCount() && i < 2; i++) {
                    NativeAd ad = nativeAd.nextNativeAd();
                    if (ad != null) {
                        SuggestAppInfo info = new SuggestAppInfo();
                        // The check below needs the bitmap to be set by the time into() returns.
                        ImageLoader.with(context).load(ad.getAdIcon().getUrl()).into(info);
                        if (info.iconBitmap == null) {
                            continue;
                        }
                        info.title = ad.getAdTitle();
                        info.infoType = 102;
                        info.mNativeAdWeak = ad;
                        applist.add(info);
                    }
                }
            }
        }
        return applist;
    }

    /**
     * Picks its source exactly as getSuggestApps does and takes one ad, advancing that source's
     * rotation.
     */
    public static NativeAd getFirstAd(Context context) {

        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            RecentAdManager recentAdManager = RecentAdManager.getInstance(context);
            NativeAdsManager nativeAd = recentAdManager.getNativeAd(context);
            if (nativeAd == null) {
                nativeAd = FacebookAdManager.getInstance(context).getNativeAd();
            }
            if (nativeAd != null && nativeAd.getUniqueNativeAdCount() > 0) {
                NativeAd ad = nativeAd.nextNativeAd();
                return ad;
            }
        }
        return null;
    }

    /**
     * While LOADED, returns the current manager even when expired. In that case it also starts a
     * reload, and the old ads serve this call. In any other state it returns null, and IDLE or
     * FAILED start a load.
     */
    private NativeAdsManager getNativeAd(Context context) {
        Log.i(TAG, "getNativeAd Recent");
        NativeAdsManager nativeAd = null;
        boolean expired = false;
        if (state == AdState.IDLE || state == AdState.FAILED) {
            loadNativeAd(context);
        } else if (state == AdState.LOADED) {
            nativeAd = this.nativeAd;
            expired = isAdExpired(context);
            if (expired) {
                // The state must leave LOADED first, or loadNativeAd would skip the request.
                state = AdState.IDLE;
                loadNativeAd(context);
            }
        }
        return nativeAd;
    }

    private void loadNativeAd(Context context) {

        Log.i(TAG, "loadNativeAd Recent");
        // The ad and its listener outlive the caller, so they hold only the application context.
        context = context.getApplicationContext();
        if (!ChargingVersionService.isMatchServicePkg(context)) {
            return;
        }
        // The guard keeps at most one request in flight; an empty or null pid disables requests.
        if (state != AdState.LOADED && state != AdState.LOADING && !TextUtils.isEmpty(recentPid)) {
            NativeAdsManager.Listener listener = new RecentFbListener(this, context);
            nativeAd = new NativeAdsManager(context, recentPid, adCount);
            nativeAd.setListener(listener);
            // The state is set before loadAds is called, so a result that arrives during or after
            // that call is not overwritten by LOADING.
            state = AdState.LOADING;
            nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
            if (handler != null) {
                // An earlier request's timeout must not end this one.
                handler.removeMessages(timeoutWhat);
                Message msg = handler.obtainMessage();
                msg.what = timeoutWhat;
                // 5 × 60 × 1000 = 300,000 ms, the five-minute timeout that RecentAdHandler acts
                // on.
                handler.sendMessageDelayed(msg, 5 * 60 * 1000);
            }
        }
    }

    /**
     * The success time written by RecentFbListener must use the same file and key. A missing time
     * (-1) counts as expired; otherwise the limit is intermit minutes, e.g. 30 → 1,800,000 ms.
     */
    private static boolean isAdExpired(Context context) {
        SharedPreferences sp = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
        long time = sp.getLong("pref_fb_ad_recent_suc_time", -1);
        int intermit = ChargingVersionService.getFBAdIntermit(context);
        boolean expired = false;
        long curTime = System.currentTimeMillis();
        if ((time < 0 || (curTime - time) > intermit * 60 * 1000)) {
            expired = true;
        }
        return expired;
    }

    /**
     * Behaves the same as the private getNativeAd. loadNativeAd converts the context to the
     * application context, so callers may pass any context.
     */
    public final NativeAdsManager obtainNativeAd(Context context) {
        NativeAdsManager nativeAd = null;
        boolean expired = false;
        Log.i(TAG, "getNativeAd Recent");
        if (state == AdState.IDLE || state == AdState.FAILED) {
            loadNativeAd(context);
        } else if (state == AdState.LOADED) {
            nativeAd = this.nativeAd;
            expired = isAdExpired(context);
            if (expired) {
                state = AdState.IDLE;
                loadNativeAd(context);
            }
        }
        return nativeAd;
    }
}
