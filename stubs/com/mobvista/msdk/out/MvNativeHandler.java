/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt here): a native-ads request
 * for a unit. A load answers at once: up to "ad_num" campaigns from INVENTORY go to onAdLoaded, an
 * empty inventory gives onAdLoadError. INVENTORY is empty unless a run or a test fills it.
 */
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    public static final List<Campaign> INVENTORY = new ArrayList<Campaign>();

    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    /** The stand-in sends no tracking events. */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        int count = (Integer) properties.get("ad_num");
        List<Campaign> campaigns = new ArrayList<Campaign>(INVENTORY.subList(0, Math.min(count, INVENTORY.size())));
        if (adListener == null) {
            return;
        }
        if (campaigns.isEmpty()) {
            adListener.onAdLoadError("no fill");
        } else {
            adListener.onAdLoaded(campaigns, campaigns.size());
        }
    }
}
