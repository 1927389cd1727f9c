/*
 * Holds process-wide state for the charging lock screen. When the lock screen setting is on, it
 * registers one ScreenStateReceiver on the application context for screen on/off and power
 * connect/disconnect broadcasts. The receiver reads and sets lockShown, and finishLockScreen
 * closes the activity given to setActivity and clears that flag, so the next qualifying broadcast
 * can show it again. Both launcher checks read inSelfLauncher from a new LauncherChecker.
 */
package com.galtanix.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.galtanix.model.ChargingSettings;

import java.lang.ref.WeakReference;

public final class LockScreenManager {
   private Handler handler = new Handler();
   boolean lockShown = false;
   private BroadcastReceiver screenReceiver;
   private IntentFilter filter = new IntentFilter();
   private static LockScreenManager instance;
   private static boolean launcherCheckCached = false;
   Context context;
   /**
    * Weak so the static instance does not keep a finished lock activity from being collected.
    */
   private WeakReference<Activity> activityRef;
   ChargingScreenCallback listener;
   public static int displayState = 0;

   public static boolean checkInSelfLauncher(Context context) {
      if(launcherCheckCached) {
         return true;
      } else {
         LockScreenManager manager = getInstance(context);
         if(manager.listener != null) {
            LauncherChecker checker = new LauncherChecker();
            checker.inSelfLauncher = false;
            launcherCheckCached = checker.inSelfLauncher;
         }

         return launcherCheckCached;
      }
   }

   public static LockScreenManager getInstance(Context context) {
      if(instance == null) {
         instance = new LockScreenManager(context);
      }

      return instance;
   }

   private LockScreenManager(Context context) {
      this.context = context.getApplicationContext();
   }

   public final void setActivity(Activity activity) {
      this.activityRef = new WeakReference<Activity>(activity);
   }

   public final void registerIfEnabled(Context context) {
      boolean enabled = ChargingSettings.isLockScreenEnabled(context);
      if(enabled) {
         this.registerScreenReceiver();
      }

   }

   /**
    * Checks the setting again with the application context; the receiver object is reused until
    * unregisterScreenReceiver clears it.
    */
   public final void registerScreenReceiver() {
      boolean enabled = ChargingSettings.isLockScreenEnabled(this.context);
      if(enabled) {
         if(this.screenReceiver == null) {
            this.screenReceiver = new ScreenStateReceiver(this);
         }

         this.filter.addAction(Intent.ACTION_SCREEN_ON);
         this.filter.addAction(Intent.ACTION_SCREEN_OFF);
         this.filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
         this.filter.addAction(Intent.ACTION_POWER_CONNECTED);
         // Registered on the application context, the same one unregisterScreenReceiver uses, so
         // the pairing holds across activities.
         this.context.registerReceiver(this.screenReceiver, this.filter);
      }
   }

   public final void unregisterScreenReceiver() {
      if(this.screenReceiver != null) {
         try {
            // Errors such as the receiver not being registered are ignored, and the reference is
            // cleared either way.
            this.context.unregisterReceiver(this.screenReceiver);
         } catch (Exception e) {
            ;
         }

         this.screenReceiver = null;
      }
   }

   public final void finishLockScreen() {
      // If the activity was already collected, nothing happens here: activityRef is kept and
      // lockShown is left unchanged.
      if(this.activityRef != null) {
         if(this.activityRef.get() != null) {
            Activity activity = this.activityRef.get();
            if(activity != null) {
               try {
                  activity.finish();
               } catch (Exception e) {
                  ;
               }
            }

            this.activityRef = null;
            this.lockShown = false;
         }
      }
   }

   public static boolean isInSelfLauncher() {
      LauncherChecker checker = new LauncherChecker();
      Log.i("测试", "isInSelfLauncher " + checker.inSelfLauncher);
      return checker.inSelfLauncher;
   }
}
