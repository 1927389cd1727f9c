/*
 * Holds the creating manager in owner; no callback of its own is declared.
 */
package com.welrovan.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Tracking callbacks for one RecentNativeAdManager load; the SDK calls none of them here.
 */
final class RecentTrackingListener implements NativeListener.NativeTrackingListener {
    final RecentNativeAdManager owner;

    RecentTrackingListener(RecentNativeAdManager owner) {
        this.owner = owner;
    }
}
