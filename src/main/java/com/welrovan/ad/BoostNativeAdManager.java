/*
 * Keeps one process-wide cache of MobVista campaigns for the boost slot and hands them out one at
 * a time. loadAd builds a new handler, and its BoostAdListener later fills campaigns and
 * lastLoadTime. needsRefresh compares that time with the configured interval, and both preloadAd
 * and pollCampaign use it to choose between serving the cache and starting a new load.
 * pollCampaign drains the list from the head, so repeated polls empty it and then trigger a load.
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

public final class BoostNativeAdManager extends BaseNativeAdManager {
    private static BoostNativeAdManager sInstance;
    /**
     * The listener replaces this list on each successful load, and pollCampaign shrinks it. It is
     * package-private so the listener can write it.
     */
    List<Campaign> campaigns = new ArrayList<Campaign>();
    private MvNativeHandler nativeHandler;
    /**
     * Set by the listener; it stays zero until the first load, which makes needsRefresh report
     * stale.
     */
    long lastLoadTime;

    public static BoostNativeAdManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new BoostNativeAdManager();
        }
        return sInstance;
    }

    private BoostNativeAdManager() {
    }

    public final MvNativeHandler getNativeHandler() {
        return this.nativeHandler;
    }

    /**
     * Each call builds a new handler and replaces the stored one; the request asks for two ads.
     */
    private void loadAd(Context context) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("MOBVISTA_BOOST_UNIT_ID");
        properties.put("ad_num", 2);
        nativeHandler = new MvNativeHandler(properties, context);
        nativeHandler.setAdListener(new BoostAdListener(this));
        nativeHandler.setTrackingListener(new BoostTrackingListener(this));
        nativeHandler.load();
		Slog.i("MobVista_BOOST","loading");
    }
    
    /**
     * Asks the SDK to preload only when a refresh is due. It then starts a handler load unless the
     * SDK is off or a non-empty, fresh batch is already held.
     */
    public final void preloadAd(Context context){
    	if (!TextUtils.isEmpty("MOBVISTA_BOOST_UNIT_ID")) {
            if (needsRefresh(context) && ChargingVersionService.isUseMobVistaSdk(context)) {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, Object> preloadParams = new HashMap<String, Object>();
                preloadParams.put("layout_type", 0);
                preloadParams.put("unit_id", "MOBVISTA_BOOST_UNIT_ID");
                preloadParams.put("ad_num", 2);
                sdk.preload(preloadParams);
            }
            context = context.getApplicationContext();
            if (ChargingVersionService.isUseMobVistaSdk(context) &&  !TextUtils.isEmpty("MOBVISTA_BOOST_UNIT_ID") && nativeHandler != null && campaigns.size() != 0 &&!needsRefresh(context)) {
                // 从cache中读取了数据
                return;
            }
            if (ChargingVersionService.isUseMobVistaSdk(context)) {
                loadAd(context);
            }
    	}
    }

    private boolean needsRefresh(Context context) {
        // The interval is configured in minutes, and 60L makes the product long. For example, 30
        // gives 1,800,000 ms, so a batch loaded 31 minutes ago (1,860,000 ms) is stale.
        return nativeHandler == null || campaigns.size() == 0 || System.currentTimeMillis() - lastLoadTime > ChargingVersionService.getFBAdIntermit(context) * 60L /* min */ * 1000 /* millis */;
    }

    public final Campaign pollCampaign(Context context) {
        context = context.getApplicationContext();
        if (!ChargingVersionService.isUseMobVistaSdk(context) || TextUtils.isEmpty("MOBVISTA_BOOST_UNIT_ID")) {
            return null;
        }
        if (nativeHandler == null || campaigns.size() == 0 || needsRefresh(context)) {
            loadAd(context);
            return null;
        }
        // Removing the head means each campaign is returned once. After the last one, the next
        // call sees an empty list, starts a new load and returns null.
        Campaign campaign = campaigns.get(0);
        campaigns.remove(campaign);
        return campaign;
    }
}
