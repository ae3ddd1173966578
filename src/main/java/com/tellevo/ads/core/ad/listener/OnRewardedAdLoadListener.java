/*
 * Callback for a rewarded load, receiving either the RewardedAd or a failure message.
 */
package com.tellevo.ads.core.ad.listener;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Receives the result of a rewarded load.
 */
public interface OnRewardedAdLoadListener {
    void onAdLoadSuccess(RewardedAd ad);

    void onAdLoadFailure(String message);
}
