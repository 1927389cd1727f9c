/*
 * Keeps a process-wide cache of MobVista campaigns that callers take one at a time. When the cache
 * has no handler, is empty or is older than the configured interval, a new MvNativeHandler load
 * starts and the caller gets null for that call. Loads finish later in MobVistaAdListener, which
 * fills campaigns and lastLoadTime, so this class and the listener share those two fields.
 * ChargingVersionService.isUseMobVistaSdk decides whether any loading or serving happens.
 */
package com.welrovan.ad;

import android.content.Context;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.p.launcher.util.Slog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobVistaAdManager extends BaseAdManager {
    private static MobVistaAdManager instance;
    private MvNativeHandler nativeHandler;
    /**
     * Epoch millis of the last onAdLoaded, compared by isAdsExpired against the configured
     * interval.
     */
    long lastLoadTime;
    List<Campaign> campaigns = new ArrayList<>();

    public static MobVistaAdManager getInstance(Context context) {
        context.getApplicationContext();
        if (instance == null) {
            instance = new MobVistaAdManager();
        }
        return instance;
    }

    /**
     * Each call builds a new handler that asks for two ads and replaces the old one. Results
     * arrive later through the listener, so campaigns is not updated here.
     */
    private void loadAds(Context context) {
        Map<String, Object> preloadMap = MvNativeHandler.getNativeProperties("MOBVISTA_UNIT_ID");
        preloadMap.put("ad_num", 2);
        nativeHandler = new MvNativeHandler(preloadMap, context);
        nativeHandler.setAdListener(new MobVistaAdListener(this));
        nativeHandler.setTrackingListener(new MobVistaTrackingListener(this));
        nativeHandler.load();
        Slog.i("MobVista_Charging", "loading");
    }

    /**
     * Counts as expired when there is no handler, nothing is cached, or the last load is older
     * than getFBAdIntermit minutes. For example, 30 gives 1,800,000 ms, computed in long
     * arithmetic.
     */
    private boolean isAdsExpired(Context context) {
        if (nativeHandler == null || campaigns.size() == 0
                || System.currentTimeMillis() - lastLoadTime > ChargingVersionService.getFBAdIntermit(context) * 60000L) {
            return true;
        }
        return false;
    }

    private MobVistaAdManager() {
    }

    public final MvNativeHandler getNativeHandler() {
        return nativeHandler;
    }

    /**
     * Warms the SDK preload only for a stale cache, then reloads unless the SDK is off or a fresh,
     * non-empty cache is already held.
     */
    public final void preloadAds(Context context) {
        if (!TextUtils.isEmpty("MOBVISTA_UNIT_ID")) {
            // The SDK preload asks for the same unit and the same ad count as loadAds.
            if (isAdsExpired(context) && ChargingVersionService.isUseMobVistaSdk(context)) {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, Object> preloadMap = new HashMap<>();
                preloadMap.put("layout_type", 0);
                preloadMap.put("unit_id", "MOBVISTA_UNIT_ID");
                preloadMap.put("ad_num", 2);
                sdk.preload(preloadMap);
            }
            Context appContext = context.getApplicationContext();
            if (ChargingVersionService.isUseMobVistaSdk(appContext) && !TextUtils.isEmpty("MOBVISTA_UNIT_ID")
                    && nativeHandler != null && campaigns.size() != 0 && !isAdsExpired(appContext)) {
                return;
            } else if (ChargingVersionService.isUseMobVistaSdk(appContext)) {
                loadAds(appContext);
            }
        }
    }

    public final Campaign pollCampaign(Context context) {
        Context appContext = context.getApplicationContext();
        if (!ChargingVersionService.isUseMobVistaSdk(appContext) || TextUtils.isEmpty("MOBVISTA_UNIT_ID")) {
            return null;
        }
        // A reload is started here, but this call still returns null; a later call sees the new
        // campaigns once the listener stores them.
        if (nativeHandler == null || campaigns.size() == 0 || isAdsExpired(appContext)) {
            loadAds(appContext);
            return null;
        } else {
            // The first campaign is handed out and removed from the cache, so the same entry is
            // not returned twice. Taking the last one makes the next call start a reload.
            Campaign campaign = campaigns.get(0);
            campaigns.remove(campaign);
            return campaign;
        }
    }

}
