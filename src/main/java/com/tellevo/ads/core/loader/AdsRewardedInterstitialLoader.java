/*
 * Loads rewarded interstitial ads through the same two-stage flow as the other loaders. The public
 * listener entry wraps its listener in an adapter, requestRewardedInterstitialAd builds the
 * request and reads the screen size, and the fetcher's callback calls loadRewardedInterstitialAd,
 * which starts the SDK load. Unlike the interstitial loader, the request-building step accepts
 * only the adapter type, so a plain SDK callback can enter only at the final load step.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedInterstitialAdLoadListener;
import com.tellevo.ads.core.internal.AdConfigFetcher;
import com.tellevo.ads.core.internal.RewardedInterstitialLoadCallbackAdapter;

import org.json.JSONObject;

/**
 * @Description 激励插屏广告加载器
 */
public class AdsRewardedInterstitialLoader {

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final OnRewardedInterstitialAdLoadListener onRewardedInterstitialAdLoadListener) {
		requestRewardedInterstitialAd(context, adUnitId, new RewardedInterstitialLoadCallbackAdapter(adUnitId, onRewardedInterstitialAdLoadListener));
	}

	public final void requestRewardedInterstitialAd(Context context, @NonNull String adUnitId, RewardedInterstitialLoadCallbackAdapter loadCallback) {
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

		final int width = context.getResources().getConfiguration().screenWidthDp;
		final int height = context.getResources().getConfiguration().screenHeightDp;

		AdsLog.dTag("RewardedInterstitial", "Ad (%s) request width: %s height: %s", adUnitId, width, height);

		// The load is deferred into the fetcher's callback, so nothing reaches the SDK unless
		// AdConfigFetcher calls it back; the lambda captures the context, the request and the
		// adapter.
		AdConfigFetcher.fetchAdConfig(adUnitId, 6, width, height, adManagerAdRequest, params
				-> loadRewardedInterstitialAd(context, adUnitId, adManagerAdRequest, loadCallback, params));
	}

	public final void loadRewardedInterstitialAd(Context context, @NonNull String adUnitId, AdManagerAdRequest adManagerAdRequest,
											RewardedInterstitialAdLoadCallback loadCallback, JSONObject params) {
		AdsLog.dTag("RewardedInterstitial", "Ad (%s) Loading...", adUnitId);

		RewardedInterstitialAd.load(context, adUnitId, adManagerAdRequest, loadCallback);
	}
}
