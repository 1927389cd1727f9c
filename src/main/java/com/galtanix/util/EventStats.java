/*
 * Events become one info-level key=value line each; the context parameter is never used.
 */
package com.galtanix.util;

import android.content.Context;
import android.util.Log;

/**
 * Records analytics events: each key and value is written to Android's log under the tag
 * "EventStats".
 */
public final class EventStats {
   public static final String TAG = "EventStats";

   public static void logEvent(Context context, String key, String value) {
      Log.i(TAG, key + "=" + value);
   }

   /**
    * Gives the same output as logEvent; both names lead to one log line.
    */
   public static void onEvent(Context context, String key, String value) {
      logEvent(context, key, value);
   }
}
