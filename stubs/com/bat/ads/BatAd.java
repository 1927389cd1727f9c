/*
 * Stand-in for the batch-ad network's SDK (an ad service, not rebuilt here). Its inventory is
 * empty unless a run or a test fills INVENTORY; a load hands out what it holds.
 */
package com.bat.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BatAd {
    public static final List<BatAd> INVENTORY = new ArrayList<BatAd>();

    public final String title;
    public final String iconUrl;
    public final String pkgName;
    public final String marketUrl;
    public final String clickCallbackUrl;
    public final long campId;

    public BatAd(String title, String iconUrl, String pkgName, String marketUrl, String clickCallbackUrl, long campId) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.pkgName = pkgName;
        this.marketUrl = marketUrl;
        this.clickCallbackUrl = clickCallbackUrl;
        this.campId = campId;
    }

    /** A fresh batch: the ads in the inventory. */
    public static List<BatAd> load(Context context) {
        return new ArrayList<BatAd>(INVENTORY);
    }
}
