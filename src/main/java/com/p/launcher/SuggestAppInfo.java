/*
 * Holds one field per ad source, each defaulting to null. Unlike the long in AdItem, campId is a
 * String here, so copying between them needs a conversion.
 */
package com.p.launcher;

import com.bat.ads.BatAd;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.out.Campaign;

/**
 * A suggested app from an ad; infoType tells which kind of ad it came from.
 */
public class SuggestAppInfo extends AppInfo {
    public int infoType;
    public NativeAd mNativeAdWeak;
    public BatAd mBatAd;
    public String mPidHead;
    public String mOfferSource;
    public String mPkgName;
    public String mMarketUrl;
    public String mClickCallbackUrl;
    public String campId;
    public CTAdvanceNative mYeahNative;
    public Campaign mCampaign;
}
