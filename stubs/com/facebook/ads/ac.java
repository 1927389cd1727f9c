/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): one native ad.
 */
package com.facebook.ads;

public class ac {
    private final String title;
    private final Image icon;

    public ac(String title, String iconUrl) {
        this.title = title;
        this.icon = new Image(iconUrl);
    }

    /** The title. */
    public String g() {
        return title;
    }

    /** The icon. */
    public Image e() {
        return icon;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** The image's URL. */
        public String a() {
            return url;
        }
    }
}
