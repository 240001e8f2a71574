/*
 * Coordinates app-update checks and the prompts that follow them. init stores the context
 * provider, registers onCheckFinished as the UpdateHelper result hook and tracks started and
 * resumed activities in static fields; it must run before getInstance, because the constructor
 * reads that provider. A finished check retries on failure, notifies registered callbacks on the
 * main thread, then shows either a blocking force-update dialog or a delayed pop tip. Checks start
 * from registerListeners, on each app foreground and on each login. pendingForceUpdate carries a
 * force dialog that could not be shown over to the next activity resume.
 */
package com.edu.android.daliketang.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.thirdsdk.helper.AppInfoProvider;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.ActivityProvider;
import com.edu.android.common.module.depend.UpdateDepend;
import com.edu.android.utils.MemoryUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class UpdateManager {
    /**
     * Robust redirect: each method first asks PatchProxy and returns early when a patch handles
     * the call.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Shared main-thread handler for retries and check-over dispatches; a force update clears
     * every message queued on it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a force dialog is due but not yet shown; each activity resume retries it and
     * onForeground skips new checks while it is set.
     */
    private static boolean pendingForceUpdate = false;
    /**
     * Started minus stopped activities across the app; when it drops to zero, foreground_activity
     * is cleared.
     */
    private static int startedActivityCount = 0;
    /**
     * Retries left after failed checks; a successful check resets it to 5.
     */
    private static int retryCountdown = 5;
    /**
     * Last resumed activity, or null once no activity is started; both dialogs use it as their
     * host.
     */
    private static Activity foreground_activity;
    private static AppInfoProvider appContextProvider;

    /**
     * Lets the host veto the force dialog for one activity; a false result keeps the dialog
     * pending instead of dropping it.
     */
    public interface ForceDialogChecker {
        boolean shouldShowForceDialog(Activity activity);
    }

    private ForceDialogChecker dialogChecker;
    /**
     * Activities that already showed the force dialog. Keys are held weakly and per instance, so a
     * recreated activity counts as new.
     */
    Map<Activity, Boolean> shownDialogs = new WeakHashMap<>();
    /**
     * Callbacks are held weakly, so registering does not keep them alive; cleared references are
     * skipped when notifying.
     */
    private List<WeakReference<UpdateDepend.UpdateCallback>> callbacks = new ArrayList<>();
    /**
     * Set by the first finished check and never reset.
     */
    private boolean versionChecked = false;
    private Context appContext;

    public static void init(AppInfoProvider appContextProvider) {
        if (PatchProxy.proxy(new Object[]{appContextProvider}, null, quickRedirect, true, 15730).isSupported) {
            return;
        }
        UpdateManager.appContextProvider = appContextProvider;
        // Every check result, success or failure, comes back through onCheckFinished.
        UpdateHelper.init(UpdateManager.appContextProvider, result -> onCheckFinished(result));
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15745).isSupported) {
                    return;
                }
                // Records the activity before the pending check, so showForceDialog sees it as the
                // host.
                foreground_activity = activity;
                if (pendingForceUpdate) {
                    getInstance().showForceDialog();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15744).isSupported) {
                    return;
                }
                // Example: A starts (1), B starts (2), A stops (1) and foreground_activity stays
                // B; B stops (0) and it becomes null.
                startedActivityCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15746).isSupported) {
                    return;
                }
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    foreground_activity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void onCheckFinished(boolean result) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, 15739).isSupported) {
            return;
        }
        // A failed check is retried after a minute while retries are left
        if (!result && retryCountdown > 0) {
            // Example: from 5, each failure posts a retry that lowers the count; after the fifth
            // retry it is 0, so the next failure posts nothing.
            mainHandler.postDelayed(() -> retryBackgroundCheck(), TimeUnit.SECONDS.toMillis(60));
        }
        if (result) {
            // Only a success restores the full retry budget.
            retryCountdown = 5;
        }
        // Posted so that callbacks and dialogs run on the main thread; this happens after failures
        // as well as successes.
        mainHandler.post(() -> dispatchVersionCheckOver());
        // Deletes old APKs on an io thread 10 seconds after each check, with no result handler
        // attached.
        Completable.create(emitter -> cleanOldApks(emitter)).delay(10000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe();
    }

    private static void retryBackgroundCheck() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 15742).isSupported) {
            return;
        }
        // Rechecks the budget when the delayed retry fires, so a retry that finds 0 starts no
        // check.
        int i = retryCountdown;
        if (i > 0) {
            retryCountdown = i - 1;
            UpdateHelper.getInstance().startBackgroundCheck();
        }
    }

    private static void dispatchVersionCheckOver() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 15741).isSupported) {
            return;
        }
        getInstance().onVersionCheckOver();
    }

    private static void cleanOldApks(CompletableEmitter emitter) throws Exception {
        if (PatchProxy.proxy(new Object[]{emitter}, null, quickRedirect, true, 15740).isSupported) {
            return;
        }
        UpdateHelper.getInstance().deleteOldApks();
    }

    static class SingletonHolder {
        /**
         * Built on the first getInstance call, which therefore needs init to have set
         * appContextProvider.
         */
        static UpdateManager instance = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.instance;
    }

    private UpdateManager() {
        // Throws NullPointerException if init has not run yet.
        this.appContext = appContextProvider.getContext();
    }

    public void setDialogChecker(ForceDialogChecker checker) {
        this.dialogChecker = checker;
    }

    public void registerListeners() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15731).isSupported) {
            return;
        }
        // Checks at once, then again on each app foreground and each login through the listeners
        // registered below.
        UpdateHelper.getInstance().startBackgroundCheck();
        ActivityStack.addForegroundListener(appStateListener);
        ModuleLocator.getInstance(AccountDepend.class).registerAccountListener(new AccountDepend.AccountListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogin() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15747).isSupported) {
                    return;
                }
                Logger.d("UpdateManager", "onLogin");
                UpdateHelper.getInstance().startBackgroundCheck();
            }

            @Override
            public void onLogout() {
            }
        });
    }

    public void addCallback(UpdateDepend.UpdateCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, quickRedirect, false, 15732).isSupported) {
            return;
        }
        // Null callbacks are ignored rather than stored.
        if (callback == null) {
            return;
        }
        callbacks.add(new WeakReference<>(callback));
    }

    private void onVersionCheckOver() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15733).isSupported) {
            return;
        }
        this.versionChecked = true;
        // Callbacks are told the check is over before any dialog decision, whether or not a newer
        // version exists.
        for (WeakReference<UpdateDepend.UpdateCallback> callbackReference : callbacks) {
            if (callbackReference != null) {
                UpdateDepend.UpdateCallback callback = callbackReference.get();
                if (callback != null) {
                    callback.onUpdateFinished();
                }
            }
        }
        boolean isVersionOut = UpdateHelper.getInstance().hasNewerVersion();
        boolean isForceUpdate = UpdateHelper.getInstance().isForceUpdate();
        Logger.d("onVersionCheckOver", "isVersionOut " + isVersionOut + " isForceUpdate " + isForceUpdate);
        // No newer version means no dialog and no pre-download.
        if (!isVersionOut) {
            return;
        }
        if (isForceUpdate) {
            // Drops queued retries and check-over dispatches on mainHandler; the 3-second pop-tip
            // delay uses its own Handler and is not dropped.
            mainHandler.removeCallbacksAndMessages(null);
            showForceDialog();
        } else {
            Logger.d("onVersionCheckOver", "55555555555");
            // With an APK already downloaded, only the tip is scheduled and no pre-download
            // starts.
            if (UpdateHelper.getInstance().hasDownloadedApk()) {
                Logger.d("onVersionCheckOver", "666666666666");
                if (!UpdateHelper.getInstance().hasShownNormalDialog()) {
                    Logger.d("onVersionCheckOver", "77777777777");
                    scheduleDelayedDialog();
                }
                return;
            }
            boolean network_connected = false;
            if (NetworkUtils.a(appContext)) {
                network_connected = true;
            }
            // Both the tip and the pre-download are gated on the normal dialog not yet having been
            // shown.
            if (!UpdateHelper.getInstance().hasShownNormalDialog()) {
                scheduleDelayedDialog();
                // The pre-download starts only when NetworkUtils.a returned true above.
                if (network_connected) {
                    UpdateHelper.getInstance().startPreDownload();
                }
            }
        }
    }

    /**
     * Shows the force dialog only while the app is not in the background and foreground_activity
     * is set. In every other case, except an activity that already showed it, pendingForceUpdate
     * stays true for a later resume.
     */
    private void showForceDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15734).isSupported) {
            return;
        }
        // Reads the shared field once, so every check below uses the same activity.
        Activity topActivity = foreground_activity;
        if (!MemoryUtils.isAppInBackground(appContext)) {
            if (topActivity == null) {
                pendingForceUpdate = true;
                return;
            }
            Boolean shownDialog = shownDialogs.get(topActivity);
            Logger.d("onVersionCheckOver", "1111111111");
            if (shownDialog != null && shownDialog.booleanValue()) {
                return;
            }
            Logger.d("onVersionCheckOver", "222222222");
            // With no checker set, the dialog is always allowed.
            if (dialogChecker != null && !dialogChecker.shouldShowForceDialog(topActivity)) {
                Logger.d("onVersionCheckOver", "333333333");
                pendingForceUpdate = true;
                return;
            }
            if (topActivity.isFinishing() || topActivity.isDestroyed()) {
                pendingForceUpdate = true;
                return;
            }
            Logger.d("onVersionCheckOver", "444444444");
            try {
                UpdateHelper.getInstance().showUpdateDialog(topActivity);
                // The activity is recorded only after a successful show; if showUpdateDialog
                // throws, neither the map nor the flag changes.
                shownDialogs.put(topActivity, true);
                pendingForceUpdate = false;
            } catch (Exception e) {
            }
            return;
        }
        pendingForceUpdate = true;
    }

    private void scheduleDelayedDialog() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15735).isSupported) {
            return;
        }
        // Uses a new Handler, so removeCallbacksAndMessages on mainHandler cannot cancel this
        // 3-second delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showDelayedPopTip(), 3000);
    }

    private static void showDelayedPopTip() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 15738).isSupported) {
            return;
        }
        Activity topActivity = foreground_activity;
        // Checked again when the delay fires, because the foreground activity or the dialog state
        // may have changed in those 3 seconds.
        if (topActivity == null || (topActivity instanceof InstallAppActivity)) {
            return;
        }
        if (UpdateHelper.getInstance().hasShownNormalDialog()) {
            return;
        }
        UpdateHelper.getInstance().showPopTip(foreground_activity, true);
    }

    public void showDialogIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15736).isSupported) {
            return;
        }
        // Hosts the tip on the activity from ActivityProvider, not foreground_activity, and shows
        // it with no delay; it returns if that module is missing.
        ActivityProvider activityProvider = ModuleLocator.getInstance(ActivityProvider.class);
        if (activityProvider == null) {
            return;
        }
        if (UpdateHelper.getInstance().hasShownNormalDialog()) {
            return;
        }
        UpdateHelper.getInstance().showPopTip(activityProvider.getActivity(), true);
    }

    public boolean isVersionChecked() {
        return versionChecked;
    }

    public boolean isVersionOutOfDate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 15737);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Reads the helper's current answer directly and does not wait for a finished check.
        return UpdateHelper.getInstance().hasNewerVersion();
    }

    static ActivityStack.ForegroundListener appStateListener = new ActivityStack.ForegroundListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onForeground() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15749).isSupported) {
                return;
            }
            // While a force dialog is pending, returning to the foreground starts no new check.
            if (!pendingForceUpdate) {
                UpdateHelper.getInstance().startBackgroundCheck();
            }
            Logger.d("UpdateManager", "onAppForeground");
        }

        @Override
        public void onBackground() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15748).isSupported) {
                return;
            }
            Logger.d("UpdateManager", "onAppBackground");
        }
    };
}
