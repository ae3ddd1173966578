/*
 * Starts a banner load once the SDK reports initialization, holding the MAX request as an
 * OnSdkInitializationListener until then. Before loading, it rechecks the adapter's static init
 * state and the placement id. A failure in either is reported as a MAX error and stops the load.
 * Otherwise it stores a new BannerAdListener and AdsBannerLoader on the adapter, where the
 * listener later reads the loader to hand its view to MAX.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsBannerLoader;

public final class BannerAdLoadTask implements OnSdkInitializationListener {
    public final ApplovinAdapter adapter;
    public final MaxAdViewAdapterListener listener;
    public final MaxAdapterResponseParameters parameters;
    public final Activity activity;

    public BannerAdLoadTask(ApplovinAdapter adapter, MaxAdViewAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity) {
        this.adapter = adapter;
        this.listener = listener;
        this.parameters = parameters;
        this.activity = activity;
    }

    @Override
    public void onInitializeSuccess() {
        // Success of the init callback is not enough on its own. The adapter's static check runs
        // again, and if it fails the load ends with NOT_INITIALIZED.
        if (ApplovinAdapter.isNotInitialized()) {
            MaxAdapterError error = MaxAdapterError.NOT_INITIALIZED;
            ApplovinAdapter.logError(adapter, "Banner Ad Load Failed: " + error);
            listener.onAdViewAdLoadFailed(error);
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        // A null or empty third-party placement id ends the load with INVALID_CONFIGURATION, and
        // no loader is created.
        if (TextUtils.isEmpty(placementId)) {
            final MaxAdapterError error = MaxAdapterError.INVALID_CONFIGURATION;
            ApplovinAdapter.logError(adapter, "Banner Ad Load Failed: " + error);
            listener.onAdViewAdLoadFailed(error);
            return;
        }

        AdsLog.dTag("Applovin", "Banner Ad (%s) Loading...", placementId);
        ApplovinAdapter.log(adapter, "Banner Ad Unit Id: " + parameters.getThirdPartyAdPlacementId());
        ApplovinAdapter.log(adapter, "Banner Ad load server parameters: " + parameters.getServerParameters());
        ApplovinAdapter.log(adapter, "Banner Ad custom parameters: " + parameters.getCustomParameters());
        ApplovinAdapter.log(adapter, "Banner Ad local extra parameters: " + parameters.getLocalExtraParameters());
        ApplovinAdapter.log(adapter, "Banner Ad bidResponse: " + parameters.getBidResponse());
        ApplovinAdapter.log(adapter, "Banner Ad isAgeRestrictedUser: " + parameters.isAgeRestrictedUser());

        // Both fields are set before loadAd so the listener's onAdLoaded finds the loader. Each
        // new load replaces the adapter's previous listener and loader.
        adapter.bannerListener = new BannerAdListener(adapter, placementId, listener);
        adapter.bannerLoader = new AdsBannerLoader(adapter.resolveContext(activity));
        adapter.bannerLoader.loadAd(placementId, AdSize.BANNER, adapter.bannerListener);
    }

    @Override
    public void onInitializeFailed(SdkError sdkInitError) {
        // Init failure is always reported to MAX as NOT_INITIALIZED, and the SDK error is dropped.
        listener.onAdViewAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
    }
}
