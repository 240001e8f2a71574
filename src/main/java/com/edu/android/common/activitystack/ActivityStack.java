/*
 * Tracks the app's live activities in creation order and detects when the app as a whole moves
 * between foreground and background. init registers lifecycle callbacks that keep the shared
 * static activities list and foregroundCount up to date, then adds the AppInitHelper state
 * listener. Started and stopped events drive the count, and only its 0-to-1 and 1-to-0 transitions
 * notify ActivityMonitor and the foreground listeners. The query and finish methods read or trim
 * the same list, so init must run before they see anything. Each public method first asks the
 * patch proxy, and a supported result replaces the normal body.
 */
package com.edu.android.common.activitystack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.edu.android.common.helper.AppInitHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;

/**
 * 方便跟踪应用的Activity栈，让每个Activity都可以方便的获得上面Activity的引用
 */
public final class ActivityStack {

    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class's static methods.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Oldest-created activity first, newest last; the last element is treated as the top of the
     * stack. Entries are added in onActivityCreated and removed on destroy or by finishActivities.
     */
    private static LinkedList<Activity> activities = new LinkedList<>();


    /**
     * Number of activities started and not yet stopped; the app counts as foreground while this is
     * above zero.
     */
    private static int foregroundCount = 0;

    /**
     * 应用生命周期辅助类
     *
     */
    public interface ForegroundListener {

        /**
         * 应用进入后台时调用
         */
        void onBackground();

        /**
         * 应用进入前台时调用
         */
        void onForeground();
    }

    /**
     * Receivers of onForeground and onBackground, filled and emptied through the synchronized
     * addForegroundListener and removeForegroundListener.
     */
    static final com.bytedance.common.utility.collection.c<ForegroundListener> listeners = new com.bytedance.common.utility.collection.c<>();

    /**
     * 初始化，用来监听Activity的创建和销毁消息
     *
     * @param application the application
     */
    public static void init(Application application) {
        // When the patch proxy reports the call as supported, no lifecycle callbacks are
        // registered and no listener is added.
        if (PatchProxy.proxy(new Object[]{application}, null, changeRedirect, true, 1341).isSupported) {
            return;
        }
        // Only lifecycle events after this registration are delivered, so activities created
        // before init are never in the list.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeRedirect, false, 1349).isSupported) {
                            return;
                        }
                        // Removing first and then appending moves a re-reported activity to the
                        // tail instead of listing it twice.
                        activities.remove(activity);
                        activities.add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeRedirect, false, 1350).isSupported) {
                            return;
                        }
                        // Only the start that lifts the count from zero signals foreground.
                        // Example: A starts (0 to 1, listeners told), B starts (1 to 2, nothing),
                        // A stops (2 to 1), B stops (1 to 0, onBackground). Null entries in the
                        // listener collection are skipped.
                        if (foregroundCount == 0) {
                            ActivityMonitor.onActivityStart(activity);

                            if (!listeners.a()) {
                                for (ForegroundListener l : listeners) {
                                    if (l != null) {
                                        l.onForeground();
                                    }
                                }
                            }
                        }
                        // Incremented after the check, so the check sees the count from before
                        // this start.
                        foregroundCount++;
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeRedirect, false, 1351).isSupported) {
                            return;
                        }
                        // Decremented before the check, so reaching zero means the last started
                        // activity has just stopped.
                        foregroundCount--;
                        if (foregroundCount == 0) {
                            ActivityMonitor.onActivityStop(activity);

                            if (!listeners.a()) {
                                for (ForegroundListener l : listeners) {
                                    if (l != null) {
                                        l.onBackground();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeRedirect, false, 1352).isSupported) {
                            return;
                        }
                        // Destroyed activities leave the list, so they stop being reported as top;
                        // if finishActivities already removed it, this does nothing.
                        activities.remove(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                                                            Bundle bundle) {

                    }

                }
        );

        // Runs after the callbacks are registered; a null listener from AppInitHelper is ignored
        // by addForegroundListener.
        addForegroundListener(AppInitHelper.getInstance().getStateListener());
    }

    /**
     * 用以返回在指定Activity的前一个Activity
     *
     * @param activity Current Activity instance
     * @return Activity instance or null. If found not null, it is the previous one.
     */
    public static Activity findPreviousActivity(Activity activity) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null,
                changeRedirect, true, 1342);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Walks from the top down; once the given activity is found, the next non-null,
        // non-finishing one below it is returned. Example: list [A, B, C], call with C: B if B is
        // not finishing, otherwise A. If the activity is absent or nothing below it qualifies, the
        // result is null.
        boolean foundCurrent = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (foundCurrent) {
                Activity previous = activities.get(i);
                if (previous != null && !previous.isFinishing())
                    return previous;
            } else if (activities.get(i) == activity) {
                foundCurrent = true;
            }
        }
        return null;
    }

    /**
     * 返回当前Activity，也就是栈顶元素
     *
     * @return Activity instance or null. If found not null, it is stack top.
     */
    public static Activity getTopActivity() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true,
                1343);
        if (result.isSupported) {
            return (Activity) result.result;
        }

        // Null when nothing has been created since init or every tracked activity has been
        // destroyed.
        return !activities.isEmpty() ? activities.getLast() : null;
    }

    /**
     * 获取ActivityStack内的所有activity
     *
     * @return 返回所有的Activity
     */
    public static synchronized Activity[] getActivities() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true,
                1344);
        if (result.isSupported) {
            return (Activity[]) result.result;
        }

        // toArray fills this exactly sized array and returns it, so callers get a new array
        // separate from the list.
        Activity[] activitys = new Activity[activities.size()];
        return activities.toArray(activitys);
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {

        if (PatchProxy.proxy(new Object[0], null, changeRedirect, true,
                1345).isSupported) {
            return;
        }
        // Only asks each activity to finish; entries leave the list later through
        // onActivityDestroyed.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 添加一个应用程序的生命周期监听器
     */
    public static synchronized void addForegroundListener(
            ForegroundListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null,
                changeRedirect, true, 1346).isSupported) {
            return;
        }

        // Null listeners are ignored.
        if (listener != null && !listeners.c(listener)) {
            listeners.a(listener);
        }
    }

    /**
     * 移除应用程序的生命周期监听器
     */
    public static synchronized void removeForegroundListener(
            ForegroundListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, null,
                changeRedirect, true, 1347).isSupported) {
            return;
        }

        if (listener != null) {
            listeners.b(listener);
        }
    }

    //finish activities
    public static void finishActivities(int activityCount) {
        if (PatchProxy.proxy(new Object[]{activityCount}, null, changeRedirect, true, 1348).isSupported) {
            return;
        }
        // Pops activityCount entries from the top and finishes each. The list must hold at least
        // that many, since removeLast on an empty LinkedList throws NoSuchElementException; zero
        // or negative counts do nothing.
        for (int i = 0; i < activityCount; i++) {
            if (activities != null) {
                Activity activityLast = activities.removeLast();
                if (activityLast != null)
                    activityLast.finish();
            }
        }
    }
}
