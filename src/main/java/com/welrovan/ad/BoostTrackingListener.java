/*
 * Holds the manager that created it in owner and declares no callback bodies of its own.
 */
package com.welrovan.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Tracking callbacks for one BoostNativeAdManager load; the SDK calls none of them here.
 */
final class BoostTrackingListener implements NativeListener.NativeTrackingListener {
    final BoostNativeAdManager owner;

    BoostTrackingListener(BoostNativeAdManager owner) {
        this.owner = owner;
    }
}
