/*
 * Forwards a Google rewarded ad load result to the app's OnRewardedAdLoadListener after logging it
 * under the "Rewarded" tag with the unit id. A loaded RewardedAd is handed over as is; a failure
 * becomes only its error message. The loader reference is kept alongside the unit id and listener.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.loader.AdsRewardedLoader;

/**
 * Hands a rewarded load result to the app's OnRewardedAdLoadListener.
 */
public final class RewardedLoadCallbackAdapter extends RewardedAdLoadCallback {
    public final AdsRewardedLoader loader;
    public final String adUnitId;
    public final OnRewardedAdLoadListener listener;

    public RewardedLoadCallbackAdapter(AdsRewardedLoader loader, String adUnitId, OnRewardedAdLoadListener listener) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // The base callback's onAdLoaded runs before the SDK logs and forwards.
        super.onAdLoaded(ad);
        AdsLog.dTag("Rewarded", "Ad (%s) onAdLoaded.", adUnitId);
        // The listener is dereferenced directly, so a null listener would throw here.
        listener.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Rewarded", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // The app sees only the error message text; the LoadAdError code is not passed on.
        listener.onAdLoadFailure(loadAdError.getMessage());
    }
}
