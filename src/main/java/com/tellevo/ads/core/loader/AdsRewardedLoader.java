/*
 * Loads rewarded ads: loadAd reads the screen size in dp, builds a request, and hands both to
 * AdConfigFetcher, whose callback calls loadRewardedAd to start the SDK load. The listener
 * overload wraps its listener in RewardedLoadCallbackAdapter and goes through the same path.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnRewardedAdLoadListener;
import com.tellevo.ads.core.internal.AdConfigFetcher;
import com.tellevo.ads.core.internal.RewardedLoadCallbackAdapter;

import org.json.JSONObject;

/**
 * @Description 激励广告
 */
public class AdsRewardedLoader {

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final RewardedAdLoadCallback loadCallback) {
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

		final int width = context.getResources().getConfiguration().screenWidthDp;
		final int height = context.getResources().getConfiguration().screenHeightDp;

		AdsLog.dTag("Rewarded", "Ad (%s) request width: %s height: %s", adUnitId, width, height);

		AdConfigFetcher.fetchAdConfig(adUnitId, 4, width, height, adManagerAdRequest, params
				-> loadRewardedAd(context, adUnitId, adManagerAdRequest, loadCallback, params));
	}

	public final void loadRewardedAd(Context context, @NonNull String adUnitId, AdManagerAdRequest adManagerAdRequest,
								RewardedAdLoadCallback loadCallback, JSONObject params) {
		AdsLog.dTag("Rewarded", "Ad (%s) Loading...", adUnitId);

		// The SDK reports the result through loadCallback, which is the adapter when the listener
		// overload started the load.
		RewardedAd.load(context, adUnitId, adManagerAdRequest, loadCallback);
	}

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final OnRewardedAdLoadListener onRewardedAdLoadListener) {
		// Unlike the interstitial adapter, this adapter also receives this loader instance, in
		// addition to the unit id and the listener.
		loadAd(context, adUnitId, new RewardedLoadCallbackAdapter(this, adUnitId, onRewardedAdLoadListener));
	}
}
