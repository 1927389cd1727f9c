/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the listener of
 * a native-ads request.
 */
package com.facebook.ads;

public interface aw {
    void onAdsLoaded();

    void onAdError(h error);
}
