/*
 * A missing key reads as true, so until something stores false the lock screen counts as enabled;
 * the file is private to the app.
 */
package com.galtanix.model;

import android.content.Context;

/**
 * The user's charging settings. The lock screen is on unless the user turned it off.
 */
public final class ChargingSettings {
   public static final String PREFS_NAME = "charging_settings";
   public static final String KEY_LOCK_SCREEN = "lock_screen_enabled";

   public static boolean isLockScreenEnabled(Context context) {
      return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LOCK_SCREEN, true);
   }
}
