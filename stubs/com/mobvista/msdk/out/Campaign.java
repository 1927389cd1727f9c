/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt here): one campaign.
 */
package com.mobvista.msdk.out;

public class Campaign {
    private final String appName;
    private final String iconUrl;

    public Campaign(String appName, String iconUrl) {
        this.appName = appName;
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
