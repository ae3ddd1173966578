/*
 * Builds an Ad Manager banner view for one unit and size, then loads it only after the ad config
 * fetch for ad type 1 answers. The fetched callback loads the same request object it passed to the
 * fetcher. getView and destroy act on the view from the latest loadAd call.
 */
package com.tellevo.ads.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.internal.AdConfigFetcher;

/**
 * @Description 横幅广告加载器
 */
public class AdsBannerLoader {
	private final Context context;
	private AdManagerAdView adView;

	public AdsBannerLoader(Context context) {
		this.context = context;
	}

	/**
	 * Builds the banner view at once, so getView() has it before the load ends; the view loads only
	 * once the config fetcher calls back.
	 */
	public void loadAd(@NonNull final String adUnitId, @NonNull final AdSize adSize, @NonNull final AdListener adListener) {
		final AdManagerAdRequest adManagerAdRequest = new AdManagerAdRequest.Builder().build();
		final AdManagerAdView view = new AdManagerAdView(context);
		view.setAdUnitId(adUnitId);
		view.setAdSizes(adSize);
		view.setAdListener(adListener);
		// Each call overwrites adView, so getView and destroy only reach the most recent banner.
		adView = view;

		AdsLog.dTag("Banner", "Ad (%s) request width: %s height: %s", adUnitId, adSize.getWidth(), adSize.getHeight());

		// The fetch gets ad type 1 and the size's width and height, e.g. AdSize.BANNER gives 320
		// and 50, as BannerTest's request log expects; the config params are not read here.
		AdConfigFetcher.fetchAdConfig(adUnitId, 1, adSize.getWidth(), adSize.getHeight(), adManagerAdRequest, params -> {
			AdsLog.dTag("Banner", "Ad (%s) Loading...", adUnitId);
			view.loadAd(adManagerAdRequest);
		});
	}

	public AdManagerAdView getView() {
		return adView;
	}

	/**
	 * A destroy before any load, or a second destroy, does nothing because adView is null then.
	 */
	public void destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
