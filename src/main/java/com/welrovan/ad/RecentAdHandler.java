/*
 * Handles the five-minute timeout that RecentAdManager posts as message 1001. If the request is
 * still LOADING, the state goes back to IDLE so the next getNativeAd call can start a new one;
 * other messages are ignored.
 */
package com.welrovan.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class RecentAdHandler extends Handler {
    final RecentAdManager manager;

    RecentAdHandler(RecentAdManager manager) {
        this.manager = manager;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (manager.state == AdState.LOADING) {
                    Log.i(RecentAdManager.TAG, "FAILED、LOADING  sendBroadcast");
                    manager.state = AdState.IDLE;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
