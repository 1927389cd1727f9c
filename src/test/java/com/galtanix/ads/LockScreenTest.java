/*
 * Tests the lock screen that appears when the screen turns off while the device charges, run under
 * Robolectric. The battery helper posts a sticky battery-changed broadcast. screenOff marks the
 * power service non-interactive, broadcasts screen-off, runs the main looper so the registered
 * receiver fires, and returns the next activity the application started, or null if none. The
 * tests combine these to check several things: the receiver is registered at app start, the lock
 * opens only once until tapped away, a disabled setting or a discharging battery starts nothing,
 * and the self-launcher checks give the expected answers.
 */
package com.galtanix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.galtanix.components.LockScreenActivity;
import com.galtanix.model.ChargingSettings;
import com.p.launcher.LauncherApplication;
import com.welrovan.plauncher.Fixtures;
import com.welrovan.plauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    /**
     * Level 80 over scale 100 is what the lock screen later shows as "Battery 80%". The broadcast
     * is sticky, so code that reads the current battery state after it was sent still finds it.
     */
    private void battery(int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(intent);
    }

    private Intent screenOff() {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // have run yet and no started activity would be queued.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a later call sees only a new
        // launch, and null means nothing was started since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appStartRegistersTheLockScreenReceiver() {
        // The test application is the launcher's own application class, so its startup is what
        // registered the receiver. Only the first receiver for screen-off is inspected.
        assertTrue(app instanceof LauncherApplication);
        assertSame(app, LauncherApplication.getContext());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).get(0) instanceof ScreenStateReceiver);
    }

    @Test
    public void screenOffWhileChargingShowsLockScreenOnceUntilTapped() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        Intent started = screenOff();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Fixtures.recorded("charging_locker_show", "in_our_launcher"));
        // A second screen-off while the lock is still showing starts nothing, so the lock screen
        // is never stacked.
        assertNull(screenOff());

        // The activity is built from the very intent the receiver launched.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        assertEquals("Battery 80%", ((TextView) activity.findViewById(R.id.lock_battery_level)).getText().toString());
        assertEquals("Charging", ((TextView) activity.findViewById(R.id.lock_charging_state)).getText().toString());
        // Tapping the root view dismisses the lock. The activity finishes and lockShown is
        // cleared, which is why the next screen-off launches the lock screen again.
        activity.findViewById(R.id.lock_root).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(LockScreenManager.getInstance(app).lockShown);
        assertEquals(LockScreenActivity.class.getName(), screenOff().getComponent().getClassName());
    }

    @Test
    public void notChargingShowsNothing() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertNull(screenOff());
    }

    @Test
    public void settingOffRegistersNothing() {
        // The receiver registered at application start is removed first. Otherwise the
        // empty-receiver check would fail whatever the preference says.
        LockScreenManager.getInstance(app).unregisterScreenReceiver();
        // commit writes synchronously, so registerIfEnabled reads false right away.
        app.getSharedPreferences(ChargingSettings.PREFS_NAME, 0).edit().putBoolean(ChargingSettings.KEY_LOCK_SCREEN, false).commit();
        LockScreenManager.getInstance(app).registerIfEnabled(app);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(screenOff());
    }

    @Test
    public void selfLauncherChecks() {
        // With no activity handling the home intent, isInSelfLauncher is false. After
        // com.p.launcher.Launcher is given a MAIN, HOME and DEFAULT filter it becomes true, yet
        // checkInSelfLauncher still returns false under the same setup.
        assertFalse(LockScreenManager.isInSelfLauncher());
        ComponentName home = new ComponentName(app, "com.p.launcher.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        assertTrue(LockScreenManager.isInSelfLauncher());
        assertFalse(LockScreenManager.checkInSelfLauncher(app));
    }
}
