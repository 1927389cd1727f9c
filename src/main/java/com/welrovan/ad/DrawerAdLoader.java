/*
 * Builds at most two ad entries for the app drawer, each a SuggestAppInfo tagged with an infoType
 * code. getDrawerAdInfos merges ads from two sources chosen by a configured type string, shuffles
 * them and keeps those whose icon loaded. getCtAdInfos and getCampaignAdInfos do the same for
 * CTAdvanceNative ads and MobVista campaigns, and in landscape they return nothing. Every method
 * returns an empty list rather than null when no ad qualifies.
 */
package com.welrovan.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galtanix.model.AdItem;
import com.galtanix.model.BatAdManager;
import com.galtanix.model.CtAdManager;
import com.galtanix.model.MobiOfferService;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.image.load.ImageLoader;
import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.out.Campaign;
import com.p.launcher.AppInfo;
import com.p.launcher.SuggestAppInfo;
import com.p.launcher.util.Slog;
import com.report.crash.CrashReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class DrawerAdLoader {
    private static final String TAG = DrawerAdLoader.class.getName();

    public static final ArrayList<AppInfo> getDrawerAdInfos(Context context){
        ArrayList<AppInfo> reals = new ArrayList<>();

        Slog.i(TAG, "getDrawerAdInfos start");
        // The type string is matched by substring, so one value can enable both sources at once.
        String type = ChargingVersionService.getRecentAdCtr(context);
        ArrayList<AdItem> queueBatAds = new ArrayList<>();
        if( type.contains("bat") ) {
            BatAdManager.getInstance(context).loadAds(true);
            BatAdManager.fillAdItems(BatAdManager.getInstance(context).loadAds(false), queueBatAds);
        }

        ArrayList<AdItem> queueOurAds = new ArrayList<>();
        int adRandomNum = ChargingVersionService.getAdRandomNum(context);
        if( ChargingVersionService.isOtherAllowKKAd(context) && type.contains("our")) {
            try {
                queueOurAds = MobiOfferService.getOffers(context, adRandomNum);
            } catch (JSONException e) {

            }
        }

        ArrayList<AdItem> queue = new ArrayList<>();
        // Math.min caps the bat ads at adRandomNum without overrunning a shorter list. With 5 ads
        // and a limit of 3 the first 3 are kept; with 1 ad and a limit of 3 the 1 ad is kept.
        queue.addAll(queueBatAds.subList(0, Math.min(adRandomNum, queueBatAds.size())));
        queue.addAll(queueOurAds);

        try {
            // A failure here is reported, and the queue still goes through the loop below.
            ClearAdDialogActivity.prepareAds(queue);
        }catch (Exception e) {
            CrashReporter.reportError(context, e);
        }

        // shuffle to make ensure that any ad has equal chance to be displayed in the drawer ad area.
        Collections.shuffle(queue);

        // Walks the shuffled queue until two entries are kept or the queue runs out. Ads without
        // an icon are skipped, so later ones can take their place.
        int i = 0;
        while( reals.size() < 2 && i < queue.size() ){
            AdItem ad = queue.get(i);

            SuggestAppInfo adInfo = new SuggestAppInfo();

            if( !TextUtils.isEmpty(ad.iconUrl) ) {
                ImageLoader.with(context).load(ad.iconUrl).into(adInfo);
            }

            // An entry is kept only if the loader has set the bitmap by the time this check runs.
            if( adInfo.iconBitmap != null ){
                adInfo.title = ad.title;
                adInfo.mBatAd = ad.batAd;
                // Bat ads get 103. Otherwise adType 6 gives 104, adType 8 gives 107 along with its
                // pidHead, and any other type gives 105.
                if( adInfo.mBatAd != null ){
                    adInfo.infoType = 103;
                }else{
                    if( ad.adType == 6 ) {
                        adInfo.infoType = 104;
                    }else if( ad.adType == 8 ){
                        adInfo.infoType = 107;
                        adInfo.mPidHead = ad.pidHead;
                    }else {
                        adInfo.infoType = 105;
                    }
                    adInfo.mOfferSource = ad.offerSource;
                }
                adInfo.mPkgName = ad.pkgName;
                adInfo.mMarketUrl = ad.marketUrl;
                adInfo.mClickCallbackUrl = ad.clickCallbackUrl;

                // Concatenating with an empty string turns campId into a String.
                adInfo.campId = "" + ad.campId;
                reals.add(adInfo);
            }

            i++;
        }

        Slog.i(TAG, "getDrawerAdInfos end");
        return reals;
    }

    public static ArrayList<AppInfo> getCtAdInfos(Context context){
        ArrayList<AppInfo> reals = new ArrayList<>();
        if( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
            return reals;
        }
        // A null list and a list with no usable icon both give an empty result.
        ArrayList<CTAdvanceNative> yeahInfos = CtAdManager.getInstance(context).getNativeAds();
        if( yeahInfos == null ){
            return reals;
        }
        int i = 0;
        while( i < yeahInfos.size() && reals.size() < 2 ){
            CTAdvanceNative yeah = yeahInfos.get(i);
            String iconUrl = yeah.getIconUrl();
            SuggestAppInfo adInfo = new SuggestAppInfo();
            adInfo.title = yeah.getTitle();
            adInfo.mYeahNative = yeah;
            if( !TextUtils.isEmpty(iconUrl) ) {
                ImageLoader.with(context).load(iconUrl).into(adInfo);
            }
            if( adInfo.iconBitmap != null ){
                adInfo.infoType = 108;
                reals.add(adInfo);
            }

            i++;
        }
        return reals;
    }

    public static ArrayList<AppInfo> getCampaignAdInfos(Context context){
        ArrayList<AppInfo> reals = new ArrayList<>();
        if( context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
            return reals;
        }
        // This is the manager's own list, not a copy. It is null when the SDK is off or no batch
        // is held, and asking for it may also start a new load.
        List<Campaign> campaigns = RecentNativeAdManager.getInstance(context).getCampaigns(context);
        if( campaigns == null ){
            return reals;
        }
        int i = 0;
        while( i < campaigns.size() && reals.size() < 2 ){
            Campaign campaign = campaigns.get(i);
            String iconUrl = campaign.getIconUrl();
            SuggestAppInfo adInfo = new SuggestAppInfo();
            adInfo.title = campaign.getAppName();
            adInfo.mCampaign = campaign;
            if( !TextUtils.isEmpty(iconUrl) ) {
                ImageLoader.with(context).load(iconUrl).into(adInfo);
            }
            if( adInfo.iconBitmap != null ){
                adInfo.infoType = 109;
                reals.add(adInfo);
            }
            i++;
        }
        return reals;
    }

}
