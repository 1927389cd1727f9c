/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt here): the native listeners.
 */
package com.mobvista.msdk.out;

import java.util.List;

public class NativeListener {

    public interface NativeAdListener {
        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdLoadError(String message);

        void onAdLoaded(List<Campaign> campaigns, int count);

        void onLoggingImpression(int type);
    }

    public interface NativeTrackingListener {
    }
}
