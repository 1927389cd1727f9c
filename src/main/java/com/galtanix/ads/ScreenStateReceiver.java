/*
 * Handles the screen and power broadcasts registered by LockScreenManager. For each one it reads
 * the battery status to see whether the device is charging or full, and checks whether the screen
 * is on. While charging, it starts LockScreenActivity once and marks lockShown on the manager. It
 * only logs an event instead when the other-launcher setting is off, a listener is set and the
 * launcher check fails.
 */
package com.galtanix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.galtanix.components.LockScreenActivity;
import com.galtanix.util.EventStats;
import com.crash.report.ErrorReporter;
import com.lib.ch.ChargingVersionService;

final class ScreenStateReceiver extends BroadcastReceiver {
   final LockScreenManager manager;

   ScreenStateReceiver(LockScreenManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // With a null receiver this only returns the sticky ACTION_BATTERY_CHANGED intent; when none
      // exists, the device is treated as not charging.
      Intent batteryStatus = this.manager.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      boolean charging;
      if(batteryStatus != null) {
         int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
         charging = status == BatteryManager.BATTERY_STATUS_CHARGING
               || status == BatteryManager.BATTERY_STATUS_FULL;
      } else {
         charging = false;
      }

      boolean screenOn = ((PowerManager)this.manager.context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
      // Equivalent to charging and (screen turned off or screen on). Example: power connected with
      // the screen on passes, and screen off while discharging does nothing.
      if(action.equals(Intent.ACTION_SCREEN_OFF) && charging || screenOn && charging) {
         if(!ChargingVersionService.isShowChargingInOtherLauncher(this.manager.context) && this.manager.listener != null && !LockScreenManager.isInSelfLauncher()) {
            EventStats.logEvent(this.manager.context, "charging_locker_show", "not_in_our_launcher");
         } else if(!this.manager.lockShown) {
            Context appContext = this.manager.context;
            Intent lockIntent = new Intent(appContext, LockScreenActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
            lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
               appContext.startActivity(lockIntent);
            } catch (Exception e) {
               ErrorReporter.report(this.manager.context, e);
            }

            EventStats.logEvent(this.manager.context, "charging_locker_show", "in_our_launcher");
            Log.i("测试", "显示充电界面");
            // Set even if startActivity failed; it stays true until finishLockScreen clears it, so
            // later broadcasts start no second activity.
            this.manager.lockShown = true;
         }
      } else if(action.equals(Intent.ACTION_SCREEN_ON)) {
         Log.i("测试", "关闭充电界面");
      }

   }
}
