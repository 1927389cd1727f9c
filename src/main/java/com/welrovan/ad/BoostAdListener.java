/*
 * Receives MobVista native-ad callbacks for one BoostNativeAdManager and writes the results into
 * its package-private fields. A load result replaces the owner's campaign list and stamps
 * lastLoadTime, which the owner's freshness check reads. A click closes the activity the owner
 * holds, and the remaining callbacks only log.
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

final class BoostAdListener implements NativeListener.NativeAdListener
{
    final BoostNativeAdManager owner;

    BoostAdListener(BoostNativeAdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAdClick(Campaign campaign)
    {
		Slog.i("MobVista_BOOST","onAdClick");
		MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "new_pop_ad_click_channel_para", "mobvista");
        // Both checks are needed because the reference may be unset or its activity may already be
        // gone. Clearing it afterwards makes later clicks skip the finish.
        if (owner.activityRef != null && owner.activityRef.get() != null)
        {
            Activity activity = owner.activityRef.get();
            if (!activity.isFinishing())
                activity.finish();
            owner.activityRef = null;
        }
    }

    @Override
    public final void onAdFramesLoaded(List<Frame> list)
    {
		Slog.i("MobVista_BOOST","onAdFramesLoaded");
    }

    @Override
    public final void onAdLoadError(String errorMessage)
    {
		Slog.i("MobVista_BOOST","onAdLoadError "+errorMessage);
    }

    @Override
    public final void onAdLoaded(List<Campaign> campaigns,int arg1)
    {
        // A null list leaves the previous batch in place, but the timestamp below still moves, so
        // that batch counts as fresh again.
        if (campaigns != null)
            owner.campaigns = campaigns;
		Slog.i("MobVista_BOOST","onAdLoaded");
        owner.lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onLoggingImpression(int arg1)
    {
		Slog.i("MobVista_BOOST","onLoggingImpression");
    }
}
