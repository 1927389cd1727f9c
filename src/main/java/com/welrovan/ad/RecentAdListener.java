/*
 * Feeds MobVista load results for the recent slot back into RecentNativeAdManager. onAdLoaded
 * replaces its campaign list and stamps lastLoadTime for the expiry check in getCampaigns, while
 * clicks, errors, frames and impressions are only logged.
 */
package com.welrovan.ad;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener;
import com.p.launcher.util.Slog;

import java.util.List;

final class RecentAdListener implements NativeListener.NativeAdListener
{
    final RecentNativeAdManager owner;

    RecentAdListener(RecentNativeAdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAdClick(Campaign campaign)
    {
		Slog.i("MobVistaRecent","onAdClick");
    }

    @Override
    public final void onAdFramesLoaded(List<Frame> list)
    {
		Slog.i("MobVistaRecent","onAdFramesLoaded");
    }

    @Override
    public final void onAdLoadError(String errorMessage)
    {
		Slog.i("MobVistaRecent","onAdLoadError "+errorMessage);
    }

    @Override
    public final void onAdLoaded(List<Campaign> campaigns,int arg1)
    {
        // A null list keeps the old batch but still resets its age through the timestamp below.
        if (campaigns != null)
            owner.campaigns = campaigns;
		Slog.i("MobVistaRecent","onAdLoaded");
        owner.lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onLoggingImpression(int arg1)
    {
		Slog.i("MobVistaRecent","onLoggingImpression");
    }
}
