/*
 * Relays Google's rewarded load result to the MAX listener of the RewardedAdLoadTask that created
 * it. On success it stores the ad on the task's adapter, attaches a RewardedAdCallback for show
 * events, and only then tells MAX. On failure it maps the Google error, clears the adapter's ad
 * and callback, and reports the mapped error.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;

/**
 * Relays a rewarded load result to MAX through the task that started it, which supplies the
 * adapter and the MAX listener.
 */
public final class RewardedAdLoadResultCallback extends RewardedAdLoadCallback {
    /**
     * Used only in log lines and handed on to the RewardedAdCallback.
     */
    public final String placementId;
    /**
     * Supplies both the adapter whose rewardedAd and rewardStateListener fields are written and
     * the MAX listener that is told the result.
     */
    public final RewardedAdLoadTask parentTask;

    public RewardedAdLoadResultCallback(RewardedAdLoadTask parentTask, String placementId) {
        this.parentTask = parentTask;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdLoaded.", placementId);

        // The ad and its full-screen callback are set on the adapter before MAX hears of the load,
        // so a show right after onRewardedAdLoaded finds both.
        parentTask.adapter.rewardedAd = rewardedAd;
        parentTask.adapter.rewardStateListener = new RewardedAdCallback(parentTask.adapter, placementId, parentTask.listener);
        parentTask.adapter.rewardedAd.setFullScreenContentCallback(parentTask.adapter.rewardStateListener);

        parentTask.listener.onRewardedAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdFailedToLoad: %s", placementId, loadAdError.getMessage());

        // The error is mapped before the fields are cleared, and MAX receives the mapped
        // MaxAdapterError, not Google's LoadAdError.
        final MaxAdapterError adapterError = AdErrorMapper.toMaxAdapterError(loadAdError);
        // Both fields are cleared, so a failed load leaves no earlier ad or callback to show with.
        parentTask.adapter.rewardedAd = null;
        parentTask.adapter.rewardStateListener = null;
        parentTask.listener.onRewardedAdLoadFailed(adapterError);
    }
}
