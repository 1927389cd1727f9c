/*
 * Keeps its creating manager in owner and adds no callback bodies.
 */
package com.welrovan.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Tracking callbacks for one SettingNativeAdManager load; the SDK calls none of them here.
 */
final class SettingTrackingListener implements NativeListener.NativeTrackingListener {
    final SettingNativeAdManager owner;

    SettingTrackingListener(SettingNativeAdManager owner) {
        this.owner = owner;
    }
}
