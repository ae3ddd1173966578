/*
 * Adapts Google's rewarded interstitial load callback to the SDK listener. Both results are logged
 * under the "RewardedInterstitial" tag with the unit id, then passed on: the
 * RewardedInterstitialAd object unchanged, or just the error message on failure.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;

/**
 * Hands a rewarded interstitial load result to the app's OnRewardedInterstitialAdLoadListener.
 */
public final class RewardedInterstitialLoadCallbackAdapter extends RewardedInterstitialAdLoadCallback {
    public final String adUnitId;
    public final OnRewardedInterstitialAdLoadListener listener;

    public RewardedInterstitialLoadCallbackAdapter(String adUnitId, OnRewardedInterstitialAdLoadListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        // The superclass method is called first, keeping its behaviour ahead of the SDK's
        // forwarding.
        super.onAdLoaded(ad);
        AdsLog.dTag("RewardedInterstitial", "Ad (%s) onAdLoaded.", adUnitId);
        // No null check guards the listener, so the constructor must receive a real one.
        listener.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("RewardedInterstitial", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // The failure is flattened to LoadAdError.getMessage(); the numeric code never reaches the
        // app here.
        listener.onAdLoadFailure(loadAdError.getMessage());
    }
}
