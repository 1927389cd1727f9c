/*
 * Receives MobVista native-ad callbacks for one SettingNativeAdManager and writes the results into
 * its package-private fields. A load result replaces the owner's campaign list and stamps
 * lastLoadTime, which the owner's freshness checks read. A click closes the activity the owner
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

final class SettingAdListener implements NativeListener.NativeAdListener
{
    final SettingNativeAdManager owner;

    SettingAdListener(SettingNativeAdManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAdClick(Campaign campaign)
    {
		Slog.i("MobVistaSetting","onAdClick");
		MobclickAgentEvent.onEvent(LauncherApplication.getContext(), "new_pop_ad_click_channel_para", "mobvista");
        // The reference may be unset or its activity may already be collected, so both are
        // checked. Setting it to null afterwards makes any later click do nothing here.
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
		Slog.i("MobVistaSetting","onAdFramesLoaded");
    }

    @Override
    public final void onAdLoadError(String errorMessage)
    {
		Slog.i("MobVistaSetting","onAdLoadError "+errorMessage);
    }

    @Override
    public final void onAdLoaded(List<Campaign> campaigns,int arg1)
    {
        // Without a list, the old batch stays, yet lastLoadTime is still renewed below, so that
        // batch is treated as freshly loaded.
        if (campaigns != null)
            owner.campaigns = campaigns;
		Slog.i("MobVistaSetting","onAdLoaded");
        owner.lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onLoggingImpression(int arg1)
    {
		Slog.i("MobVistaSetting","onLoggingImpression");
    }
}
