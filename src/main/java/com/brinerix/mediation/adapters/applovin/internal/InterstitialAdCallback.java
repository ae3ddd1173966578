/*
 * Relays Google full-screen content events for an interstitial to a MAX interstitial listener,
 * logging each with the ad unit ID. Showing is only logged, and display is reported on impression.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.tellevo.ads.common.log.AdsLog;

public final class InterstitialAdCallback
		extends FullScreenContentCallback
{
	public final String                          adUnitId;
	public final MaxInterstitialAdapterListener  listener;

	public InterstitialAdCallback(final String adUnitId, final MaxInterstitialAdapterListener listener)
	{
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	@Override
	public final void onAdClicked()
	{
		AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdClicked.", this.adUnitId);
		this.listener.onInterstitialAdClicked();
	}

	@Override
	public final void onAdDismissedFullScreenContent()
	{
		AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdDismissedFullScreenContent.", this.adUnitId);
		this.listener.onInterstitialAdHidden();
	}

	@Override
	public final void onAdFailedToShowFullScreenContent(final AdError adError)
	{
		AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdFailedToShowFullScreenContent: %s", this.adUnitId, adError.getMessage());
		// Any show failure reaches MAX as the generic display-failed error; Google's message is
		// only logged.
		this.listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
	}

	@Override
	public final void onAdImpression()
	{
		AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdImpression.", this.adUnitId);
		// MAX learns of the display from the impression event, not from the shown event below.
		this.listener.onInterstitialAdDisplayed();
	}

	@Override
	public final void onAdShowedFullScreenContent()
	{
		// Logged only; MAX hears of the display through onAdImpression.
		AdsLog.dTag("Applovin", "Interstitial Ad (%s) onAdShowedFullScreenContent.", this.adUnitId);
	}
}
