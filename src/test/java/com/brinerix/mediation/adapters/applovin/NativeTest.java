/*
 * Checks the adapter's native path end to end against the local config server: an ad unit is
 * loaded through loadNativeAd, rendered into a MaxNativeAdView, and the recorded listener calls in
 * example.calls are compared in order. Two sources of fill are covered. One is a Google native ad
 * (unit-native-google). The other is the SDK's own native ad, whose assets and tracking URLs the
 * server serves (unit-native-custom). Further tests cover teardown through onDestroy, load errors,
 * a NativeAdImpl built straight from JSON, and NativeAdImage downloads that fail or follow a
 * redirect. After initializedAdapter the native calls are read from index 1 on.
 */
package com.brinerix.mediation.adapters.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.brinerix.example.Example;
import com.brinerix.mediation.adapters.applovin.internal.GoogleNativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.sun.net.httpserver.HttpServer;
import com.tellevo.ads.core.ad.listener.OnNativeAdListener;
import com.tellevo.ads.core.ad.nativead.NativeAdImage;
import com.tellevo.ads.core.ad.nativead.NativeAdImpl;
import com.tellevo.ads.core.loader.AdsNativeLoader;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

public class NativeTest extends AdsTestBase {

    /**
     * Loads with the medium template through a recording proxy of the MAX listener, then waits for
     * the load and renders the first loaded ad. It also waits for onNativeAdDisplayed, so every
     * caller starts from an ad that is already shown and has reported its impression.
     */
    private MaxNativeAdView loadAndRender(ApplovinAdapter adapter, String placement) {
        adapter.loadNativeAd(parameters(placement, "template=medium"), activity, example.proxy(MaxNativeAdAdapterListener.class, "MAX"));
        Example.waitFor(() -> example.called("onNativeAdLoaded"));
        MaxNativeAdView view = Example.render(activity, (MaxNativeAd) example.loaded().get(0));
        Example.waitFor(() -> example.called("onNativeAdDisplayed"));
        return view;
    }

    @Test
    public void maxRendersGooglesNativeAdAndHearsItsImpressionAndClickOnce() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxNativeAdView view = loadAndRender(adapter, "unit-native-google");
        view.getCallToActionButton().performClick();
        // The adapter's nativeAdView is the Google view that the MAX view's assets were bound
        // into; the assertSame checks below compare the two sides.
        NativeAdView adView = adapter.nativeAdView;

