// Stand-in for TTNet's activity monitor of its Chromium base (not served): the activity last resumed and not yet
// destroyed, followed from TTNetInit.tryInitTTNet on.
package com.ttnet.org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class LifeCycleMonitor {
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean registered;

    private LifeCycleMonitor() {
    }

    public static Activity getActivity() {
        return current.get();
    }

    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }
}
