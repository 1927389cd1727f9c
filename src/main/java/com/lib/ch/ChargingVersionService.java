/*
 * Every getter opens the file in multi-process mode and returns the stored value or a built-in
 * default, so an empty file still yields a full configuration. Placement ids default to "-1",
 * counts to 2, minute intervals to 30 and feature flags to true.
 */
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's ad and charging configuration, kept in the preferences file "charging_version_name"
 * (each value under its own key) and read here with its default.
 */
public final class ChargingVersionService {
    public static final String PREFS_NAME = "charging_version_name";

    /**
     * MODE_MULTI_PROCESS makes the file be reread when another process has changed it, so values
     * written in one process reach readers in another.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static String getBoosterFBPid(Context context) {
        // Returns the string "-1", never null, when nothing is stored; the other pid getters do
        // the same.
        return prefs(context).getString("booster_fb_pid", "-1");
    }

    public static String getChargingPopFBPid(Context context) {
        return prefs(context).getString("charging_pop_fb_pid", "-1");
    }

    public static String getFBProPopupPid(Context context) {
        return prefs(context).getString("fb_pro_popup_pid", "-1");
    }

    public static String getRecentFBPid(Context context) {
        return prefs(context).getString("recent_fb_pid", "-1");
    }

    public static int getFBAdReqNum(Context context) {
        // A value stored under this key with a non-int type makes getInt throw ClassCastException;
        // the other typed getters behave alike.
        return prefs(context).getInt("fb_ad_req_num", 2);
    }

    /** Minutes after which a loaded ad is reloaded. */
    public static int getFBAdIntermit(Context context) {
        // The test ages the boost success time by 31 minutes to cross this 30-minute default.
        return prefs(context).getInt("fb_ad_intermit", 30);
    }

    /** Minutes that a saved referrer stays in ReferrerStore's cache. */
    public static int get302OfferCacheInterval(Context context) {
        return prefs(context).getInt("offer_302_cache_interval", 30);
    }

    public static int getShowChargingAdInterval(Context context) {
        return prefs(context).getInt("show_charging_ad_interval", 30);
    }

    public static int getAdRandomNum(Context context) {
        return prefs(context).getInt("ad_random_num", 2);
    }

    /** True when the configured service package is this app's; none configured counts as this app. */
    public static boolean isMatchServicePkg(Context context) {
        String packageName = context.getPackageName();
        // With no service_pkg stored, the default is this package name itself, so the two are
        // equal; a stored other name such as com.other.launcher gives false.
        return TextUtils.equals(prefs(context).getString("service_pkg", packageName), packageName);
    }

    public static boolean isUseMobVistaSdk(Context context) {
        return prefs(context).getBoolean("use_mobvista_sdk", true);
    }

    public static boolean isShowChargingInOtherLauncher(Context context) {
        return prefs(context).getBoolean("show_charging_in_other_launcher", true);
    }

    public static boolean isOtherAllowKKAd(Context context) {
        return prefs(context).getBoolean("other_allow_kk_ad", true);
    }

    /** Which drawer ad sources are on: "bat" for batch ads, "our" for the app's own offers. */
    public static String getRecentAdCtr(Context context) {
        // The value is one comma-separated string; the default turns both sources on.
        return prefs(context).getString("recent_ad_ctr", "bat,our");
    }
}
