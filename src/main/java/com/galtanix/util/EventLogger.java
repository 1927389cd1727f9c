/*
 * Forwards every call unchanged to EventStats.logEvent and keeps no state of its own.
 */
package com.galtanix.util;

import android.content.Context;

/**
 * Event recording under the name the popup managers use; EventStats records it.
 */
public final class EventLogger {
   public static void logEvent(Context context, String key, String value) {
      EventStats.logEvent(context, key, value);
   }
}
