/*
 * Loads a native ad for a unit after fetching its config with ad type 5 and the screen size in dp.
 * A config holding a "native" object is turned into the SDK's own NativeAdImpl through
 * buildNativeAd. Otherwise Google's AdLoader loads a native ad with the same request, and its
 * events are relayed to the one OnNativeAdListener.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImage;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;
import com.tellevo.ads.core.internal.AdAsset;
import com.tellevo.ads.core.internal.AdConfigFetcher;
import com.tellevo.ads.core.internal.HeadlineAsset;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @Description 原生广告加载器
 */
public class AdsNativeLoader {

	/**
	 * A config that holds a "native" object is the SDK's own ad, built off the main thread because
	 * its images download; any other config loads a Google native ad.
	 */
	public void loadAd(Context context, @NonNull final String adUnitId, @NonNull final OnNativeAdListener listener) {
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();

		// The screen size in dp is sent as the requested size, e.g. 320 by 470 on a screen of that
		// size.
		final int width = context.getResources().getConfiguration().screenWidthDp;
		final int height = context.getResources().getConfiguration().screenHeightDp;

		AdsLog.dTag("Native", "Ad (%s) request width: %s height: %s", adUnitId, width, height);

		// The fetcher is handed the request built above, so anything it adds to that request is in
		// place before the Google load uses it.
		AdConfigFetcher.fetchAdConfig(adUnitId, 5, width, height, adManagerAdRequest, params -> {
			final JSONObject nativeConfig = params.optJSONObject("native");
			if (nativeConfig != null) {
				AdsLog.dTag("Native", "Ad (%s) custom Loading...", adUnitId);
				// Building runs on the background thread, and success is then posted back to the
				// main thread, so the listener always gets the custom ad there.
				TaskManager.getInstance().runBackground(() -> {
					final NativeAdImpl nativeAd = buildNativeAd(context, nativeConfig, listener);
					TaskManager.getInstance().runMainThread(() -> listener.onAdLoadSuccess(nativeAd));
				});
			} else {
				// Without a "native" object, e.g. an empty config, the Google path runs with the
				// same request.
				loadGoogleNativeAd(context, adUnitId, adManagerAdRequest, listener);
			}
		});
	}

	/**
	 * The same listener receives the loaded ad through forNativeAd and the failure message,
	 * impression, click, open and close through the AdListener. Failures pass on only the message
	 * text.
	 */
	public final void loadGoogleNativeAd(Context context, @NonNull String adUnitId, AdManagerAdRequest adManagerAdRequest,
										 OnNativeAdListener listener) {
		AdsLog.dTag("Native", "Ad (%s) google Loading...", adUnitId);
		// A new AdLoader is built per call and not kept, so nothing here can cancel or destroy it.
		new AdLoader.Builder(context, adUnitId)
				.forNativeAd(listener::onAdLoadSuccess)
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						listener.onAdLoadFailure(loadAdError.getMessage());
					}

					@Override
					public void onAdImpression() {
						listener.onAdImpression();
					}

					@Override
					public void onAdClicked() {
						listener.onAdClicked();
					}

					@Override
					public void onAdOpened() {
						listener.onAdOpened();
					}

					@Override
					public void onAdClosed() {
						listener.onAdClosed();
					}
				})
				.build()
				.loadAd(adManagerAdRequest);
	}

	/**
	 * Reads the "native" config: headline, assets [{type, value}], icon and image urls (downloaded
	 * here), impression_urls, click_url and click_trackers.
	 */
	public static NativeAdImpl buildNativeAd(Context context, JSONObject config, OnNativeAdListener listener) {
		// The listener is stored on the ad so later events, such as ImageReadyTask's impression,
		// reach the caller.
		final NativeAdImpl nativeAd = new NativeAdImpl();
		nativeAd.listener = listener;
		// has() gates the headline, so a missing key adds none, while a null or non-string value
		// becomes text through optString.
		if (config.has("headline")) nativeAd.headlines.add(new HeadlineAsset(config.optString("headline")));
		final JSONArray assets = config.optJSONArray("assets");
		// A missing "assets" array gives no assets. Each entry's missing "type" reads as 0 and a
		// missing "value" as an empty string.
		for (int i = 0; assets != null && i < assets.length(); i++) {
			final JSONObject asset = assets.optJSONObject(i);
			nativeAd.assets.add(new AdAsset(asset.optInt("type"), asset.optString("value")));
		}
		// Icon and image are built here, on the caller's thread, and stay null when their key is
		// absent.
		if (config.has("icon")) nativeAd.icon = new NativeAdImage(context, config.optString("icon"));
		if (config.has("image")) nativeAd.image = new NativeAdImage(context, config.optString("image"));
		// The "impression_urls" list is stored in imageUrls; like click_trackers, it becomes an
		// empty list, never null, when the array is missing.
		nativeAd.imageUrls = strings(config.optJSONArray("impression_urls"));
		nativeAd.clickTrackers = strings(config.optJSONArray("click_trackers"));
		// The explicit null fallback leaves clickUrl null, not empty, when the key is absent.
		nativeAd.clickUrl = config.optString("click_url", null);
		return nativeAd;
	}

	/**
	 * Copies a JSON array into strings in order, with non-string items turned into text and a null
	 * array giving an empty list.
	 */
	private static ArrayList<String> strings(JSONArray array) {
		final ArrayList<String> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}
