/*
 * Keeps a reference to the manager that created it in owner; it declares no callback bodies.
 */
package com.welrovan.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Tracking callbacks for one MobVistaAdManager load; the SDK calls none of them here.
 */
final class MobVistaTrackingListener implements NativeListener.NativeTrackingListener {
    final MobVistaAdManager owner;

    MobVistaTrackingListener(MobVistaAdManager owner) {
        this.owner = owner;
    }
}
