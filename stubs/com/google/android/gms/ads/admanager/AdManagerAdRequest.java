// Stand-in for Google Mobile Ads (an ad service this machine cannot reach): an ad request with its custom targeting.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

public class AdManagerAdRequest {
    private final Bundle customTargeting = new Bundle();

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    /**
     * Stand-in plumbing shared by every load: logs the unit and targeting, then answers later on the
     * main looper, failing an empty ad unit id and filling any other.
     */
    public static void standInLoad(String adUnitId, AdManagerAdRequest request, Runnable fill,
            Consumer<LoadAdError> fail) {
        Log.i("Ads", "Ad request for " + adUnitId + ", custom targeting " + request.customTargeting);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a null or empty unit fails and every other unit fills, while the real SDK asks
            // its servers and can fail with no fill or a network error.
            if (adUnitId == null || adUnitId.isEmpty()) {
                fail.accept(new LoadAdError(1, "invalid request", "com.google.android.gms.ads"));
            } else {
                fill.run();
            }
        });
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
