/*
 * Acts as a singleton Facebook interstitial AdListener that records load outcomes in adLoadState
 * (102 after a load, 100 initially and after an error) and the wall-clock time of the last load.
 * It also logs an event on each click. The constructor reads the show interval from
 * ChargingVersionService and the last display time from shared preferences, and getInterstitialAd
 * always returns null.
 */
package com.galtanix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galtanix.util.EventStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.lib.ch.ChargingVersionService;

public final class FbInterstitialListener implements AdListener {
   private int adLoadState;
   private static FbInterstitialListener instance;
   private Context context;
   private long lastLoadedTime;
   private int showAdInterval;
   private long lastDisplayTime;
   private static boolean initialized = false;
   /**
    * Only set in the constructor, so each click event is logged with the value "unknown".
    */
   private String clickParamValue;

   public static FbInterstitialListener getInstance(Context context) {
      // Keeps only the application context, so a passed Activity is not retained by the static
      // instance.
      if(instance == null) {
         instance = new FbInterstitialListener(context.getApplicationContext());
      }

      return instance;
   }

   public static InterstitialAd getInterstitialAd() {
      Log.i("FBInterstitialAdManager", "getmInterstitialAd");
      return null;
   }

   private FbInterstitialListener(Context context) {
      this.adLoadState = 100;
      this.lastLoadedTime = -1L;
      this.lastDisplayTime = -1L;
      this.showAdInterval = -1;
      this.clickParamValue = "unknown";
      this.context = context;
      this.showAdInterval = ChargingVersionService.getShowChargingAdInterval(context);
      SharedPreferences prefs = this.context.getSharedPreferences("charging_version_name", Context.MODE_PRIVATE);
      // Holds -1 when no display time has been stored.
      this.lastDisplayTime = prefs.getLong("fb_inter_ad_dislplay_time", -1L);
   }

   @Override
   public final void onAdClicked(Ad ad) {
      Log.i("FBInterstitialAdManager", "onAdClicked");
      EventStats.logEvent(this.context, "fb_sidebar_chap_click_para", this.clickParamValue);
   }

   @Override
   public final void onAdLoaded(Ad ad) {
      this.adLoadState = 102;
      Log.i("FBInterstitialAdManager", "onAdLoaded");
      // Taken from currentTimeMillis, so it follows changes to the device clock.
      this.lastLoadedTime = System.currentTimeMillis();
   }

   @Override
   public final void onError(Ad ad, AdError error) {
      this.adLoadState = 100;
      Log.i("FBInterstitialAdManager", "onError " + error.getErrorMessage());
   }

   @Override
   public final void onLoggingImpression(Ad ad) {
      Log.i("FBInterstitialAdManager", "onLoggingImpression");
   }
}
