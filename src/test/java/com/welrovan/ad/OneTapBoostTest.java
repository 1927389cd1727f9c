/*
 * Tests the one-tap boost end to end. OneTapBoostActivity must finish during setup, and its
 * background work runs on a paused executor. It then starts ClearAdDialogActivity, whose texts
 * show released memory, memory in use and an ad title. A shadow ActivityManager adds freedByKill
 * bytes to a shared MemoryInfo on every background kill, so each test chooses how much is freed.
 * setUp installs the executor, two running processes (another app and this one), 1024 MB available
 * and an empty ad list, and boost() drains the executor, then the main looper, and builds the
 * dialog from the next started intent.
 */
package com.welrovan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtanix.model.AdItem;
import com.welrovan.plauncher.Fixtures;
import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneTapBoostTest.ShadowFreeingActivityManager.class)
public class OneTapBoostTest {
    /**
     * 2^20 = 1,048,576 bytes; multiplying by this long keeps products such as 1024 * MB in long
     * arithmetic.
     */
    private static final long MB = 1 << 20;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every AsyncTask job until runAll, so the test decides when the boost's background step
     * runs.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    /** The phone's memory: each ended background package frees freedByKill bytes. */
    @Implements(ActivityManager.class)
    public static class ShadowFreeingActivityManager extends ShadowActivityManager {
        /**
         * Static and shared: setUp resets availMem and hands this same object to setMemoryInfo,
         * and every kill raises it, so the dialog is expected to report 1024 MB plus what was
         * freed.
         */
        static final ActivityManager.MemoryInfo MEMORY = new ActivityManager.MemoryInfo();
        /**
         * Static, so a value lingers into the next test; each test sets it before calling boost.
         */
        static long freedByKill;

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // The parent call keeps Robolectric's record of the ended package, which the first
            // test reads back through getBackgroundPackage.
            super.killBackgroundProcesses(packageName);
            // Adds once per call: with 50 MB per kill, "Released 50 MB" holds only if exactly one
            // package is ended.
            MEMORY.availMem += freedByKill;
        }
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Another app's process and this app's own; the expectations rely on only com.other.app
        // being ended.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("other", 2, new String[]{"com.other.app"});
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo("self", 1, new String[]{app.getPackageName()});
        ShadowFreeingActivityManager shadow = (ShadowFreeingActivityManager) shadowOf(am);
        shadow.setProcesses(Arrays.asList(other, self));
        // Reset on every test because the static MemoryInfo keeps the previous test's increments.
        ShadowFreeingActivityManager.MEMORY.availMem = 1024 * MB;
        shadow.setMemoryInfo(ShadowFreeingActivityManager.MEMORY);
        // Starts each test with no ads, so a test that prepares none sees the ad title hidden.
        ClearAdDialogActivity.prepareAds(Collections.<AdItem>emptyList());
    }

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    /** Opens the boost as a launcher shortcut would and returns the dialog it opens. */
    private ClearAdDialogActivity boost() {
        // Finishing during setup shows the boost activity opens no screen of its own.
        assertTrue(Robolectric.buildActivity(OneTapBoostActivity.class).setup().get().isFinishing());
        // The executor is drained first, then the main looper, where AsyncTask results are
        // delivered; with either step skipped getNextStartedActivity finds no intent.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        // Built from the started intent so its extras reach the dialog.
        return Robolectric.buildActivity(ClearAdDialogActivity.class, dialog).setup().get();
    }

    private String text(ClearAdDialogActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void boostReleasesMemoryAndShowsTheResult() {
        ShadowFreeingActivityManager.freedByKill = 50 * MB;
        AdItem ad = new AdItem();
        ad.title = "Offer";
        ClearAdDialogActivity.prepareAds(new ArrayList<AdItem>(Collections.singletonList(ad)));
        ClearAdDialogActivity dialog = boost();
        assertEquals("Released 50 MB", text(dialog, R.id.clear_message));
        long total = MemoryUtils.getTotalMemory();
        // After one 50 MB kill availMem is 1074 MB; with a total of 2048 MB, (2048 − 1074) / 2048
        // = 0.4756, shown as 48%. The 1074.0 literal forces floating division before rounding.
        long inUse = Math.round((total - 1074.0 * MB) / total * 100);
        assertEquals("Memory in use: " + inUse + "%", text(dialog, R.id.clear_memory_in_use));
        assertEquals("Offer", text(dialog, R.id.clear_ad_title));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric reports the package last passed to killBackgroundProcesses.
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void boostWithNothingFreedSaysSo() {
        // Nothing freed and no ads prepared beyond setUp's empty list, so the dialog should say so
        // and hide the ad title.
        ShadowFreeingActivityManager.freedByKill = 0;
        ClearAdDialogActivity dialog = boost();
        assertEquals("Nothing to release", text(dialog, R.id.clear_message));
        assertEquals(View.GONE, dialog.findViewById(R.id.clear_ad_title).getVisibility());
    }
}
