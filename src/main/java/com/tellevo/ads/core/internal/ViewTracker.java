/*
 * Every check runs on the view's message queue through post and postDelayed, so the flag and the
 * tracker list are touched on that thread.
 */
package com.tellevo.ads.core.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each impression tracker once, the first time the view is shown on screen. The check runs
 * once the view is attached, and again every CHECK_DELAY_MS while the view stays hidden.
 */
public final class ViewTracker implements Runnable {
    public static final long CHECK_DELAY_MS = 200;

    public final View view;
    public final List<Runnable> impressionTrackers = new ArrayList<>();
    public boolean tracked;

    public ViewTracker(View view) {
        this.view = view;
        // The first check is only queued here, so trackers added right after construction are
        // still in the list when it runs.
        view.post(this);
    }

    @Override
    public void run() {
        // Once tracked is true it never resets. Later runs return at once, and trackers added
        // afterwards never fire.
        if (tracked) return;
        if (!view.isShown()) {
            // A view that is never shown keeps re-posting this check every 200 ms.
            view.postDelayed(this, CHECK_DELAY_MS);
            return;
        }
        tracked = true;
        for (Runnable tracker : impressionTrackers) {
            tracker.run();
        }
    }
}
