/*
 * Keeps one native ad loader for the boost placement and tracks its progress in adState.
 * loadNativeAd moves IDLE or FAILED to LOADING, BoostAdListener then sets LOADED or FAILED, and
 * RetryHandler returns a load still LOADING after five minutes to IDLE. getNativeAd hands out the
 * loader only while LOADED and otherwise starts a new load when the guards allow it. The success
 * time written by markBoostSuccess lets getNativeAd start a reload once the loaded ad is older
 * than the configured interval.
 */
package com.galtanix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galtanix.util.EventStats;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.lib.ch.ChargingVersionService;

public final class FacebookAdManager {

   private NativeAdsManager nativeAd;
   private RetryHandler retryHandler;
   /**
    * Must equal the 1001 that RetryHandler switches on, or the five-minute reset never fires and a
    * hung load stays LOADING.
    */
   private final int retryMessageId = 1001;
   /**
    * Assigned only in the constructor; if the config returns "0" it keeps its earlier value, null
    * in a fresh process, and loadNativeAd then starts nothing.
    */
   private static String boosterPlacementId;
   private static FacebookAdManager instance;
   Context context;
   int adState;
   private static int adRequestCount = 2;

   /**
    * Creates the instance on first use; each call then swaps in the application context, so no
    * Activity is held.
    */
   public static FacebookAdManager getInstance(Context context) {
      if(instance == null) {
         instance = new FacebookAdManager(context);
      }

      instance.context = context.getApplicationContext();
      return instance;
   }

   private FacebookAdManager(Context context) {
      this.adState = BoostState.IDLE;
      this.context = context.getApplicationContext();
      Log.i("FacebookAdManager", "Instance");
      // RetryHandler relies on Handler's default constructor, so the first getInstance call must
      // come from a thread with a Looper.
      this.retryHandler = new RetryHandler(this);
      String configuredPid = ChargingVersionService.getBoosterFBPid(this.context);
      // "-1" selects the built-in placement, "0" leaves the placement unset
      if(TextUtils.equals(configuredPid, "-1")) {
         boosterPlacementId = "YOUR_FB_PLACEMENT_ID";
      } else if(!TextUtils.equals(configuredPid, "0")) {
         boosterPlacementId = configuredPid;
      }

      adRequestCount = ChargingVersionService.getFBAdReqNum(this.context);
      // Runs last because it reads boosterPlacementId and adRequestCount, which are set just
      // above.
      this.loadNativeAd();
   }

   public static void markBoostSuccess(Context context) {
      // MODE_MULTI_PROCESS, so other processes sharing these preferences see the new time.
      SharedPreferences prefs = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
      prefs.edit().putLong("pref_fb_ad_boost_suc_time", System.currentTimeMillis()).commit();
   }

   private void loadNativeAd() {
      Log.i("FacebookAdManager", "loadNativeAd boost");
      if(ChargingVersionService.isMatchServicePkg(this.context)) {
         if(this.adState != BoostState.LOADED) {
            if(this.adState != BoostState.LOADING) {
               if(!TextUtils.isEmpty(boosterPlacementId)) {
                  BoostAdListener listener = new BoostAdListener(this);
                  this.nativeAd = new NativeAdsManager(this.context, boosterPlacementId, adRequestCount);
                  this.nativeAd.setListener(listener);
                  // Set before loadAds so that a listener result arriving during that call is not
                  // overwritten by LOADING afterwards.
                  this.adState = BoostState.LOADING;
                  EventStats.logEvent(this.context, "thread_num_at_fb_get_ad_para_boost", "" + Thread.activeCount());
                  this.nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
                  if(this.retryHandler != null) {
                     // resets the state if loading has not finished after five minutes
                     Message message = this.retryHandler.obtainMessage();
                     message.what = this.retryMessageId;
                     this.retryHandler.sendMessageDelayed(message, 300000L);
                  }

               }
            }
         }
      }
   }

   public final NativeAdsManager getNativeAd() {
      Log.i("FacebookAdManager", "getNativeAd boost");
      NativeAdsManager loadedAd = null;
      if(this.adState != BoostState.IDLE) {
         if(this.adState != BoostState.FAILED) {
            if(this.adState == BoostState.LOADED) {
               loadedAd = this.nativeAd;
               SharedPreferences prefs = this.context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS);
               long lastSuccessTime = prefs.getLong("pref_fb_ad_boost_suc_time", -1L);
               boolean expired = false;
               int intermitMinutes = ChargingVersionService.getFBAdIntermit(this.context);
               // reload once the last successful load is older than the configured interval
               if(lastSuccessTime >= 0L && System.currentTimeMillis() - lastSuccessTime <= intermitMinutes * 60 * 1000) {
                  expired = false;
               } else {
                  expired = true;
               }

               if(expired) {
                  this.adState = BoostState.IDLE;
                  this.loadNativeAd();
               }
            }
         } else {
            this.loadNativeAd();
         }

         return loadedAd;
      } else {
         this.loadNativeAd();
         return null;
      }
   }

   public final NativeAdsManager requestNativeAd() {
      Log.i("FacebookAdManager", "getNativeAd boost");
      this.loadNativeAd();
      return null;
   }
}
