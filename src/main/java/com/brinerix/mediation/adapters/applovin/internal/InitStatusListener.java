/*
 * Wraps another init listener and records the SDK init result in the adapter's static state before
 * passing the result on. This order means the wrapped listener already sees the updated status.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapter;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tellevo.ads.common.log.AdsLog;

public final class InitStatusListener implements OnSdkInitializationListener {
    public final OnSdkInitializationListener initListener;

    public InitStatusListener(OnSdkInitializationListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onInitializeSuccess() {
        // The status is set, and the version line logged, only on the first success.
        if (ApplovinAdapter.initStatus != MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS) {
            AdsLog.dTag("Applovin", "Adapter Version: 1.0.5");
            ApplovinAdapter.initStatus = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;
        }
        ApplovinAdapter.sdkInitialized.set(true);
        initListener.onInitializeSuccess();
    }

    @Override
    public void onInitializeFailed(SdkError sdkError) {
        // Failure sets the status but leaves sdkInitialized as it was.
        ApplovinAdapter.initStatus = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
        initListener.onInitializeFailed(sdkError);
    }
}