        assertEquals("onNativeAdLoaded(MaxGoogleNativeAd title=Headline advertiser=Advertiser body=Body cta=Install stars=4.5, Bundle[{creative_id="
                + adapter.nativeAd.getResponseInfo().getResponseId() + "}])", example.calls.get(1));
        assertEquals(Arrays.asList("onNativeAdDisplayed(null)", "onNativeAdClicked()"), example.calls.subList(2, 4));
        // Exactly four calls means the impression and the click were each reported once, with
        // nothing doubled by the Google listener.
        assertEquals(4, example.calls.size());
        assertSame(view.getCallToActionButton(), adView.getCallToActionView());
        assertSame(view.getTitleTextView(), adView.getHeadlineView());
        assertSame(adapter.nativeAd.getMediaContent(), adView.getMediaView().getMediaContent());
        assertTrue(adView.isShown());
        // The first server request is the config lookup, and it must carry this unit's id.
        assertTrue(server.requests().get(0).contains("ad_unit_id=unit-native-google&ad_type=5"));
    }

    @Test
    public void maxRendersTheSdksOwnNativeAdAndTheServerCountsOneImpressionAndOneClick() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxNativeAdView view = loadAndRender(adapter, "unit-native-custom");
        view.getCallToActionButton().performClick();
        // The server counts the click on its own thread, so the test waits for one /click hit and
        // a recorded Clicked call before it asserts.
        Example.waitFor(() -> server.hits("/click") == 1 && example.called("Clicked"));

        // Here the creative id is the fixed bees_ad_id, not a fresh response id as in the Google
        // case.
        assertEquals("onNativeAdLoaded(MaxBeesNativeAd title=Cloud Jumper advertiser=Example Games body=Hop through the clouds to the beat."
                + " cta=Play now stars=4.6, Bundle[{creative_id=bees_ad_id}])", example.calls.get(1));
        assertEquals(Arrays.asList("onNativeAdDisplayed(null)", "onNativeAdClicked()"), example.calls.subList(2, 4));
        MaxNativeAd ad = (MaxNativeAd) example.loaded().get(0);
        // Both images must have real drawables, since they were downloaded from /files on the
        // config server.
        assertNotNull(ad.getIcon().getDrawable());
        assertNotNull(ad.getMainImage().getDrawable());
        // The click opened the unit's landing URL as an activity, which Robolectric's shadow
        // application records.
        assertEquals(server.baseUrl() + "/landing?unit=unit-native-custom",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // Each path must be hit exactly once, so a second impression, a second click or an image
        // downloaded twice fails here.
        for (String path : new String[] {"/config", "/files/icon.png", "/files/main.png", "/impression", "/click"}) {
            assertEquals(path, 1, server.hits(path));
        }
    }

    @Test
    public void onDestroyReleasesTheNativeAdAndItsView() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxNativeAdView view = loadAndRender(adapter, "unit-native-google");
        // Destroying before the click means the click must reach no listener.
        adapter.onDestroy();
        view.getCallToActionButton().performClick();

        assertNull(adapter.nativeAd);
        assertNull(adapter.nativeAdView);
        assertFalse(example.called("Clicked"));
    }

    @Test
    public void nativeLoadErrorsReachMax() {
        ApplovinAdapter adapter = initializedAdapter();
        MaxNativeAdAdapterListener listener = example.proxy(MaxNativeAdAdapterListener.class, "MAX");
        // An empty placement makes the adapter fail the load at once with INVALID_CONFIGURATION.
        adapter.loadNativeAd(parameters(""), activity, listener);
        // Drives the Google listener directly with an empty unit, which the loader rejects with
        // "invalid request"; the listener must turn that into MaxAdapterError 204.
        new AdsNativeLoader().loadAd(activity, "", new GoogleNativeAdListener(adapter, activity, new NativeAdView(activity), null, "", listener));
        // Three calls are expected: the one from initialization plus the two failures.
        Example.waitFor(() -> example.calls.size() == 3);

        assertEquals(Arrays.asList("onNativeAdLoadFailed(" + MaxAdapterError.INVALID_CONFIGURATION + ")",
                "onNativeAdLoadFailed(" + new MaxAdapterError(204, "invalid request") + ")"), example.calls.subList(1, 3));
    }

    @Test
    public void theSdksOwnAdIgnoresEmptyRegistrationsClicksWithoutAUrlAndBadStarRatings() throws Exception {
        OnNativeAdListener listener = example.proxy(OnNativeAdListener.class, "app");
        // The asset value "five" is not a number, so getStarRating must give null instead of
        // failing. The JSON has no click URL, only one impression URL.
        NativeAdImpl ad = AdsNativeLoader.buildNativeAd(activity, new JSONObject("{\"headline\": \"H\", \"assets\": [{\"type\": 4, \"value\": \"five\"}],"
                + " \"impression_urls\": [\"" + server.baseUrl() + "/impression\"]}"), listener);
        View view = new View(activity);
        activity.setContentView(view);
        // Registering with an empty list or with null must not start tracking. The one-second idle
        // gives a stray impression time to show up before the real registration.
        ad.registerView(view, Collections.emptyList());
        ad.registerView(view, null);
        Example.idle(java.time.Duration.ofSeconds(1));
        // Only a non-empty clickable list registers the view, and only then does the impression
        // fire.
        ad.registerView(view, Collections.singletonList(view));
        Example.waitFor(() -> example.called("onAdImpression"));
        // With no click URL, the click must open no activity and report no click, which the
        // asserts below check after a one-second idle.
        view.performClick();
        Example.idle(java.time.Duration.ofSeconds(1));

        assertEquals("H", ad.getHeadline());
        assertNull(ad.getStarRating());
        assertEquals(Arrays.asList("onAdImpression()"), example.calls);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(1, server.hits("/impression"));
    }

    @Test
    public void aFailedImageDownloadGivesTheGrayPlaceholder() {
        // Nothing normally listens on port 1 of the loopback address, so the download fails and
        // the placeholder is used.
        NativeAdImage image = new NativeAdImage(activity, "http://127.0.0.1:1/none.png");

        assertTrue(image.getDrawable() instanceof ShapeDrawable);
        assertEquals(Color.GRAY, ((ShapeDrawable) image.getDrawable()).getPaint().getColor());
        assertEquals(100, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void anImageBehindARedirectIsDownloadedFromWhereItMoved() throws Exception {
        // A second server on a free port answers every path with a 302 redirect to main.png on the
        // config server.
        HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        moved.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Location", server.baseUrl() + "/files/main.png");
            // A length of -1 sends the redirect with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        moved.start();
        try {
            NativeAdImage image = new NativeAdImage(activity, "http://127.0.0.1:" + moved.getAddress().getPort() + "/main.png");

            assertTrue(image.getDrawable() instanceof BitmapDrawable);
            // The one hit on the config server shows the redirect was followed to the new
            // location.
            assertEquals(1, server.hits("/files/main.png"));
        } finally {
            moved.stop(0);
        }
    }
}
