/*
 * Robolectric tests of the boost ad manager, fed from a static ad inventory. setUp stocks two ads
 * and tearDown calls Fixtures.reset after each test. The tests cover the first load and its
 * broadcast, reload after the cached load expires, retry after a failure, skipping loads for
 * another service package, the five-minute pending-load timeout and interstitial click recording.
 */
package com.galtanix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.welrovan.plauncher.Fixtures;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with two ads in the inventory that loads draw from; clearing it makes a
        // load fail.
        NativeAdsManager.INVENTORY.add(new NativeAd("Ad one", "file:///one.png"));
        NativeAdsManager.INVENTORY.add(new NativeAd("Ad two", "file:///two.png"));
    }

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    private long successTime() {
        // Reads the boost success time that a load stores; -1 means none was stored.
        return app.getSharedPreferences("charging_version_name", 0).getLong("pref_fb_ad_boost_suc_time", -1L);
    }

    @Test
    public void boostAdLoadsBroadcastsAndReloadsOnceExpired() {
        FacebookAdManager manager = FacebookAdManager.getInstance(app);
        // getInstance alone starts the load, since the state is LOADED right after it with no
        // other call.
        assertEquals(BoostState.LOADED, manager.adState);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName() + ".UPDATE_FACEBOOK_BOOST_AD.ACTION", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(successTime() > 0);
        NativeAdsManager ads = manager.getNativeAd();
        assertEquals(2, ads.getUniqueNativeAdCount());
        // While the load is fresh, repeated gets return the very same object.
        assertSame(ads, manager.getNativeAd());

        // Moves the success time 31 minutes back, past the default 30-minute interval.
        Fixtures.config(app).putLong("pref_fb_ad_boost_suc_time", System.currentTimeMillis() - 31 * 60000L).commit();
        // The first get after expiry still returns the cached ads and the next one a new object,
        // so expiry starts a reload without holding back the current get.
        assertSame(ads, manager.getNativeAd());
        assertNotSame(ads, manager.getNativeAd());
    }

    @Test
    public void failedBoostLoadRetriesOnNextGet() {
        // An empty inventory makes the first load fail and leaves no success time.
        NativeAdsManager.INVENTORY.clear();
        FacebookAdManager manager = FacebookAdManager.getInstance(app);
        assertEquals(BoostState.FAILED, manager.adState);
        assertEquals(-1L, successTime());
        NativeAdsManager.INVENTORY.add(new NativeAd("Ad one", "file:///one.png"));
        // With an ad back, a get after FAILED returns null but starts a load, which reaches LOADED
        // before the next assertion.
        assertNull(manager.getNativeAd());
        assertEquals(BoostState.LOADED, manager.adState);
        // requestNativeAd returns null here, yet the following get already sees the one ad.
        assertNull(manager.requestNativeAd());
        assertEquals(1, manager.getNativeAd().getUniqueNativeAdCount());
    }

    @Test
    public void noBoostLoadForAnotherServicePackage() {
        // A service_pkg other than this app's keeps the manager IDLE; neither construction nor a
        // get starts a load.
        Fixtures.config(app).putString("service_pkg", "com.other.launcher").commit();
        FacebookAdManager manager = FacebookAdManager.getInstance(app);
        assertEquals(BoostState.IDLE, manager.adState);
        assertNull(manager.getNativeAd());
        assertEquals(BoostState.IDLE, manager.adState);
    }

    @Test
    public void retryHandlerFreesALoadStillPendingAfterFiveMinutes() {
        FacebookAdManager manager = FacebookAdManager.getInstance(app);
        // Forces LOADING as if a request hung; time is advanced on the main looper, where the
        // timeout is posted.
        manager.adState = BoostState.LOADING;
        // Four minutes leaves the state LOADING; the fifth minute crosses the timeout and resets
        // it to IDLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(BoostState.LOADING, manager.adState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(BoostState.IDLE, manager.adState);
    }

    @Test
    public void interstitialClickIsRecorded() {
        FbInterstitialListener listener = FbInterstitialListener.getInstance(app);
        // A click records fb_sidebar_chap_click_para with value unknown and clears the held
        // interstitial.
        listener.onAdClicked(FbInterstitialListener.getInterstitialAd());
        assertTrue(Fixtures.recorded("fb_sidebar_chap_click_para", "unknown"));
        assertNull(FbInterstitialListener.getInterstitialAd());
    }
}
