/*
 * Starts a native ad load once the SDK reports initialization. It first rechecks the adapter's
 * static init state and requires a non-empty placement id, and each failure ends with a MAX error.
 * It then creates a NativeAdView on the adapter. That view, the server parameters, the placement
 * id and the MAX listener go to a GoogleNativeAdListener, which serves as the callback for a fresh
 * AdsNativeLoader.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.loader.AdsNativeLoader;

public final class NativeAdLoadTask implements OnSdkInitializationListener {
    public final ApplovinAdapter adapter;
    public final MaxNativeAdAdapterListener listener;
    public final MaxAdapterResponseParameters parameters;
    public final Activity activity;

    public NativeAdLoadTask(ApplovinAdapter adapter, MaxNativeAdAdapterListener listener, MaxAdapterResponseParameters parameters, Activity activity) {
        this.adapter = adapter;
        this.listener = listener;
        this.parameters = parameters;
        this.activity = activity;
    }

    @Override
    public void onInitializeSuccess() {
        // A failing static check reports NOT_INITIALIZED even though this callback signals
        // success.
        if (ApplovinAdapter.isNotInitialized()) {
            MaxAdapterError error = MaxAdapterError.NOT_INITIALIZED;
            ApplovinAdapter.logError(adapter, "Native Ad Load Failed: " + error);
            listener.onNativeAdLoadFailed(error);
            return;
        }

        final String placementId = parameters.getThirdPartyAdPlacementId();
        // A null or empty placement id ends the load with INVALID_CONFIGURATION before any view is
        // created.
        if (TextUtils.isEmpty(placementId)) {
            final MaxAdapterError error = MaxAdapterError.INVALID_CONFIGURATION;
            ApplovinAdapter.logError(adapter, "Native Ad Load Failed: " + error);
            listener.onNativeAdLoadFailed(error);
            return;
        }

        AdsLog.dTag("Applovin", "Native Ad (%s) Loading...", placementId);
        // The view is stored on the adapter before the listener is built, so both refer to the
        // same instance. A new load replaces the previous view.
        adapter.nativeAdView = new NativeAdView(adapter.resolveContext(activity));
        final GoogleNativeAdListener googleListener = new GoogleNativeAdListener(adapter,
                adapter.resolveContext(activity), adapter.nativeAdView, parameters.getServerParameters(), placementId, listener);

        final AdsNativeLoader nativeLoader = new AdsNativeLoader();
        nativeLoader.loadAd(adapter.resolveContext(activity), placementId, googleListener);
    }

    @Override
    public void onInitializeFailed(SdkError sdkInitError) {
        // Init failure always reaches MAX as NOT_INITIALIZED.
        listener.onNativeAdLoadFailed(MaxAdapterError.NOT_INITIALIZED);
    }
}
