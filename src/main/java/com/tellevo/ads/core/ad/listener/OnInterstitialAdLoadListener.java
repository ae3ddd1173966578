/*
 * Callback for an interstitial load, receiving either the loaded AdManagerInterstitialAd or a
 * failure message.
 */
package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * Receives the result of a interstitial load.
 */
public interface OnInterstitialAdLoadListener {
    void onAdLoadSuccess(AdManagerInterstitialAd ad);

    void onAdLoadFailure(String message);
}
