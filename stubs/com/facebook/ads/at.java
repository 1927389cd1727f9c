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

public class at {
    public static final List<ac> INVENTORY = new ArrayList<ac>();
    public static final int NO_FILL = 1001;

    private final int count;
    private final List<ac> ads = new ArrayList<ac>();
    private int next;
    private aw listener;

    public at(Context context, String placementId, int count) {
        this.count = count;
    }

    /** Sets the listener. */
    public void a(aw listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void a(al cacheFlags) {
        ads.clear();
        next = 0;
        ads.addAll(INVENTORY.subList(0, Math.min(count, INVENTORY.size())));
        if (listener == null) {
            return;
        }
        if (ads.isEmpty()) {
            listener.onAdError(new AdError(NO_FILL, "No fill"));
        } else {
            listener.onAdsLoaded();
        }
    }

    /** The number of ads loaded. */
    public int b() {
        return ads.size();
    }

    /** The next ad, going round the loaded ones; null when none is loaded. */
    public ac c() {
        if (ads.isEmpty()) {
            return null;
        }
        ac ad = ads.get(next);
        next = (next + 1) % ads.size();
        return ad;
    }
}
