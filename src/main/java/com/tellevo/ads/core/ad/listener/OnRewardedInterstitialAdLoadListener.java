/*
 * Callback for a rewarded interstitial load; the Example records the ad from onAdLoadSuccess and
 * then shows it.
 */
package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * Receives the result of a rewarded interstitial load.
 */
public interface OnRewardedInterstitialAdLoadListener {
    void onAdLoadSuccess(RewardedInterstitialAd ad);

    void onAdLoadFailure(String message);
}
