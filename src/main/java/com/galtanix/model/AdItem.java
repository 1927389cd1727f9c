/*
 * Fields are public and written directly by BatAdManager.fillAdItems or
 * MobiOfferService.getOffers; only batch items set batAd.
 */
package com.galtanix.model;

import com.bat.ads.BatAd;

/**
 * One ad in the drawer's queue: a batch ad (batAd set) or one of the app's own offers.
 */
public class AdItem {
   public String iconUrl;
   public String title;
   public BatAd batAd;
   public int adType;
   public String pidHead;
   public String offerSource;
   public String pkgName;
   public String marketUrl;
   public String clickCallbackUrl;
   public long campId;
}
