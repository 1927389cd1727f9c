/*
 * Receives the result of FacebookAdManager's boost ad load: an error sets the manager's adState to
 * FAILED, while success sets LOADED, broadcasts the package-scoped update action and stores the
 * success time that getNativeAd later checks.
 */
package com.galtanix.ads;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

final class BoostAdListener implements NativeAdsManager.Listener {
   final FacebookAdManager manager;

   BoostAdListener(FacebookAdManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onAdError(AdError error) {
      Log.e("FacebookAdManager", "onAdError boost " + error.getErrorMessage());
      this.manager.adState = BoostState.FAILED;
   }

   @Override
   public final void onAdsLoaded() {
      Log.i("FacebookAdManager", "onAdsLoaded boost");
      this.manager.adState = BoostState.LOADED;

      // Broadcast failures are swallowed so the success time below is still recorded.
      try {
         String action = this.manager.context.getPackageName() + ".UPDATE_FACEBOOK_BOOST_AD.ACTION";
         this.manager.context.sendBroadcast(new Intent(action));
      } catch (Exception e) {
         ;
      }

      FacebookAdManager.markBoostSuccess(this.manager.context);
   }
}
