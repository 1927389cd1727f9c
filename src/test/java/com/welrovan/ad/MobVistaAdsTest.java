/*
 * Tests the MobVista campaign managers behind the charging, boost, setting and recent placements.
 * setUp puts three campaigns in the MvNativeHandler inventory and clears the SDK's recorded
 * preloads. Each manager keeps lastLoadTime, which the tests move back by EXPIRED (31 minutes) to
 * force a reload. A use_mobvista_sdk flag in config turns every manager off. Click listeners must
 * finish the activity they were given and drop their reference to it.
 */
package com.welrovan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.welrovan.plauncher.Fixtures;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobVistaAdsTest {
    private static final long EXPIRED = 31 * 60000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
    private Campaign one;
    private Campaign two;

    @Before
    public void setUp() {
        one = new Campaign("One", "file:///one.png");
        two = new Campaign("Two", "file:///two.png");
        MvNativeHandler.INVENTORY.add(one);
        MvNativeHandler.INVENTORY.add(two);
        MvNativeHandler.INVENTORY.add(new Campaign("Three", "file:///three.png"));
        // Clearing here makes preloads.get(0) below this test's own request.
        sdk.preloads.clear();
    }

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    private Activity popup() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void chargingCampaignsArePreloadedAndHandedOutOneAtATime() {
        MobVistaAdManager manager = MobVistaAdManager.getInstance(app);
        // The first preload records a request for MOBVISTA_UNIT_ID, and a second call records
        // nothing more.
        manager.preloadAds(app);
        assertEquals("MOBVISTA_UNIT_ID", sdk.preloads.get(0).get("unit_id"));
        manager.preloadAds(app);
        assertEquals(1, sdk.preloads.size());
        // Campaigns are handed out one per poll, first one and then two. The third poll returns
        // null, and the poll after it starts again at one.
        assertSame(one, manager.pollCampaign(app));
        assertSame(two, manager.pollCampaign(app));
        assertNull(manager.pollCampaign(app));
        assertSame(one, manager.pollCampaign(app));

        Activity popup = popup();
        // Clicking a campaign finishes the registered activity and clears finishActivityRef.
        manager.setFinishActivity(popup);
        new MobVistaAdListener(manager).onAdClick(one);
        assertTrue(popup.isFinishing());
        assertNull(manager.finishActivityRef);
    }

    @Test
    public void chargingCampaignsExpireOrStopWithTheSdk() {
        MobVistaAdManager manager = MobVistaAdManager.getInstance(app);
        manager.preloadAds(app);
        // Once the load is older than the limit, the next poll returns null and the one after
        // gives the first campaign again. With use_mobvista_sdk false, polls return null.
        manager.lastLoadTime -= EXPIRED;
        assertNull(manager.pollCampaign(app));
        assertSame(one, manager.pollCampaign(app));
        Fixtures.config(app).putBoolean("use_mobvista_sdk", false).commit();
        assertNull(manager.pollCampaign(app));
    }

    @Test
    public void noChargingCampaignWithAnEmptyInventory() {
        // With no campaigns, preloading leaves nothing to poll.
        MvNativeHandler.INVENTORY.clear();
        MobVistaAdManager manager = MobVistaAdManager.getInstance(app);
        manager.preloadAds(app);
        assertNull(manager.pollCampaign(app));
    }

    @Test
    public void boostCampaignsArePolledAndAClickClosesThePopup() {
        BoostNativeAdManager manager = BoostNativeAdManager.getInstance(app);
        // The boost manager preloads MOBVISTA_BOOST_UNIT_ID and, after expiry, also returns null
        // once before starting again at the first campaign.
        manager.preloadAd(app);
        assertEquals("MOBVISTA_BOOST_UNIT_ID", sdk.preloads.get(0).get("unit_id"));
        assertSame(one, manager.pollCampaign(app));
        manager.lastLoadTime -= EXPIRED;
        assertNull(manager.pollCampaign(app));
        assertSame(one, manager.pollCampaign(app));

        Activity popup = popup();
        manager.setActivity(popup);
        new BoostAdListener(manager).onAdClick(one);
        assertTrue(popup.isFinishing());
        assertNull(manager.activityRef);
    }

    @Test
    public void settingCampaignsAreReadyOnlyWhenFresh() {
        SettingNativeAdManager manager = SettingNativeAdManager.getInstance(app);
        manager.preloadAd(app);
        assertEquals("MOBVISTA_SETTING_UNIT_ID", sdk.preloads.get(0).get("unit_id"));
        // isAdReady is true for a fresh load. After ageing it reports false once, and the
        // following check is true again.
        assertTrue(manager.isAdReady(app));
        assertSame(one, manager.pollCampaign(app));
        manager.lastLoadTime -= EXPIRED;
        assertFalse(manager.isAdReady(app));
        assertTrue(manager.isAdReady(app));

        Activity popup = popup();
        manager.setActivity(popup);
        new SettingAdListener(manager).onAdClick(one);
        assertTrue(popup.isFinishing());
        assertNull(manager.activityRef);
    }

    @Test
    public void recentCampaignsComeAsABatchAndStayWhileReloading() {
        RecentNativeAdManager manager = RecentNativeAdManager.getInstance(app);
        // The first call only starts loading and returns null, and the next one gives a batch of
        // two. After expiry an equal batch is still returned while lastLoadTime is refreshed to
        // within the limit.
        assertNull(manager.getCampaigns(app));
        List<Campaign> batch = manager.getCampaigns(app);
        assertEquals(2, batch.size());
        manager.lastLoadTime -= EXPIRED;
        assertEquals(batch, manager.getCampaigns(app));
        assertTrue(System.currentTimeMillis() - manager.lastLoadTime < EXPIRED);
        Fixtures.config(app).putBoolean("use_mobvista_sdk", false).commit();
        assertNull(manager.getCampaigns(app));
    }

    @Test
    public void nothingLoadsWhileTheSdkIsOff() {
        // With the SDK flag off before any load, no manager creates a native handler and the
        // setting ad is never ready.
        Fixtures.config(app).putBoolean("use_mobvista_sdk", false).commit();
        SettingNativeAdManager setting = SettingNativeAdManager.getInstance(app);
        setting.preloadAd(app);
        assertFalse(setting.isAdReady(app));
        assertNull(setting.getNativeHandler());
        BoostNativeAdManager boost = BoostNativeAdManager.getInstance(app);
        boost.preloadAd(app);
        assertNull(boost.getNativeHandler());
        MobVistaAdManager charging = MobVistaAdManager.getInstance(app);
        charging.preloadAds(app);
        assertNull(charging.getNativeHandler());
    }
}
