/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): one native ad.
 */
package com.facebook.ads;

public class NativeAd {
    private final String title;
    private final Image icon;

    public NativeAd(String title, String iconUrl) {
        this.title = title;
        this.icon = new Image(iconUrl);
    }

    public String getAdTitle() {
        return title;
    }

    public Image getAdIcon() {
        return icon;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** What a load caches of each ad's media; this stand-in caches nothing. */
    public enum MediaCacheFlag {
        ALL
    }
}
