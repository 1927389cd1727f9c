/*
 * Keeps one process-wide MobVista campaign cache for the setting slot and serves it one campaign
 * at a time. SettingAdListener fills campaigns and lastLoadTime after each handler load, and
 * needsRefresh and isAdReady judge that state against the configured interval. preloadAd warms the
 * SDK when a refresh is due and then relies on isAdReady to start a load if needed. pollCampaign
 * removes and returns the head campaign, or starts a load and returns null.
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

public final class SettingNativeAdManager extends BaseNativeAdManager {
    private static SettingNativeAdManager sInstance;
    /**
     * The listener writes this list on each load, and pollCampaign shrinks it.
     */
    List<Campaign> campaigns = new ArrayList<Campaign>();
    private MvNativeHandler nativeHandler;
    /**
     * It stays zero until the first load, so needsRefresh starts out true.
     */
    long lastLoadTime;

    public static SettingNativeAdManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new SettingNativeAdManager();
        }
        return sInstance;
    }

    private SettingNativeAdManager() {
    }

    public final MvNativeHandler getNativeHandler() {
        return this.nativeHandler;
    }

    /**
     * Each call swaps in a new handler wired to this manager's listeners and requests two ads.
     */
    private void loadAd(Context context) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("MOBVISTA_SETTING_UNIT_ID");
        properties.put("ad_num", 2);
        nativeHandler = new MvNativeHandler(properties, context);
        nativeHandler.setAdListener(new SettingAdListener(this));
        nativeHandler.setTrackingListener(new SettingTrackingListener(this));
        nativeHandler.load();
		Slog.i("MobVistaSetting","loading");
    }
    
    public final void preloadAd(Context context){
    	if (!TextUtils.isEmpty("MOBVISTA_SETTING_UNIT_ID")) {
            // The SDK preload is requested only when the held batch is missing, empty or stale.
            if (needsRefresh(context) && ChargingVersionService.isUseMobVistaSdk(context)) {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, Object> preloadParams = new HashMap<String, Object>();
                preloadParams.put("layout_type", 0);
                preloadParams.put("unit_id", "MOBVISTA_SETTING_UNIT_ID");
                preloadParams.put("ad_num", 2);
                sdk.preload(preloadParams);
            }
            // After this, with the SDK on, either a fresh non-empty batch is held or a new load has
            // been started.
            isAdReady(context); // call this for checking and caching
    	}
    }

    private boolean needsRefresh(Context context) {
        // For example, an interval of 15 gives 15*60*1000 = 900,000 ms, so a batch loaded 20
        // minutes ago (1,200,000 ms) needs refreshing.
        return nativeHandler == null || campaigns.size() == 0 || System.currentTimeMillis() - lastLoadTime > ChargingVersionService.getFBAdIntermit(context) * 60L /* min */ * 1000 /* millis */;
    }

    public final Campaign pollCampaign(Context context) {
        context = context.getApplicationContext();
        if (!ChargingVersionService.isUseMobVistaSdk(context) || TextUtils.isEmpty("MOBVISTA_SETTING_UNIT_ID")) {
            return null;
        }
        if (nativeHandler == null || campaigns.size() == 0 || needsRefresh(context)) {
            loadAd(context);
            return null;
        }
        // Removing the head hands each campaign out once; once the list is empty, the next call
        // loads instead.
        Campaign campaign = campaigns.get(0);
        campaigns.remove(campaign);
        return campaign;
    }

	/**
	 * True only when the SDK is enabled, a handler exists and its batch is non-empty and fresh.
	 * Every false result with the SDK on also starts a new load, which replaces the handler.
	 */
	public final boolean isAdReady(Context context){
		boolean ready = false;
        context = context.getApplicationContext();
		if(ChargingVersionService.isUseMobVistaSdk(context) && !TextUtils.isEmpty("MOBVISTA_SETTING_UNIT_ID") && nativeHandler != null && campaigns.size() != 0 && !needsRefresh(context)){
			ready = true;
		}else if(ChargingVersionService.isUseMobVistaSdk(context)){
			loadAd(context);
		}
		return ready;
	}
	
}
