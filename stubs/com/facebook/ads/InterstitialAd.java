/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the interstitial
 * ad.
 */
package com.facebook.ads;

public class InterstitialAd implements Ad {
}
