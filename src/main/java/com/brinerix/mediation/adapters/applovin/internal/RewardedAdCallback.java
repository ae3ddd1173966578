/*
 * Relays Google full-screen content events for a rewarded ad to a MAX rewarded listener, much like
 * the interstitial callback, and decides on dismissal whether to grant the reward. The grant
 * depends on rewardGranted or the adapter's always-reward setting, and the reward itself comes
 * from the adapter.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.tellevo.ads.common.log.AdsLog;

public final class RewardedAdCallback
		extends FullScreenContentCallback
{
	public final ApplovinAdapter adapter;
	public final String adUnitId;
	public final MaxRewardedAdapterListener   listener;
	/**
	 * Read only on dismissal; this class never sets it, so it stays false unless set from outside.
	 */
	public boolean rewardGranted;

	public RewardedAdCallback(final ApplovinAdapter adapter,
			final String adUnitId,
			final MaxRewardedAdapterListener listener)
	{
		this.adapter = adapter;
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	@Override
	public final void onAdClicked()
	{
		AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdClicked.", this.adUnitId);
		this.listener.onRewardedAdClicked();
	}

	@Override
	public final void onAdDismissedFullScreenContent()
	{
		AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdDismissedFullScreenContent.", this.adUnitId);
		// On dismissal MAX gets the reward if earned or if the adapter always rewards, and hidden
		// last. MAX 13 has no video started/completed callbacks.
		if(this.rewardGranted || ApplovinAdapter.isRewardUserAlways(adapter))
		{
			// The reward is fetched from the adapter at dismissal time, not when it was earned.
			MaxReward reward = ApplovinAdapter.fetchReward(adapter);
			AdsLog.dTag("Applovin", "Rewarded Ad (%s) onUserRewarded.", this.adUnitId);
			this.listener.onUserRewarded(reward);
		}

		this.listener.onRewardedAdHidden();
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(final AdError adError)
	{
		AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdFailedToShowFullScreenContent: %s", this.adUnitId, adError.getMessage());
		// Show failures become the generic display-failed error; Google's message is only logged.
		this.listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
	}

	@Override
	public final void onAdImpression()
	{
		AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdImpression.", this.adUnitId);
		// The impression, not the shown event, marks the ad displayed for MAX.
		this.listener.onRewardedAdDisplayed();
	}

	@Override
	public final void onAdShowedFullScreenContent()
	{
		AdsLog.dTag("Applovin", "Rewarded Ad (%s) onAdShowedFullScreenContent.", this.adUnitId);
	}
}
