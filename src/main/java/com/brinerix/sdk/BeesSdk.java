/*
 * Starts the SDK from the app's manifest meta-data. initialize reads the app id and server URL,
 * sets the two log switches, hands both values to AdConfigFetcher, and then reports to the
 * listener on the calling thread before returning.
 */
package com.brinerix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.brinerix.sdk.common.error.SdkError;
import com.brinerix.sdk.listener.OnSdkInitializationListener;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.core.AdsSdkUtils;
import com.tellevo.ads.core.internal.AdConfigFetcher;

/**
 * The SDK's entry point. The app names its id, and optionally its ad-config server, in its
 * manifest meta-data.
 */
public final class BeesSdk {
    /**
     * These are the meta-data keys that the app sets in its manifest and that the Example writes
     * through setMetaData.
     */
    public static final String META_APP_ID = "com.brinerix.sdk.APP_ID";
    public static final String META_SERVER_URL = "com.brinerix.sdk.SERVER_URL";

    /**
     * Reads the app id and server URL, sets the log switches and reports at once: an empty app id
     * fails, anything else succeeds.
     */
    public static void initialize(Context context, OnSdkInitializationListener listener) {
        String appId = AdsSdkUtils.getMetaDataInApp(context, META_APP_ID);
        AdsLog.debugEnabled = AdsSdkUtils.readVerboseLoggingEnabled();
        AdsLog.infoEnabled = AdsSdkUtils.readInfoLoggingEnabled(appId);
        // The fetcher is configured before the app id is checked, so even an initialization
        // reported as failed leaves the fetcher holding these values.
        AdConfigFetcher.configure(appId, AdsSdkUtils.getMetaDataInApp(context, META_SERVER_URL));

        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
        // fail.
        if (TextUtils.isEmpty(appId)) {
            listener.onInitializeFailed(new SdkError("The app id is missing: set the meta-data " + META_APP_ID + " in the app's manifest."));
            return;
        }
        listener.onInitializeSuccess();
    }
}
