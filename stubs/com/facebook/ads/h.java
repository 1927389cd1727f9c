/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an ad error.
 */
package com.facebook.ads;

public class h {
    private final int code;
    private final String message;

    public h(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
