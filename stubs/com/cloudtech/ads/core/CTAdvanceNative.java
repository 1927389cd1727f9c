/*
 * Stand-in for the CloudTech SDK's native ad (an ad service, not rebuilt here). Its inventory is
 * empty unless a run or a test fills INVENTORY; a load hands out what it holds.
 */
package com.cloudtech.ads.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CTAdvanceNative {
    public static final List<CTAdvanceNative> INVENTORY = new ArrayList<CTAdvanceNative>();

    private final String title;
    private final String iconUrl;

    public CTAdvanceNative(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Loads the native ads in the inventory. */
    public static List<CTAdvanceNative> load(Context context) {
        return new ArrayList<CTAdvanceNative>(INVENTORY);
    }
}
