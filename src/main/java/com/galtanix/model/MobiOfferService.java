/*
 * Reads the stored offer array from the configuration file that ChargingVersionService uses,
 * opened in multi-process mode, and maps each JSON field by name onto a new AdItem, up to count
 * entries.
 */
package com.galtanix.model;

import android.content.Context;

import com.lib.ch.ChargingVersionService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's own offers, kept as a JSON array under "mobi_offers" in the configuration.
 */
public final class MobiOfferService {
   public static final String KEY_OFFERS = "mobi_offers";

   public static ArrayList<AdItem> getOffers(Context context, int count) throws JSONException {
      // An absent key parses as an empty array, which gives an empty list.
      String json = context.getSharedPreferences(ChargingVersionService.PREFS_NAME, Context.MODE_MULTI_PROCESS).getString(KEY_OFFERS, "[]");
      // Malformed JSON throws JSONException out to the caller.
      JSONArray offers = new JSONArray(json);
      ArrayList<AdItem> items = new ArrayList<AdItem>();
      // Stops at count or at the end of the array. With five offers and count 2, offers 0 and 1
      // are returned; a count of zero or less gives an empty list.
      for(int i = 0; i < offers.length() && i < count; i++) {
         // An element that isn't an object throws here and ends the whole call.
         JSONObject offer = offers.getJSONObject(i);
         AdItem item = new AdItem();
         // The opt accessors give 0 or an empty string for a missing field instead of throwing.
         item.adType = offer.optInt("adType");
         item.pidHead = offer.optString("pidHead");
         item.offerSource = offer.optString("offerSource");
         item.pkgName = offer.optString("pkgName");
         item.marketUrl = offer.optString("marketUrl");
         item.clickCallbackUrl = offer.optString("clickCallbackUrl");
         item.campId = offer.optLong("campId");
         item.title = offer.optString("title");
         item.iconUrl = offer.optString("iconUrl");
         items.add(item);
      }

      return items;
   }
}
