/*
 * Reports a click by sending a GET to the tracker URL. send queues the request on TaskManager's
 * single background thread and only logs the outcome, so the caller gets no result, and background
 * tasks queued afterwards run after it. get does the blocking HTTP exchange and returns the status
 * to any caller.
 */
package com.tellevo.ads.core.internal;

import android.content.Context;

import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the ad server of a click: one GET of the tracker url on the background thread.
 */
public final class ClickTracker {
    public final Context context;
    public final String url;

    public ClickTracker(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void send() {
        TaskManager.getInstance().runBackground(() -> {
            try {
                // The status is logged only when infoEnabled is set, while a failure is always
                // logged as a warning.
                AdsLog.iTag("NativeAd", "click tracker %s answered %s", url, get(url));
            } catch (IOException e) {
                AdsLog.wTag("NativeAd", "click tracker %s failed: %s", url, e);
            }
        });
    }

    /**
     * GETs url, reads the body away and returns the status code. Call it off the main thread.
     */
    public static int get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; the
            // loop checks for null, and try-with-resources skips closing a null resource.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // The body is read to its end before disconnect, so a 404 returns 404 only after
                // its error page has been drained.
                while (in != null && in.read() != -1) {
                }
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }
}
