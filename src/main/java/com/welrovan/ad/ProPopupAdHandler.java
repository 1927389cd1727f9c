/*
 * Ends a pro-popup ad request that is still LOADING when the timeout message 1001 from
 * ProPopupAdManager arrives. The state goes back to IDLE so the next getNativeAd call can start a
 * new request; other messages are ignored.
 */
package com.welrovan.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProPopupAdHandler extends Handler {
    final ProPopupAdManager manager;

    ProPopupAdHandler(ProPopupAdManager manager) {
        this.manager = manager;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (manager.state == ProPopupAdState.LOADING) {
                    Log.i(ProPopupAdManager.TAG, "FAILED、LOADING  sendBroadcast");
                    manager.state = ProPopupAdState.IDLE;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
