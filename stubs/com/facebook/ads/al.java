/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the cache flags
 * of a load.
 */
package com.facebook.ads;

public enum al {
    e
}
