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

/**
 * Singleton holding one NativeAdsManager for the boost placement. adState moves IDLE to LOADING to
 * LOADED or FAILED. BoostAdListener and RetryHandler write it; loadNativeAd and getNativeAd read
 * it.
 */
public final class FacebookAdManager {

   private NativeAdsManager nativeAd;
   private RetryHandler retryHandler;
   private final int retryMessageId = 1001;
   private static String boosterPlacementId;
   private static FacebookAdManager instance;
   Context context;
   int adState;
   /**
    * The default of 2 is replaced by the configured value when the instance is built.
    */
   private static int adRequestCount = 2;

   public static FacebookAdManager getInstance(Context context) {
      if(instance == null) {
         instance = new FacebookAdManager(context);
      }

      // Refreshed on every call, always with the application context.
      instance.context = context.getApplicationContext();
      return instance;
   }

   private FacebookAdManager(Context context) {
      this.adState = BoostState.IDLE;
      this.context = context.getApplicationContext();
      Log.i("FacebookAdManager", "Instance");
      this.retryHandler = new RetryHandler(this);
      String configuredPid = ChargingVersionService.getBoosterFBPid(this.context);
      // "-1" selects the built-in placement, "0" leaves the placement unset
      if(TextUtils.equals(configuredPid, "-1")) {
         boosterPlacementId = "YOUR_FB_PLACEMENT_ID";
      } else if(!TextUtils.equals(configuredPid, "0")) {
         boosterPlacementId = configuredPid;
      }

      adRequestCount = ChargingVersionService.getFBAdReqNum(this.context);
      this.loadNativeAd();
   }

   public static void markBoostSuccess(Context context) {
      String prefsName = "charging_version_name";
      // MODE_MULTI_PROCESS, so other processes sharing these preferences see the new time.
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
      SharedPreferences.Editor editor = prefs.edit();
      String key = "pref_fb_ad_boost_suc_time";
      long now = System.currentTimeMillis();
      editor.putLong(key, now).commit();
   }

   /**
    * Requests ads only when the service package matches, nothing is loaded or loading, and a
    * placement id is set. A second call while a request is pending does nothing.
    */
   private void loadNativeAd() {
      Log.i("FacebookAdManager", "loadNativeAd boost");
      if(ChargingVersionService.isMatchServicePkg(this.context)) {
         if(this.adState != BoostState.LOADED) {
            if(this.adState != BoostState.LOADING) {
               if(!TextUtils.isEmpty(boosterPlacementId)) {
                  BoostAdListener listener = new BoostAdListener(this);
                  Context appContext = this.context;
                  String placementId = boosterPlacementId;
                  int requestCount = adRequestCount;
                  this.nativeAd = new NativeAdsManager(appContext, placementId, requestCount);
                  this.nativeAd.setListener(listener);
                  // State turns LOADING before the request starts, so re-entrant calls are
                  // ignored.
                  this.adState = BoostState.LOADING;
                  String eventKey = "thread_num_at_fb_get_ad_para_boost";
                  Context eventContext = this.context;
                  String threadCount = "" + Thread.activeCount();
                  EventStats.logEvent(eventContext, eventKey, threadCount);
                  this.nativeAd.loadAds(NativeAd.MediaCacheFlag.ALL);
                  if(this.retryHandler != null) {
                     // resets the state if loading has not finished after five minutes
                     int what = this.retryMessageId;
                     Message message = this.retryHandler.obtainMessage();
                     message.what = what;
                     long delay = 300000L;
                     this.retryHandler.sendMessageDelayed(message, delay);
                  }

               }
            }
         }
      }
   }

   /**
    * Returns the loaded manager only in LOADED state. IDLE or FAILED starts a load and returns
    * null. LOADING returns null without starting another request.
    */
   public final NativeAdsManager getNativeAd() {
      Log.i("FacebookAdManager", "getNativeAd boost");
      NativeAdsManager loadedAd = null;
      if(this.adState != BoostState.IDLE) {
         int failedState = BoostState.FAILED;
         if(this.adState != failedState) {
            int loadedState = BoostState.LOADED;
            if(this.adState == loadedState) {
               loadedAd = this.nativeAd;
               String prefsName = "charging_version_name";
               int mode = Context.MODE_MULTI_PROCESS;
               Context appContext = this.context;
               SharedPreferences prefs = appContext.getSharedPreferences(prefsName, mode);
               String key = "pref_fb_ad_boost_suc_time";
               long lastSuccessTime = prefs.getLong(key, -1L);
               boolean expired = false;
               // Example: 30 minutes allows 1,800,000 ms since the last success. A missing time
               // (-1) always counts as expired.
               int intermitMinutes = ChargingVersionService.getFBAdIntermit(this.context);
               // reload once the last successful load is older than the configured interval
               if(lastSuccessTime >= 0L && System.currentTimeMillis() - lastSuccessTime <= intermitMinutes * 60 * 1000) {
                  expired = false;
               } else {
                  expired = true;
               }

               // The already loaded manager is still returned while the reload starts.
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

   /**
    * Always returns null and only triggers loadNativeAd.
    */
   public final NativeAdsManager requestNativeAd() {
      Log.i("FacebookAdManager", "getNativeAd boost");
      this.loadNativeAd();
      return null;
   }
}
