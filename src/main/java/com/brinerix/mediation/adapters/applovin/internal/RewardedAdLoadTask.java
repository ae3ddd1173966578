/*
 * Defers a MAX rewarded load request until the SDK's init callback fires. On success it rechecks
 * the adapter's static init state and the placement id. If either fails, it answers the MAX
 * listener with an error and stops. Otherwise it logs the request and starts a fresh
 * AdsRewardedLoader, whose callback holds this task to reach the adapter and listener.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdkUtils;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsRewardedLoader;

/**
 * Loads a rewarded ad after SDK initialization. The loaded ad is stored by
 * RewardedAdLoadResultCallback, not here.
 */
public final class RewardedAdLoadTask implements OnSdkInitializationListener {
    public final ApplovinAdapter adapter;
    public final MaxRewardedAdapterListener listener;
    public final MaxAdapterResponseParameters parameters;
    public final Activity activity;

    public RewardedAdLoadTask(ApplovinAdapter adapter, MaxRewardedAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity) {
        this.adapter = adapter;
        this.listener = listener;
        this.parameters = parameters;
        this.activity = activity;
    }

    @Override
    public void onInitializeSuccess() {
        // The adapter's own check runs even on a success callback, and failing it ends the load
        // with NOT_INITIALIZED.
        if (ApplovinAdapter.isNotInitialized()) {
            final MaxAdapterError error = MaxAdapterError.NOT_INITIALIZED;
            ApplovinAdapter.logError(adapter, "Rewarded Ad Load Failed: " + error);
            listener.onRewardedAdLoadFailed(error);
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        // TextUtils.isEmpty covers both null and empty ids. Either one ends with
        // INVALID_CONFIGURATION and no load.
        if (TextUtils.isEmpty(placementId)) {
            final MaxAdapterError error = MaxAdapterError.INVALID_CONFIGURATION;
            ApplovinAdapter.logError(adapter, "Rewarded Ad Load Failed: " + error);
            listener.onRewardedAdLoadFailed(error);
            return;
        }

        // A present bid response only adds a word to the debug log. It does not change which load
        // is made.
        final boolean isBiddingAd = AppLovinSdkUtils.isValidString(parameters.getBidResponse());
        AdsLog.dTag("Applovin", "Rewarded Ad " + (isBiddingAd ? "bidding " : " ") + " (%s) Loading...", placementId);
        ApplovinAdapter.log(adapter, "Rewarded Ad Unit Id: " + parameters.getThirdPartyAdPlacementId());
        ApplovinAdapter.log(adapter, "Rewarded Ad load server parameters: " + parameters.getServerParameters());
        ApplovinAdapter.log(adapter, "Rewarded Ad custom parameters: " + parameters.getCustomParameters());
        ApplovinAdapter.log(adapter, "Rewarded Ad local extra parameters: " + parameters.getLocalExtraParameters());
        ApplovinAdapter.log(adapter, "Rewarded Ad bidResponse: " + parameters.getBidResponse());
        ApplovinAdapter.log(adapter, "Rewarded Ad isAgeRestrictedUser: " + parameters.isAgeRestrictedUser());

        final AdsRewardedLoader rewardedLoader = new AdsRewardedLoader();
        // The loader is not kept. The result callback receives this task and the placement id.
        rewardedLoader.loadAd(adapter.resolveContext(activity), placementId, new RewardedAdLoadResultCallback(this, placementId));
    }

    @Override
    public void onInitializeFailed(SdkError sdkInitError) {
        // Every init failure reaches MAX as NOT_INITIALIZED, without the SDK's own error.
        listener.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
    }
}
