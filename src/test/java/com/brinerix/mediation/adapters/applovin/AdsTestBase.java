/*
 * Base class for Robolectric tests that drive the AppLovin adapter end to end. Before each test it
 * starts the local config server on stubs/ads.json, builds an activity, writes the app id and
 * server URL into its meta-data, and resets the adapter's static init state. Tests then get an
 * adapter initialized through the same call MAX makes. The server is stopped after each test.
 */
package com.brinerix.mediation.adapters.applovin;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.brinerix.example.Example;
import com.tellevo.ads.common.log.AdsLog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import adconfigserver.AdConfigServer;

/**
 * Wires each test as the example does: the config server stand-in on stubs/ads.json, an activity,
 * the app's meta-data, and a fresh (not yet initialized) adapter state. Debug logging is on, so
 * every log format runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
    protected final Example example = new Example();
    protected AdConfigServer server;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        // A fresh server per test keeps each test's request log separate, so server.requests()
        // holds only that test's calls.
        server = AdConfigServer.start(new File("stubs/ads.json"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Example.setMetaData(activity, "test-app", server.baseUrl());
        // Both fields are static and would otherwise carry one test's init result into the next,
        // e.g. letting a later init skip its meta-data check.
        ApplovinAdapter.sdkInitialized.set(false);
        ApplovinAdapter.initStatus = MaxAdapter.InitializationStatus.NOT_INITIALIZED;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A real adapter, initialized by MAX's call; debug logging is switched on after the init. */
    protected ApplovinAdapter initializedAdapter() {
        ApplovinAdapter adapter = new ApplovinAdapter(AppLovinSdk.getInstance(activity));
        // The completion listener is a recording proxy, so "onCompletion(...)" becomes the first
        // entry in example.calls for every test that uses this helper.
        adapter.initialize(Example.parameters(MaxAdapterInitializationParameters.class, null, new Bundle()), activity,
                example.proxy(MaxAdapter.OnCompletionListener.class, "MAX"));
        // Setting it after initialize means init's own debug lines depend on the earlier switch
        // state, while every later load logs at debug level.
        AdsLog.debugEnabled = true;
        return adapter;
    }

    protected static MaxAdapterResponseParameters parameters(String placement, String... serverParameters) {
        // Server parameters are joined with commas into one string for Example.bundle, e.g.
        // "amount=5" and "currency=coins" become "amount=5,currency=coins".
        return Example.parameters(MaxAdapterResponseParameters.class, placement, Example.bundle(String.join(",", serverParameters)));
    }
}
