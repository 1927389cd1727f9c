/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a native-ads
 * request for a placement. A load answers at once through its listener: with up to the requested
 * count of ads from INVENTORY it calls onAdsLoaded, with an empty inventory onAdError (no fill).
 * INVENTORY is empty unless a run or a test fills it.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    public static final List<NativeAd> INVENTORY = new ArrayList<NativeAd>();

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private final int count;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private int next;
    private Listener listener;

    /**
     * The context and placement id are ignored in this stub, which only keeps count; the Audience
     * Network SDK requests ads for that placement over the network.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag cacheFlags) {
        ads.clear();
        next = 0;
        ads.addAll(INVENTORY.subList(0, Math.min(count, INVENTORY.size())));
        if (listener == null) {
            return;
        }
        if (ads.isEmpty()) {
            listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
        } else {
            listener.onAdsLoaded();
        }
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** The next ad, going round the loaded ones; null when none is loaded. */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next);
        next = (next + 1) % ads.size();
        return ad;
    }
}
