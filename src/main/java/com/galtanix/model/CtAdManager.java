/*
 * A singleton that fills its list lazily and hands out the same list object on every call.
 */
package com.galtanix.model;

import android.content.Context;

import com.cloudtech.ads.core.CTAdvanceNative;

import java.util.ArrayList;

/**
 * Holds the CloudTech native ads; loads them while none are held.
 */
public final class CtAdManager {
   private static CtAdManager instance;
   private final Context context;
   private final ArrayList<CTAdvanceNative> nativeAds = new ArrayList<CTAdvanceNative>();

   public static CtAdManager getInstance(Context context) {
      if(instance == null) {
         instance = new CtAdManager(context.getApplicationContext());
      }

      return instance;
   }

   private CtAdManager(Context context) {
      this.context = context;
   }

   /**
    * The ads held, or null when there are none.
    */
   public final ArrayList<CTAdvanceNative> getNativeAds() {
      // Loads only while the list is empty, so a filled list is never refreshed here, and each
      // call made with nothing held tries again.
      if(this.nativeAds.isEmpty()) {
         this.nativeAds.addAll(CTAdvanceNative.load(this.context));
      }

      // Hands out the live internal list, so a caller removing items changes what later calls
      // return.
      return this.nativeAds.isEmpty() ? null : this.nativeAds;
   }
}
