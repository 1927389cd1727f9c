/*
 * Takes native-ad callbacks from the MobVista SDK for one MobVistaAdManager and writes the results
 * into its package-visible fields. A load replaces the cached campaigns and stamps lastLoadTime,
 * which the manager's expiry check reads. A click closes the activity held in finishActivityRef.
 * The other callbacks only log.
 */
package com.welrovan.ad;

import android.app.Activity;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;
import com.p.launcher.util.Slog;

import java.util.List;

final class MobVistaAdListener implements NativeListener.NativeAdListener {
    final MobVistaAdManager manager;

    MobVistaAdListener(MobVistaAdManager manager) {
        this.manager = manager;
    }

    public final void onAdClick(Campaign campaign) {
        Slog.i("MobVista_Charging", "onAdClick");
        MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "new_pop_ad_click_channel_para", "mobvista");
        // Both the reference and its target are checked because get() may return null. The
        // reference is then cleared, so a later click does not try to finish the activity again.
        if (this.manager.finishActivityRef != null && this.manager.finishActivityRef.get() != null) {
            Activity finishActivity = this.manager.finishActivityRef.get();
            if (!finishActivity.isFinishing()) {
                finishActivity.finish();
            }
            this.manager.finishActivityRef = null;
        }
    }

    public final void onAdFramesLoaded(List<Frame> list) {
        Slog.i("MobVista_Charging", "onAdFramesLoaded");
    }

    public final void onAdLoadError(String s) {
        Slog.i("MobVista_Charging", "onAdLoadError " + s);
    }

    public final void onAdLoaded(List<Campaign> list, int i) {
        // A null list leaves the previous campaigns in place. The load time is refreshed either
        // way.
        if (list != null) {
            this.manager.campaigns = list;
        }
        Slog.i("MobVista_Charging", "onAdLoaded");
        this.manager.lastLoadTime = System.currentTimeMillis();
    }

    public final void onLoggingImpression(int i) {
        Slog.i("MobVista_Charging", "onLoggingImpression");
    }
}
