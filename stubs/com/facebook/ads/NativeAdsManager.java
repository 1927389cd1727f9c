/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the native-ads
 * request under its public name; it is an at, whose load it uses.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager extends at {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        super(context, placementId, count);
    }

    public void setListener(final Listener listener) {
        a(new aw() {
            @Override
            public void onAdsLoaded() {
                listener.onAdsLoaded();
            }

            @Override
            public void onAdError(h error) {
                listener.onAdError((AdError) error);
            }
        });
    }
}
