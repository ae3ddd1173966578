/*
 * Receives the result of an interstitial load started by InterstitialAdLoadTask. It either stores
 * the ad on the adapter or clears it, then reports the outcome to the task's MAX listener.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;

public final class InterstitialAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final String placementId;
    public final InterstitialAdLoadTask parentTask;

    public InterstitialAdLoadCallback(InterstitialAdLoadTask parentTask, String placementId) {
        this.parentTask = parentTask;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdLoaded.", placementId);

        parentTask.adapter.interstitialAd = interstitialAd;
        // The full-screen callback is attached before MAX hears of the load. Display events from a
        // later show are then routed to the same MAX listener.
        parentTask.adapter.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(placementId, parentTask.listener));

        parentTask.listener.onInterstitialAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdFailedToLoad: %s", placementId, loadAdError.getMessage());

        final MaxAdapterError adapterError = AdErrorMapper.toMaxAdapterError(loadAdError);
        // Clearing the field keeps an ad from an earlier load from staying on the adapter after
        // this load fails.
        parentTask.adapter.interstitialAd = null;
        parentTask.listener.onInterstitialAdLoadFailed(adapterError);
    }
}
