/*
 * Gives the SDK two places to run work, through one shared instance: runMainThread posts to the
 * main looper, and runBackground queues on a single background thread. That thread runs tasks one
 * at a time in the order they were submitted, so a task queued later starts only after earlier
 * ones finish, which callers can use as a barrier.
 */
package com.tellevo.ads.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK work on the main looper or on one shared background thread (network work: config,
 * images, trackers).
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void runMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public void runBackground(Runnable task) {
        background.execute(task);
    }
}
