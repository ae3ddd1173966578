/*
 * Translates the SDK init result into a MAX completion call, passing whatever the adapter's static
 * initStatus holds at that moment. The status itself is set elsewhere, for example by
 * InitStatusListener.
 */
package com.brinerix.mediation.adapters.applovin.internal;

import com.applovin.mediation.adapter.MaxAdapter;
import com.brinerix.mediation.adapters.applovin.ApplovinAdapter;
import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;

public final class SdkInitCompletionListener implements OnSdkInitializationListener {
    public final MaxAdapter.OnCompletionListener completionListener;

    public SdkInitCompletionListener(MaxAdapter.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onInitializeSuccess() {
        completionListener.onCompletion(ApplovinAdapter.initStatus, null);
    }

    @Override
    public void onInitializeFailed(SdkError sdkError) {
        // Only failure carries a message, which is the SDK error's text. Success passes null.
        completionListener.onCompletion(ApplovinAdapter.initStatus, sdkError.getErrorMessage());
    }
}
