/*
 * Loads Ad Manager interstitial ads in two stages: loadAd builds a request and reads the screen
 * size in dp, then hands both to AdConfigFetcher with a callback that calls loadInterstitialAd,
 * which starts the SDK load. The listener overload wraps its listener in
 * InterstitialLoadCallbackAdapter and then takes the same path.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnInterstitialAdLoadListener;
import com.tellevo.ads.core.internal.InterstitialLoadCallbackAdapter;
import com.tellevo.ads.core.internal.AdConfigFetcher;

import org.json.JSONObject;

/**
 * @Description 插屏广告加载器
 */
public class AdsInterstitialLoader {

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final AdManagerInterstitialAdLoadCallback loadCallback) {
		// One request instance is shared: the fetcher receives it, and the lambda later passes
		// that same object to the SDK load.
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

		// screenWidthDp and screenHeightDp come from the current configuration, so they are in dp
		// rather than pixels and reflect the present orientation.
		final int width = context.getResources().getConfiguration().screenWidthDp;
		final int height = context.getResources().getConfiguration().screenHeightDp;

		AdsLog.dTag("Interstitial", "Ad (%s) request width: %s height: %s", adUnitId, width, height);

		AdConfigFetcher.fetchAdConfig(adUnitId, 3, width, height, adManagerAdRequest, params
				-> loadInterstitialAd(context, adUnitId, adManagerAdRequest, loadCallback, params));
	}

	public final void loadInterstitialAd(Context context, @NonNull String adUnitId, AdManagerAdRequest adManagerAdRequest,
									AdManagerInterstitialAdLoadCallback loadCallback, JSONObject params) {
		AdsLog.dTag("Interstitial", "Ad (%s) Loading...", adUnitId);

		AdManagerInterstitialAd.load(context, adUnitId, adManagerAdRequest, loadCallback);
	}

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final OnInterstitialAdLoadListener onInterstitialAdLoadListener) {
		// The adapter is passed where an AdManagerInterstitialAdLoadCallback is expected, so the
		// SDK reports its load result to the listener through it.
		loadAd(context, adUnitId, new InterstitialLoadCallbackAdapter(adUnitId, onInterstitialAdLoadListener));
	}
}
