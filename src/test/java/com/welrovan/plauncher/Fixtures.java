/*
 * Resets shared test state and builds small test inputs. reset nulls, by reflection, every static
 * field whose type is its own class in the listed ad classes, so each lazily kept instance is made
 * anew in the next test, then empties the four stub inventories. config opens an editor on the
 * preferences named by ChargingVersionService. icon and missingIcon give file: URLs that do or
 * don't load, and recorded searches Robolectric's captured log for one event.
 */
package com.welrovan.plauncher;

import android.content.Context;
import android.content.SharedPreferences;

import com.bat.ads.BatAd;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.NativeAdsManager;
import com.galtanix.util.EventStats;
import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.out.MvNativeHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowLog;

/**
 * Shared test set-up: the app's singletons and the stand-ins' inventories outlive a test, so each
 * test starts from none; configuration, icon files and recorded events.
 */
public final class Fixtures {
    /**
     * Looked up by name, so a renamed or removed class makes Class.forName throw and reset fails
     * for every test that calls it.
     */
    private static final String[] SINGLETONS = {
            "com.galtanix.ads.FacebookAdManager", "com.galtanix.ads.FbInterstitialListener",
            "com.galtanix.ads.LockScreenManager", "com.galtanix.ads.ReferrerStore",
            "com.galtanix.model.BatAdManager", "com.galtanix.model.CtAdManager",
            "com.welrovan.ad.ChargingPopupAdManager", "com.welrovan.ad.ProPopupAdManager",
            "com.welrovan.ad.RecentAdManager", "com.welrovan.ad.MobVistaAdManager",
            "com.welrovan.ad.BoostNativeAdManager", "com.welrovan.ad.SettingNativeAdManager",
            "com.welrovan.ad.RecentNativeAdManager"};

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only fields typed exactly as the declaring class are cleared; a static field of
                // a supertype or any other type keeps its value.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    // Needed for private fields; a static final field would still make set throw
                    // IllegalAccessException.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        NativeAdsManager.INVENTORY.clear();
        MvNativeHandler.INVENTORY.clear();
        BatAd.INVENTORY.clear();
        CTAdvanceNative.INVENTORY.clear();
    }

    public static SharedPreferences.Editor config(Context context) {
        // The caller must apply or commit the returned editor for changes to be stored.
        return context.getSharedPreferences(ChargingVersionService.PREFS_NAME, Context.MODE_MULTI_PROCESS).edit();
    }

    /** A readable PNG icon in dir, as a file: URL. */
    public static String icon(File dir, String name) throws Exception {
        File file = new File(dir, name + ".png");
        // A 4×4 black image written as PNG, replacing any file of the same name.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    /** An icon that can't be read: a file: URL of no file. */
    public static String missingIcon(File dir) {
        // Nothing is written, so the URL fails to load only while dir holds no missing.png.
        return new File(dir, "missing.png").toURI().toString();
    }

    public static boolean recorded(String key, String value) {
        // Matches whole messages only: recorded("a", "b") is true only for a log line exactly
        // "a=b" under EventStats.TAG.
        String message = key + "=" + value;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventStats.TAG)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
