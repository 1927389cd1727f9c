/*
 * Handles message 1001, the load timeout that ChargingPopupAdManager posts after each request.
 */
package com.welrovan.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final  class ChargingPopupHandler extends Handler {
    final ChargingPopupAdManager manager;

    ChargingPopupHandler(ChargingPopupAdManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 1001:
                // A load that already finished is LOADED or FAILED and is left alone; only a
                // still-pending one is reset so that loadAd may run again.
                if(manager.state == AdState.LOADING)
                {
                    Log.i(ChargingPopupAdManager.TAG, "FAILED\u3001LOADING  sendBroadcast");
                    manager.state = AdState.NONE;
                }
                break;
        }
    }
}
