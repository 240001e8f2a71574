/*
 * Tracks how many activities are started across the app, turning the first start into a foreground
 * callback and the last stop into a background callback. It also hands each newly created
 * activity's intent to DeepLinkApi.parseIntent. The single instance comes from getInstance, and
 * register must be called to store the ForegroundCallback and attach the lifecycle hooks to the
 * Application. On Android 10 and later the foreground callback is deferred. It is posted through
 * the activity's decor view or, when there is no decor view, through DeepLinkApi's handler after a
 * delay.
 */
package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * Activity生命周期监听器
 * 用于监听应用前台/后台切换
 */
public class ActivityLifecycleWatcher {

    /**
     * 前台回调接口
     */
    interface ForegroundCallback {
        void onForeground();
        void onBackground();
    }

    /**
     * Read at the moment each notification fires rather than when the notification is posted, so a
     * deferred notification reaches whatever callback is stored by then; while it is null,
     * notifications are dropped.
     */
    private ForegroundCallback callback;

    /**
     * Activity生命周期回调
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Net count of started minus stopped activities, shared by onActivityStarted and
        // onActivityStopped: A starts (1, foreground), B starts (2), A stops (1), B stops (0,
        // background).
        private int startCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity == null) {
                return;
            }
            // 在Activity创建时解析Intent
            DeepLinkApi.parseIntent(activity.getIntent());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startCount++;
            // Only the 0 to 1 transition counts as entering the foreground, so moving between
            // activities inside the app does not notify again.
            if (startCount == 1) {
                // 应用从后台切换到前台
                notifyWhenReady(activity);
            }
        }

        /**
         * 等待界面准备好后再触发回调
         */
        private void notifyWhenReady(final Activity activity) {
            try {
                // Below Android 10 the callback fires synchronously inside onActivityStarted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Android 10以下直接回调
                    if (callback != null) {
                        callback.onForeground();
                    }
                } else {
                    // Android 10及以上通过DecorView延后回调
                    View decorView = null;
                    if (activity != null && activity.getWindow() != null) {
                        decorView = activity.getWindow().getDecorView();
                    }

                    if (decorView != null) {
                        // 通过View.post确保在UI线程执行
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onForeground();
                                }
                            }
                        });
                    } else {
                        // decorView为空时延迟触发
                        notifyAfterDelay();
                    }
                }
            } catch (Throwable t) {
                // Any failure is printed and swallowed so it never leaves the lifecycle callback,
                // but the foreground event for this start is then lost.
                t.printStackTrace();
            }
        }

        private void notifyAfterDelay() {
            // Without a handler the foreground notification for this start is skipped entirely.
            Handler handler = DeepLinkApi.getHandler();
            if (handler == null) {
                return;
            }
            long delayMillis = 500;
            if (DeepLinkDependProvider.getDeepLinkDepend() != null) {
                // A positive delay from the dependency replaces the 500 ms default; zero or a
                // negative value keeps 500.
                long l = DeepLinkDependProvider.getDeepLinkDepend().delayMillis();
                if(l > 0){
                    delayMillis = l;
                }
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onForeground();
                    }
                }
            }, delayMillis);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Activity恢复时不处理
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Activity暂停时不处理
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startCount--;
            // Fires only when the last started activity stops; with no callback stored, the count
            // still drops so later starts are counted correctly.
            if (startCount == 0 && callback != null) {
                // 应用从前台切换到后台
                callback.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // 不处理
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // 不处理
        }
    };

    /**
     * 注册Activity生命周期监听器
     */
    void register(Application application, ForegroundCallback foregroundCallback) {
        // The callback is stored before the hooks are attached, so it is already in place when the
        // first lifecycle event arrives.
        callback = foregroundCallback;
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    static ActivityLifecycleWatcher getInstance() {
        return LifecycleHolder.instance;
    }

    /**
     * The holder class creates the instance only when getInstance is first called, relying on
     * class initialization to construct it once.
     */
    private static class LifecycleHolder {
        static ActivityLifecycleWatcher instance = new ActivityLifecycleWatcher();
    }

    private ActivityLifecycleWatcher() {
    }
}
