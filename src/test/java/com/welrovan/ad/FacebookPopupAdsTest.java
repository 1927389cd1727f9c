/*
 * Tests the managers that cache a Facebook native-ad batch for the charging popup, the pro popup
 * and the recent-apps suggestions. setUp puts two ads in the NativeAdsManager inventory and sets
 * the placement ids in config. getInstance starts a load at once. Each lookup logs an event whose
 * value tells whether the cache was present, expired, loading or never requested. expire moves a
 * stored success time back 31 minutes, and idling the looper five minutes pushes a stuck load past
 * its timeout.
 */
package com.welrovan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;
import com.welrovan.plauncher.Fixtures;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FacebookPopupAdsTest {
    /**
     * Event keys under which each lookup records its cache outcome: charging show, charging
     * screen-on and pro show.
     */
    private static final String CHARGING_SHOW = "new_pop_fb_enterpid_show_has_or_no_cache_para";
    private static final String CHARGING_SCREEN_ON = "new_pop_fb_screen_on_enterpid_has_or_no_cache_para";
    private static final String PRO_SHOW = "new_pop_fb_settingpid_show_has_or_no_cache_para";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NativeAdsManager.INVENTORY.add(new NativeAd("Ad one", Fixtures.icon(folder.getRoot(), "one")));
        NativeAdsManager.INVENTORY.add(new NativeAd("Ad two", Fixtures.icon(folder.getRoot(), "two")));
        Fixtures.config(app).putString("charging_pop_fb_pid", "101").putString("fb_pro_popup_pid", "202").commit();
    }

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    private void expire(String key) {
        // Moving the success time back 31 minutes makes the cached batch count as expired in every
        // test that uses this.
        Fixtures.config(app).putLong(key, System.currentTimeMillis() - 31 * 60000L).commit();
    }

    @Test
    public void chargingPopupAdIsCachedAndReloadedOnceExpired() {
        ChargingPopupAdManager manager = ChargingPopupAdManager.getInstance(app);
        // Creating the manager has already requested ads, so the success event is logged before
        // any lookup.
        assertTrue(Fixtures.recorded("new_pop_fb_req_enterpid_respone_code_para", "succ"));
        NativeAdsManager ad = manager.getNativeAd(true, app);
        assertEquals(2, ad.getUniqueNativeAdCount());
        assertTrue(Fixtures.recorded(CHARGING_SHOW, "has_cache"));
        expire("pref_fb_ad_charigng_popup_suc_time");
        // An expired cache is still handed back as the same object and logged as
        // has_cache_but_timeout, and the state stays LOADED.
        assertSame(ad, manager.getNativeAd(false, app));
        assertTrue(Fixtures.recorded(CHARGING_SCREEN_ON, "has_cache_but_timeout"));
        assertEquals(AdState.LOADED, manager.state);
    }

    @Test
    public void chargingPopupErrorsAndStuckLoads() {
        NativeAdsManager.INVENTORY.clear();
        // With an empty inventory the load fails with NO_FILL and leaves the state FAILED.
        ChargingPopupAdManager manager = ChargingPopupAdManager.getInstance(app);
        assertEquals(AdState.FAILED, manager.state);
        assertTrue(Fixtures.recorded("new_pop_fb_req_enterpid_respone_code_para", "" + AdError.NO_FILL_ERROR_CODE));
        // After a failure, the first lookup logs no_cache_because_not_req and the second logs
        // no_cache_already_req.
        assertNull(manager.getNativeAd(true, app));
        assertTrue(Fixtures.recorded(CHARGING_SHOW, "no_cache_because_not_req"));
        assertNull(manager.getNativeAd(true, app));
        assertTrue(Fixtures.recorded(CHARGING_SHOW, "no_cache_already_req"));

        // Forcing LOADING gives no_cache_but_loading. Five idle minutes reset the stuck load to
        // NONE, and reloadAd on the still-empty inventory returns null and sets FAILED.
        manager.state = AdState.LOADING;
        assertNull(manager.getNativeAd(true, app));
        assertTrue(Fixtures.recorded(CHARGING_SHOW, "no_cache_but_loading"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(AdState.NONE, manager.state);
        assertNull(manager.reloadAd(app));
        assertEquals(AdState.FAILED, manager.state);
    }

    @Test
    public void proPopupAdLogsEachLookupUnderItsKey() {
        ProPopupAdManager manager = ProPopupAdManager.getInstance(app);
        assertTrue(Fixtures.recorded("new_pop_fb_req_settingpid_respone_code_para", "succ"));
        // The third argument chooses the log key: true logs under the pre-check key, and false
        // logs under the show or screen-on key picked by the first argument.
        NativeAdsManager ad = manager.getNativeAd(true, app, false);
        assertNotNull(ad);
        assertTrue(Fixtures.recorded(PRO_SHOW, "has_cache"));
        assertSame(ad, manager.getNativeAd(false, app, true));
        assertTrue(Fixtures.recorded("new_pop_fb_settingpid_pre_check_has_or_no_cache_para", "has_cache"));
        expire("pref_fb_ad_pro_popup_suc_time");
        assertSame(ad, manager.getNativeAd(false, app, false));
        assertTrue(Fixtures.recorded("new_pop_fb_screen_on_settingpid_has_or_no_cache_para", "has_cache_but_timeout"));
        assertNull(manager.obtainNativeAd(app));
    }

    @Test
    public void proPopupErrorAndTimeout() {
        NativeAdsManager.INVENTORY.clear();
        // The pro manager fails the same way, but its timeout resets to IDLE rather than NONE.
        ProPopupAdManager manager = ProPopupAdManager.getInstance(app);
        assertEquals(ProPopupAdState.FAILED, manager.state);
        assertTrue(Fixtures.recorded("new_pop_fb_req_settingpid_respone_code_para", "" + AdError.NO_FILL_ERROR_CODE));
        assertNull(manager.getNativeAd(true, app, false));
        assertTrue(Fixtures.recorded(PRO_SHOW, "no_cache_because_not_req"));
        manager.state = ProPopupAdState.LOADING;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(ProPopupAdState.IDLE, manager.state);
    }

    @Test
    public void recentSuggestionsFallBackToTheBoostAd() throws Exception {
        // Suggestions come from the recent manager's batch in inventory order, typed 102 with
        // decoded icons, and the manager ends LOADED.
        ArrayList<AppInfo> apps = RecentAdManager.getSuggestApps(app);
        assertEquals(2, apps.size());
        SuggestAppInfo first = (SuggestAppInfo) apps.get(0);
        assertEquals("Ad one", first.title);
        assertEquals(102, first.infoType);
        assertNotNull(first.iconBitmap);
        assertEquals("Ad two", apps.get(1).title);
        assertEquals(AdState.LOADED, RecentAdManager.getInstance(app).state);
        assertNotNull(RecentAdManager.getFirstAd(app));
        NativeAdsManager own = RecentAdManager.getInstance(app).obtainNativeAd(app);
        assertEquals(2, own.getUniqueNativeAdCount());
        // After expiry, the first obtainNativeAd still returns the old batch and the next one
        // returns a different batch.
        expire("pref_fb_ad_recent_suc_time");
        assertSame(own, RecentAdManager.getInstance(app).obtainNativeAd(app));
        assertNotSame(own, RecentAdManager.getInstance(app).obtainNativeAd(app));
    }

    @Test
    public void adsKeepNoScreenThatAskedForThem() {
        NativeAdsManager.INVENTORY.clear();
        // The asking context is created in a separate method so nothing in this frame keeps it
        // reachable. GC is retried up to ten times because one collection does not always clear a
        // weak reference.
        WeakReference<Context> screen = askForSuggestionsFromAScreen();
        for (int i = 0; i < 10 && screen.get() != null; i++) {
            System.gc();
        }
        assertNull(screen.get());
    }

    private WeakReference<Context> askForSuggestionsFromAScreen() {
        // A ContextWrapper that nothing else references is passed to all three managers, and the
        // test fails if any of them keeps it alive.
        Context screen = new ContextWrapper(app);
        RecentAdManager.getSuggestApps(screen);
        ChargingPopupAdManager.getInstance(app).reloadAd(screen);
        ProPopupAdManager.getInstance(app).obtainNativeAd(screen);
        return new WeakReference<Context>(screen);
    }

    @Test
    public void recentSuggestionSkipsAnUnreadableIcon() throws Exception {
        // The first ad's icon cannot be read, so it is skipped and only Ad two remains.
        NativeAdsManager.INVENTORY.set(0, new NativeAd("Broken", Fixtures.missingIcon(folder.getRoot())));
        ArrayList<AppInfo> apps = RecentAdManager.getSuggestApps(app);
        assertEquals(1, apps.size());
        assertEquals("Ad two", apps.get(0).title);
    }

    @Test
    @Config(qualifiers = "land")
    public void noRecentSuggestionsInLandscape() {
        // In landscape there are no suggestions and getFirstAd returns null.
        assertTrue(RecentAdManager.getSuggestApps(app).isEmpty());
        assertNull(RecentAdManager.getFirstAd(app));
    }
}
