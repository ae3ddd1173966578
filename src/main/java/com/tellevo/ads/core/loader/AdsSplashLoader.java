/*
 * Loads app-open (splash) ads with AppOpenAd: loadAd builds a request and reads the screen size in
 * dp, then AdConfigFetcher receives them along with a callback that runs loadSplashAd, which
 * starts the SDK load. The listener overload adapts its listener into an AppOpenAdLoadCallback and
 * reuses that path.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.ad.listener.OnSplashAdLoadListener;
import com.tellevo.ads.core.internal.AdConfigFetcher;
import com.tellevo.ads.core.internal.SplashLoadCallbackAdapter;

import org.json.JSONObject;

/**
 * @Description 开屏广告加载器
 */
public class AdsSplashLoader {
	public void loadAd(Context context,
							 @NonNull final String adUnitId,
							 @NonNull final AppOpenAd.AppOpenAdLoadCallback loadCallback) {
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

		final int width = context.getResources().getConfiguration().screenWidthDp;
		final int height = context.getResources().getConfiguration().screenHeightDp;

		AdsLog.dTag("Splash", "Ad (%s) request width: %s height: %s", adUnitId, width, height);

		// The width and height sent here are the final values read just above, so a configuration
		// change after this call does not alter what the fetcher receives.
		AdConfigFetcher.fetchAdConfig(adUnitId, 2, width, height, adManagerAdRequest,
				params -> loadSplashAd(context, adUnitId, adManagerAdRequest, loadCallback, params));
	}

	public final void loadSplashAd(Context context, @NonNull String adUnitId, AdManagerAdRequest adManagerAdRequest,
							  AppOpenAd.AppOpenAdLoadCallback loadCallback, JSONObject params) {
		AdsLog.dTag("Splash", "Ad (%s) Loading...", adUnitId);

		AppOpenAd.load(context, adUnitId, adManagerAdRequest, loadCallback);
	}

	public void loadAd(Context context,
					   @NonNull final String adUnitId,
					   @NonNull final OnSplashAdLoadListener onSplashAdLoadListener) {
		// As in the rewarded loader, the adapter is constructed with this loader as well as the
		// unit id and the listener.
		loadAd(context, adUnitId, new SplashLoadCallbackAdapter(this, adUnitId, onSplashAdLoadListener));
	}
}
