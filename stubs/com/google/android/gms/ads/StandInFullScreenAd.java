// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): the stand-in's own base that loads and shows the full-screen ads.
package com.google.android.gms.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInFullScreenAd {
    /**
     * The reward is fixed at 1 of type reward here, while the real SDK reports what the ad unit
     * grants.
     */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected static <T extends StandInFullScreenAd> void startLoad(T ad, AdManagerAdRequest request,
            AdLoadCallback<T> loadCallback) {
        AdManagerAdRequest.standInLoad(ad.adUnitId, request, () -> loadCallback.onAdLoaded(ad),
                loadCallback::onAdFailedToLoad);
    }

    /** Shows at once; rewardListener (null for non-rewarded kinds) gets the reward. */
    protected void showAd(OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        // Show, impression, reward and dismiss all run at once here, while the real SDK opens a
        // full-screen activity and reports dismiss only when the user closes it.
        shown = true;
        // The callback is read before each event, since the app may clear it during one.
        if (callback != null) callback.onAdShowedFullScreenContent();
        if (callback != null) callback.onAdImpression();
        if (rewardListener != null) rewardListener.onUserEarnedReward(REWARD);
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
