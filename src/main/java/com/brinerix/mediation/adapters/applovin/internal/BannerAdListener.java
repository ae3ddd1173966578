/*
 * Relays Google Mobile Ads banner events for one placement to a MAX ad view listener and logs each
 * one under the placement id. The SDK does not pass the loaded view to this listener. It is read
 * from the loader that BannerAdLoadTask stored on the adapter, so that field must be set before
 * loading starts.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsBannerLoader;

public final class BannerAdListener extends AdListener {
    public final String placementId;
    public final MaxAdViewAdapterListener listener;
    public final ApplovinAdapter adapter;

    public BannerAdListener(ApplovinAdapter adapter, String placementId, MaxAdViewAdapterListener listener) {
        this.adapter = adapter;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdsLog.dTag("Applovin", "Banner Ad (%s) onAdLoaded.", placementId);
        // If the adapter's loader has been cleared, MAX never receives a loaded callback for this
        // load.
        AdsBannerLoader bannerLoader = adapter.bannerLoader;
        if (bannerLoader != null) {
            listener.onAdViewAdLoaded(bannerLoader.getView());
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdsLog.dTag("Applovin", "Banner Ad (%s) onAdFailedToLoad: %s", placementId, loadAdError.getMessage());
        // Maps the SDK load error to a MAX error code before the failure is reported.
        final MaxAdapterError adapterError = AdErrorMapper.toMaxAdapterError(loadAdError);

        listener.onAdViewAdLoadFailed(adapterError);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdsLog.dTag("Applovin", "Banner Ad (%s) onAdImpression.", placementId);
        listener.onAdViewAdDisplayed();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdsLog.dTag("Applovin", "Banner Ad (%s) onAdClicked.", placementId);
    }

    /**
     * MAX hears an opened ad as a click. The SDK's own click event above is only logged.
     */
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdsLog.dTag("Applovin", "Banner Ad (%s) onAdOpened.", placementId);
        listener.onAdViewAdClicked();
    }

    /**
     * Closing the opened content is reported to MAX as the ad view collapsing.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        listener.onAdViewAdCollapsed();
    }
}
