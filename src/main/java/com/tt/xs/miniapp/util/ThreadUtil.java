/*
 * Dispatches work between the Android main thread and background execution. The UI helpers run a
 * task inline when already on the main looper or post it to MiniAppManager.mainHandler.
 * runOnWorkThread hands main-thread callers to MiniAppExecutors and runs the task inline on any
 * other thread. runOnScheduler wraps an Action in an Observable on the given Scheduler and only
 * logs failures.
 */
package com.tt.xs.miniapp.util;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.Scheduler;
import com.tt.xs.miniapphost.thread.sync.Observable;
import com.tt.xs.miniapphost.thread.sync.Subscriber;

import java.util.concurrent.ThreadFactory;

public class ThreadUtil {
    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it never counts as the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnUiThread(@NonNull Runnable runnable) {
        runOnUiThread(runnable, true);
    }

    /**
     * With force false the runnable is always posted, even from the main thread, so it runs after
     * the current message finishes.
     */
    public static void runOnUiThread(@NonNull Runnable runnable, boolean force) {
        if (isMainThread() && force) {
            runnable.run();
        } else {
            MiniAppManager.mainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // A zero or negative delay falls back to runOnUiThread, which may run the task inline when
        // called on the main thread.
        if (delayMillis <= 0) {
            runOnUiThread(runnable);
        } else {
            MiniAppManager.mainHandler.postDelayed(runnable , delayMillis);
        }
    }

    public static void runOnScheduler(@NonNull Action action, @NonNull Scheduler scheduler) {
        runOnScheduler(action, scheduler, true);
    }

    public static void runOnWorkThread(@NonNull Runnable runnable) {
        if (ThreadUtil.isMainThread()) {
            MiniAppExecutors.getExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnScheduler(@NonNull Action action, @NonNull Scheduler scheduler, boolean retry) {
        // With retry true the action is always scheduled; with retry false only main-thread
        // callers go through the scheduler, and other threads call act() directly.
        if (retry || ThreadUtil.isMainThread()) {
            // Both onSuccess variants discard their result, so callers get no completion signal
            // from this path.
            Observable.create(action).schudleOn(scheduler).subscribe(new Subscriber() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccess(@Nullable Object success) {

                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    AppBrandLogger.eWithThrowable("ThreadUtil", "runOnWorkThread", throwable);
                }
            });
        } else {
            action.act();
        }
    }


    /**
     * Every thread from this factory gets the same name, and demon sets daemon status so these
     * threads do not keep the process alive.
     */
    public static ThreadFactory newThreadFactory(final String name, final boolean demon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(demon);
                return t;
            }
        };
    }
}
