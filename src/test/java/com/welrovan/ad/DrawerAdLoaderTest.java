/*
 * Tests how drawer suggestions are built from several ad sources. setUp puts three ads in each of
 * three static inventories, each pointing at an icon file in a temporary folder. Offers reach the
 * loader as a JSON array in config, and recent_ad_ctr names which sources to mix. byTitle keys the
 * returned infos by title and asserts each one has an icon bitmap, so an ad whose icon cannot be
 * read must be left out rather than returned without one.
 */
package com.welrovan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bat.ads.BatAd;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.galtanix.model.MobiOfferService;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;
import com.welrovan.plauncher.Fixtures;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class DrawerAdLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File icons;

    @Before
    public void setUp() throws Exception {
        // Icons live in a per-test temporary folder that JUnit deletes after each test.
        icons = folder.getRoot();
        for (int i = 1; i <= 3; i++) {
            // Ad i gets campId i, which the Bat checks compare as a string.
            BatAd.INVENTORY.add(new BatAd("Bat " + i, Fixtures.icon(icons, "bat" + i), "com.bat.app" + i, "market://bat" + i, "http://click/bat" + i, i));
            CTAdvanceNative.INVENTORY.add(new CTAdvanceNative("Ct " + i, Fixtures.icon(icons, "ct" + i)));
            MvNativeHandler.INVENTORY.add(new Campaign("Campaign " + i, Fixtures.icon(icons, "mv" + i)));
        }
    }

    @After
    public void tearDown() throws Exception {
        Fixtures.reset();
    }

    /**
     * Every field is derived from title and adType so assertions can rebuild it. campId is 500
     * plus adType, so type 6 gives 506.
     */
    private JSONObject offer(int adType, String title, String iconUrl) throws Exception {
        return new JSONObject().put("adType", adType).put("title", title).put("iconUrl", iconUrl)
                .put("pidHead", "pid-" + title).put("offerSource", "src-" + title).put("pkgName", "com.offer." + title)
                .put("marketUrl", "market://" + title).put("clickCallbackUrl", "http://click/" + title).put("campId", 500 + adType);
    }

    private void config(String type, String offers) {
        // commit writes before the loader reads the config.
        Fixtures.config(app).putString("recent_ad_ctr", type).putString(MobiOfferService.KEY_OFFERS, offers).commit();
    }

    private Map<String, SuggestAppInfo> byTitle(ArrayList<AppInfo> infos) {
        Map<String, SuggestAppInfo> map = new HashMap<String, SuggestAppInfo>();
        for (AppInfo info : infos) {
            assertNotNull(info.iconBitmap);
            map.put(info.title, (SuggestAppInfo) info);
        }
        return map;
    }

    @Test
    public void drawerAdsMixBatchAdsAndOffers() throws Exception {
        JSONArray offers = new JSONArray().put(offer(6, "Six", Fixtures.icon(icons, "six"))).put(offer(6, "SixToo", Fixtures.icon(icons, "six2")));
        // Bat and our sources together return only two infos out of three Bat ads and two offers,
        // and Bat 3 is never among them. Bat entries get infoType 103 and copy package, click URL
        // and campId from their BatAd. Offers get infoType 104 and their market URL.
        config("bat,our", offers.toString());
        Map<String, SuggestAppInfo> infos = byTitle(DrawerAdLoader.getDrawerAdInfos(app));
        assertEquals(2, infos.size());
        for (SuggestAppInfo info : infos.values()) {
            if (info.mBatAd != null) {
                assertEquals(103, info.infoType);
                assertEquals(info.mBatAd.pkgName, info.mPkgName);
                assertEquals(info.mBatAd.clickCallbackUrl, info.mClickCallbackUrl);
                assertEquals("" + info.mBatAd.campId, info.campId);
            } else {
                assertEquals(104, info.infoType);
                assertEquals("market://" + info.title, info.mMarketUrl);
                assertEquals("506", info.campId);
            }
        }
        assertTrue(infos.keySet().toString(), !infos.containsKey("Bat 3"));
    }

    @Test
    public void offerTypesAndUnreadableIcons() throws Exception {
        JSONArray offers = new JSONArray().put(offer(8, "Eight", Fixtures.icon(icons, "eight")))
                .put(offer(3, "Three", Fixtures.icon(icons, "three"))).put(offer(6, "Six", Fixtures.missingIcon(icons)));
        config("our", offers.toString());
        // Of three offers, the type-6 one with a missing icon file is dropped. Type 8 becomes
        // infoType 107 and keeps its pidHead, and type 3 becomes 105 and keeps its offerSource.
        Fixtures.config(app).putInt("ad_random_num", 3).commit();
        Map<String, SuggestAppInfo> infos = byTitle(DrawerAdLoader.getDrawerAdInfos(app));
        assertEquals(2, infos.size());
        assertEquals(107, infos.get("Eight").infoType);
        assertEquals("pid-Eight", infos.get("Eight").mPidHead);
        assertEquals(105, infos.get("Three").infoType);
        assertEquals("src-Three", infos.get("Three").mOfferSource);
    }

    @Test
    public void malformedOffersLeaveTheBatchAds() {
        // An offer list that is not valid JSON does not fail the load. Whatever comes back is
        // Bat-only, with infoType 103.
        config("bat,our", "{not json");
        for (SuggestAppInfo info : byTitle(DrawerAdLoader.getDrawerAdInfos(app)).values()) {
            assertEquals(103, info.infoType);
        }
    }

    @Test
    public void cloudTechAndCampaignAds() {
        // Two of the three CloudTech ads are returned, typed 108. The first campaign call returns
        // an empty list and only the second yields two campaigns, typed 109.
        Map<String, SuggestAppInfo> ct = byTitle(DrawerAdLoader.getCtAdInfos(app));
        assertEquals(2, ct.size());
        assertEquals(108, ct.get("Ct 1").infoType);
        assertTrue(DrawerAdLoader.getCampaignAdInfos(app).isEmpty());
        Map<String, SuggestAppInfo> campaigns = byTitle(DrawerAdLoader.getCampaignAdInfos(app));
        assertEquals(2, campaigns.size());
        assertEquals(109, campaigns.get("Campaign 2").infoType);
    }

    @Test
    public void noCloudTechAdsWhenNoneAreHeld() {
        // An empty CloudTech inventory gives an empty list, not null.
        CTAdvanceNative.INVENTORY.clear();
        assertTrue(DrawerAdLoader.getCtAdInfos(app).isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void noCloudTechOrCampaignAdsInLandscape() {
        // Landscape returns nothing from either source, even on the second campaign call that
        // yields results in portrait.
        assertTrue(DrawerAdLoader.getCtAdInfos(app).isEmpty());
        DrawerAdLoader.getCampaignAdInfos(app);
        assertTrue(DrawerAdLoader.getCampaignAdInfos(app).isEmpty());
    }
}
