/*
 * Bridges Google's Ad Manager interstitial load callback to the SDK's own listener. Each outcome
 * is first logged with the ad unit id and then forwarded: a loaded ad is passed on as is, and a
 * failure is reduced to its message text.
 */
package com.tellevo.ads.core.internal;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;

/**
 * Hands an interstitial load result to the app's OnInterstitialAdLoadListener.
 */
public final class InterstitialLoadCallbackAdapter extends AdManagerInterstitialAdLoadCallback {
    public final String adUnitId;
    public final OnInterstitialAdLoadListener listener;

    public InterstitialLoadCallbackAdapter(String adUnitId, OnInterstitialAdLoadListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd ad) {
        // The base class hook runs before logging and forwarding, so any behaviour it has comes
        // first.
        super.onAdLoaded(ad);
        AdsLog.dTag("Interstitial", "Ad (%s) onAdLoaded.", adUnitId);
        // The listener is called without a null check, so it must be non-null from construction
        // on.
        listener.onAdLoadSuccess(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Interstitial", "Ad (%s) onAdFailedToLoad: %s", adUnitId, loadAdError.getMessage());
        // Only the message string reaches the app; the LoadAdError's code and domain stop here.
        listener.onAdLoadFailure(loadAdError.getMessage());
    }
}
