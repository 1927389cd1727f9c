/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the callbacks of
 * an ad.
 */
package com.facebook.ads;

public interface AdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);
}
