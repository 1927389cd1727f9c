package com.galtanix.ads;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The no-argument Handler binds to the creating thread's looper. It receives the delayed message
 * 1001 posted by loadNativeAd.
 */
final class RetryHandler extends Handler {
   final FacebookAdManager manager;

   RetryHandler(FacebookAdManager manager) {
      this.manager = manager;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1001:
         // a load that is still pending is reset so that it can be requested again
         if(this.manager.adState == BoostState.LOADING) {
            Log.i("FacebookAdManager", "FAILED、LOADING  sendBroadcast");
            this.manager.adState = BoostState.IDLE;
            return;
         }
      // Other message ids, and any state but LOADING, are ignored, so a finished load keeps LOADED
      // or FAILED.
      default:
      }
   }
}
