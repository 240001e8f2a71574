/*
 * Counts the host app's started activities to tell foreground from background, and replays a
 * pending show of the game when that count rises from zero. The constructor registers the instance
 * for the application's lifecycle callbacks. scheduleResume only sets a flag, and the next start
 * that brings the count to one calls the game's onShow and clears it. The count and the flag are
 * read and written under the instance lock.
 */
package com.tt.xs.miniapp.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.MiniAppManager;

/**
 * Whether the host app is in the foreground (one of its activities started), for a running game: a resume asked for
 * while in the background shows the game again once the host comes back.
 */
public class ForeBackgroundManager implements Application.ActivityLifecycleCallbacks {
    private final MiniAppContext miniAppContext;
    private int startedActivities;
    private boolean resumePending;

    public ForeBackgroundManager(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
        // The count starts at 1 when the context already has a current activity, since that
        // activity's start came before registration and is never counted. Its later stop then
        // brings the count back to 0.
        startedActivities = miniAppContext.getCurrentActivity() != null ? 1 : 0;
        MiniAppManager.getInst().getApplicationContext().registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }

    public synchronized void scheduleResume() {
        resumePending = true;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
        // Only the start that makes the count 1 fires. If a resume is scheduled while two
        // activities are started, the flag stays set until the host goes to 0 and comes back.
        if (startedActivities == 1 && resumePending) {
            resumePending = false;
            miniAppContext.onShow();
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop whose start was not counted can't make the count negative and
        // swallow the next first start.
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
