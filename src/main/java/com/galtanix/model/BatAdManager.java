/*
 * A process-wide singleton that keeps the last batch it fetched. loadAds either fetches and caches
 * a batch or hands back the cached one. fillAdItems turns a batch into AdItem entries appended to
 * a caller's queue.
 */
package com.galtanix.model;

import android.content.Context;

import com.bat.ads.BatAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the last batch from the batch-ad network.
 */
public final class BatAdManager {
   private static BatAdManager instance;
   private final Context context;
   private List<BatAd> ads = new ArrayList<BatAd>();

   /**
    * Not synchronized. The application context is stored, so an activity passed in is not held.
    */
   public static BatAdManager getInstance(Context context) {
      if(instance == null) {
         instance = new BatAdManager(context.getApplicationContext());
      }

      return instance;
   }

   private BatAdManager(Context context) {
      this.context = context;
   }

   /**
    * true asks the network for a fresh batch and keeps it; false returns the batch held.
    */
   public final List<BatAd> loadAds(boolean refresh) {
      if(refresh) {
         // Replaces the list reference, so a list returned by an earlier call is not changed here.
         this.ads = BatAd.load(this.context);
      }

      return this.ads;
   }

   /**
    * Appends in batch order without clearing the queue or skipping duplicates; adType, pidHead and
    * offerSource keep their defaults.
    */
   public static void fillAdItems(List<BatAd> ads, List<AdItem> queue) {
      for(BatAd ad : ads) {
         AdItem item = new AdItem();
         item.batAd = ad;
         item.title = ad.title;
         item.iconUrl = ad.iconUrl;
         item.pkgName = ad.pkgName;
         item.marketUrl = ad.marketUrl;
         item.clickCallbackUrl = ad.clickCallbackUrl;
         item.campId = ad.campId;
         queue.add(item);
      }
   }
}
