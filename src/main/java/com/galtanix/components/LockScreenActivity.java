/*
 * Registers itself with LockScreenManager, fills two labels from one battery reading taken at
 * creation, and hands every tap on the root view back to the manager to end the lock screen.
 */
package com.galtanix.components;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtanix.ads.LockScreenManager;
import com.welrovan.plauncher.R;

/**
 * The charging lock screen: the battery level and charging state; a tap unlocks it.
 */
public class LockScreenActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.lock_screen);
      LockScreenManager.getInstance(this).setActivity(this);
      // A null receiver returns the current sticky battery broadcast without registering anything,
      // so nothing needs unregistering and the labels are not updated while the screen stays open.
      Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      if(battery != null) {
         // Converts the raw level to a percent with integer division: level 45 on scale 50 gives
         // 90, and 33 on scale 100 stays 33. A missing scale defaults to 100.
         int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
         int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
         // A full battery also shows the charging text, not only one that is still charging.
         boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
         ((TextView)findViewById(R.id.lock_battery_level)).setText(getString(R.string.lock_battery_level, level));
         ((TextView)findViewById(R.id.lock_charging_state)).setText(charging ? R.string.lock_charging : R.string.lock_not_charging);
      }

      findViewById(R.id.lock_root).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Closing goes through the manager rather than a direct finish() call.
            LockScreenManager.getInstance(LockScreenActivity.this).finishLockScreen();
         }
      });
   }
}
