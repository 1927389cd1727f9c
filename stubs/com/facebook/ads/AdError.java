/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an ad error
 * under its public name.
 */
package com.facebook.ads;

public class AdError extends h {
    public AdError(int code, String message) {
        super(code, message);
    }
}
