/*
 * The callback pair for BeesSdk.initialize, which calls exactly one of the two before it returns.
 */
package com.brinerix.sdk.listener;

import com.brinerix.sdk.common.error.SdkError;

/**
 * Receives the outcome of BeesSdk.initialize.
 */
public interface OnSdkInitializationListener {
    void onInitializeSuccess();

    void onInitializeFailed(SdkError sdkError);
}
