/*
 * Starts an interstitial load when the SDK reports initialization, using the MAX request
 * parameters captured at construction. It rechecks the adapter's static init state and the
 * placement id, and either failure ends the load with a MAX error. It then logs the request and
 * hands the load to a fresh AdsInterstitialLoader. The loaded ad is not kept here:
 * InterstitialAdLoadCallback receives it along with a reference back to this task and stores it on
 * the adapter.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdkUtils;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsInterstitialLoader;

public final class InterstitialAdLoadTask implements OnSdkInitializationListener {
    public final ApplovinAdapter adapter;
    public final MaxInterstitialAdapterListener listener;
    public final MaxAdapterResponseParameters parameters;
    public final Activity activity;

    public InterstitialAdLoadTask(ApplovinAdapter adapter, MaxInterstitialAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity) {
        this.adapter = adapter;
        this.listener = listener;
        this.parameters = parameters;
        this.activity = activity;
    }

    @Override
    public void onInitializeSuccess() {
        // This check runs even after a successful init callback. If it fails, NOT_INITIALIZED is
        // reported and nothing is loaded.
        if (ApplovinAdapter.isNotInitialized()) {
            final MaxAdapterError error = MaxAdapterError.NOT_INITIALIZED;
            ApplovinAdapter.logError(adapter, "Interstitial Ad Load Failed: " + error);
            listener.onInterstitialAdLoadFailed(error);
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        // A null or empty placement id ends the load with INVALID_CONFIGURATION.
        if (TextUtils.isEmpty(placementId)) {
            final MaxAdapterError error = MaxAdapterError.INVALID_CONFIGURATION;
            ApplovinAdapter.logError(adapter, "Interstitial Ad Load Failed: " + error);
            listener.onInterstitialAdLoadFailed(error);
            return;
        }

        // Whether a bid response is present only changes the log text. The same load call is made
        // either way.
        final boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());
        AdsLog.dTag("Applovin", "Interstitial Ad (%s) Loading...", placementId);
        ApplovinAdapter.log(adapter, "Interstitial Ad Unit Id: " + parameters.getThirdPartyAdPlacementId());
        ApplovinAdapter.log(adapter, "Interstitial Ad load server parameters: " + parameters.getServerParameters());
        ApplovinAdapter.log(adapter, "Interstitial Ad custom parameters: " + parameters.getCustomParameters());
        ApplovinAdapter.log(adapter, "Interstitial Ad local extra parameters: " + parameters.getLocalExtraParameters());
        ApplovinAdapter.log(adapter, "Interstitial Ad bidResponse: " + parameters.getBidResponse());
        ApplovinAdapter.log(adapter, "Interstitial Ad isAgeRestrictedUser: " + parameters.isAgeRestrictedUser());
        ApplovinAdapter.log(adapter, "Interstitial Ad Loading " + (isBiddingAd ? "bidding " : " ") + placementId + "...");

        // The loader is local. The callback is given this task so it can reach the adapter and the
        // MAX listener.
        final AdsInterstitialLoader interstitialLoader = new AdsInterstitialLoader();
        interstitialLoader.loadAd(adapter.resolveContext(activity), placementId, new InterstitialAdLoadCallback(this, placementId));
    }

    @Override
    public void onInitializeFailed(SdkError sdkInitError) {
        // Any init failure maps to NOT_INITIALIZED, and the SDK error is not passed on.
        listener.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
    }
}
