/*
 * Holds one process-wide MobVista campaign batch for the recent slot and hands the whole list to
 * callers. loadAd builds a new handler, and its RecentAdListener later fills campaigns and
 * lastLoadTime. getCampaigns reads that state to decide whether to start a load and whether to
 * return the batch.
 */
package com.welrovan.ad;

import android.content.Context;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.p.launcher.util.Slog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecentNativeAdManager extends BaseNativeAdManager {
    private static RecentNativeAdManager sInstance;
    List<Campaign> campaigns = new ArrayList<Campaign>();
    private MvNativeHandler nativeHandler;
    long lastLoadTime;

    public static RecentNativeAdManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new RecentNativeAdManager();
        }
        return sInstance;
    }

    private RecentNativeAdManager() {
    }

    public final MvNativeHandler getNativeHandler() {
        return this.nativeHandler;
    }

    /**
     * Every call replaces the stored handler; the request asks for two ads.
     */
    private void loadAd(Context context) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("MOBVISTA_RECENT_UNIT_ID");
        properties.put("ad_num", 2);
        nativeHandler = new MvNativeHandler(properties, context);
        nativeHandler.setAdListener(new RecentAdListener(this));
        nativeHandler.setTrackingListener(new RecentTrackingListener(this));
        nativeHandler.load();
		Slog.i("MobVistaRecent","loading");
    }

	public final List<Campaign> getCampaigns(Context context){
        context = context.getApplicationContext();
		List<Campaign> campaigns = null;
        if (!ChargingVersionService.isUseMobVistaSdk(context) || TextUtils.isEmpty("MOBVISTA_RECENT_UNIT_ID")) {
			return campaigns;
        }
        // With no handler or an empty batch there is nothing to hand out, so a load starts and
        // null is returned.
        if (!(nativeHandler != null && this.campaigns.size() != 0)) {
            loadAd(context);
        }else{
            // expired: request new ads but still hand out the current ones
            if(System.currentTimeMillis() - lastLoadTime > ChargingVersionService.getFBAdIntermit(context) * 60L /* min */ * 1000 /* millis */){
                loadAd(context);
            }
			// The caller gets the live list. A later load assigns a new list to the field, but the
			// list already returned does not change.
			campaigns = this.campaigns;
		}
		return campaigns;
	}
	
	
}
