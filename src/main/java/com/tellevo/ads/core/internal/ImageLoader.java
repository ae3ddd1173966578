/*
 * Reports one impression by URL. The constructor builds the impressionTracker runnable once. When
 * it runs, it moves a GET of url to the background thread, logs the answer, and runs onReady only
 * when the status is below 400.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;
import android.text.TextUtils;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;

import java.io.IOException;

/**
 * Loads one impression image of the SDK's own native ad. Its impressionTracker (null for an empty
 * url) is run by the ViewTracker once the ad is on screen: it GETs the url on the background
 * thread, which tells the ad server of the impression, then runs onReady.
 */
public final class ImageLoader {
    public final Context context;
    public final String url;
    public final ViewTracker viewTracker;
    public final Runnable onReady;
    public final Runnable impressionTracker;

    public ImageLoader(Context context, String url, ViewTracker viewTracker, Runnable onReady) {
        this.context = context;
        this.url = url;
        this.viewTracker = viewTracker;
        this.onReady = onReady;
        // An empty or null url leaves impressionTracker null, so anything that runs it or hands it
        // to a ViewTracker has to allow for null.
        this.impressionTracker = TextUtils.isEmpty(url) ? null
                : () -> TaskManager.getInstance().runBackground(this::load);
    }

    private void load() {
        try {
            int status = ClickTracker.get(url);
            AdsLog.iTag("NativeAd", "impression %s answered %s", url, status);
            // Statuses up to 399 count as delivered and run onReady, e.g. 200 or 302. A 400 or 500
            // is only logged, and an IOException is logged without running onReady.
            if (status < 400) {
                onReady.run();
            }
        } catch (IOException e) {
            AdsLog.wTag("NativeAd", "impression %s failed: %s", url, e);
        }
    }
}
