/*
 * Drives the app the way the phone would and prints each screen it opens. Memory, battery and
 * power state are set through Robolectric shadows, then idling the main looper delivers the
 * screen-off broadcast, and the activity the app starts in response is opened and printed. The
 * boost shortcut is then opened by class name, its background work released with runAll and the
 * looper idled again, and the next started activity printed. show builds each activity and print
 * walks its view tree depth-first, printing visible texts.
 */
package com.welrovan.plauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app on its host here, Robolectric, which creates LauncherApplication from the
 * manifest. The example plays the phone: power plugged in, the screen going off, a tap on the
 * one-tap boost shortcut; it prints what the screens that the app opens show.
 * Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask jobs wait here until runAll, so the boost's background step runs only at that
        // call.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2L << 30 is 2,147,483,648 bytes; the L matters, as the int 2 << 30 overflows to a
        // negative value.
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 64);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so a later registration for battery changes still receives this charging state
        // at 64 of 100.
        app.sendStickyBroadcast(battery);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives null if the app started nothing, and show would then throw.
        show(shadowOf(app).getNextStartedActivity());

        Intent shortcut = new Intent().setComponent(new ComponentName(app, "com.welrovan.ad.OneTapBoostActivity"));
        open(shortcut);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        show(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // Class.forName throws if the component names no class on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Intent intent) throws Exception {
        // getShortClassName drops the package prefix only when the class name starts with the
        // component's package.
        System.out.println("== " + intent.getComponent().getShortClassName());
        print(open(intent).getWindow().getDecorView());
    }

    private void print(View view) {
        // isShown requires the view and its ancestors to be visible and attached, so gone or
        // invisible texts are skipped; TextView subclasses such as Button print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
