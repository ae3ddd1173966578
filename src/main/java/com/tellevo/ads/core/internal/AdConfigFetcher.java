/*
 * Fetches an ad unit's config from the SDK's server before a load and merges it into the Google
 * request. BeesSdk.initialize sets appId and serverUrl through configure. Each fetchAdConfig call
 * then makes the HTTP request on TaskManager's background thread, copies the string targeting
 * values into the request, and posts the callback to the main thread. Every failure inside fetch
 * yields an empty JSONObject rather than an exception.
 */
package com.tellevo.ads.core.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.tellevo.ads.common.log.AdsLog;
import com.tellevo.ads.common.task.TaskManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Asks the SDK's ad-config server for an ad unit's config before each load. The answer's
 * "targeting" strings go into the request's custom targeting. Without a server URL, or when the
 * fetch fails, the callback gets an empty config, so the load still happens.
 */
public final class AdConfigFetcher {

    /**
     * Receives the config on the main thread.
     */
    public interface ConfigCallback {
        void onConfig(JSONObject params);
    }

    /**
     * Both start empty, so a fetch before configure finds no URL and returns an empty config;
     * configure may store null from the meta-data, which isEmpty also treats as absent.
     */
    public static volatile String appId = "";
    public static volatile String serverUrl = "";

    public static void configure(String appId, String serverUrl) {
        AdConfigFetcher.appId = appId;
        AdConfigFetcher.serverUrl = serverUrl;
    }

    public static void fetchAdConfig(String adUnitId, int adType, int width, int height,
                                     AdManagerAdRequest request, ConfigCallback callback) {
        // The request is filled on the background thread before the callback is posted, so by the
        // time onConfig runs its custom targeting already holds the server's values.
        TaskManager.getInstance().runBackground(() -> {
            JSONObject config = fetch(adUnitId, adType, width, height);
            JSONObject targeting = config.optJSONObject("targeting");
            if (targeting != null) {
                for (Iterator<String> keys = targeting.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = targeting.opt(key);
                    // Only string values are copied: {"targeting": {"tier": "gold", "n": 3}} adds
                    // tier=gold and skips n.
                    if (value instanceof String) {
                        request.getCustomTargeting().putString(key, (String) value);
                    }
                }
            }
            TaskManager.getInstance().runMainThread(() -> callback.onConfig(config));
        });
    }

    private static JSONObject fetch(String adUnitId, int adType, int width, int height) {
        if (TextUtils.isEmpty(serverUrl)) {
            AdsLog.w("No ad-config server URL; ad (" + adUnitId + ") loads with an empty config.");
            return new JSONObject();
        }
        // For a serverUrl S, unit unit-banner, ad type 1 and size 320×50, this builds
        // S/config?app_id=…&ad_unit_id=unit-banner&ad_type=1&width=320&height=50, with each value
        // encoded by Uri.Builder.
        String url = Uri.parse(serverUrl + "/config").buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("ad_unit_id", adUnitId)
                .appendQueryParameter("ad_type", String.valueOf(adType))
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build().toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    AdsLog.w("Ad config (" + adUnitId + ") answered " + status + "; loading with an empty config.");
                    return new JSONObject();
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    // The body is read in 8 KiB chunks and decoded as UTF-8 as a whole; it must be
                    // a single JSON object, or the catch below returns an empty config.
                    byte[] buffer = new byte[0x2000];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, len);
                    }
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // disconnect runs on every path once the connection is open, including the early
                // return for a status other than 200.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Network, URL and JSON errors are caught alike, so callers of fetch never see an
            // exception.
            AdsLog.w("Ad config (" + adUnitId + ") fetch failed: " + e + "; loading with an empty config.");
            return new JSONObject();
        }
    }
}
