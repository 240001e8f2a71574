/*
 * Application class that sets up the process at start and supplies an app-wide toast.
 * attachBaseContext stores the singleton and process info. onCreate then initializes logging,
 * activity tracking, settings, caches and third-party helpers in a fixed order, gating helper
 * setup for one flavor on the privacy check. A lambda passed to n.a forwards toast arguments to
 * showToast, which draws a PopupWindow over an anchor view or the top activity and falls back to a
 * system Toast. A main-thread Handler times the popup's dismissal.
 */
package com.edu.android.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.n;
import com.bytedance.mira.a_2;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.helper.CacheManager;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.helper.SettingsHelper;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.thirdsdk.ThirdSdkManager;
import com.edu.android.common.thirdsdk.helper.CrashMonitor;
import com.edu.android.common.thirdsdk.helper.LottieMonitor;
import com.edu.android.common.thirdsdk.helper.PluginInitializer;
import com.edu.android.common.thirdsdk.helper.PrivacyProtectionChecker;
import com.edu.android.common.widget.CustomToastView;
import com.edu.android.daliketang.R;
import com.edu.android.utils.AppContextHolder;
import com.edu.android.utils.AssetUtils;
import com.edu.android.utils.logging.MonitorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.k;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class BaseApplication extends Application {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set in onCreate from getApplicationContext and null before that; volatile so other threads
     * see the write.
     */
    public static volatile Context appContext;
    /** The same context under the name the Kotlin callers read. */
    public static volatile Context applicationContext;

    /**
     * Assigned in attachBaseContext, so getInstance returns null only before the framework
     * attaches the context.
     */
    @SuppressLint({"CI_StaticFieldLeak"})
    protected static BaseApplication instance;

    /**
     * Holds the result of k.b for this process and is fixed in attachBaseContext, which runs
     * before onCreate reads it.
     */
    protected boolean isMainProcess = false;

    protected String processName;

    // while true, the custom toast callback swallows toasts
    private static boolean foreground = true;
    /**
     * Registered with ActivityStack in onCreate; its two callbacks are the only writers of
     * foreground.
     */
    static ActivityStack.ForegroundListener
            foregroundListener = new ActivityStack.ForegroundListener() {
                public static ChangeQuickRedirect changeRedirect;
                @Override
                public void onBackground() {
                    if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1028).isSupported) {
                        return;
                    }
                    BaseApplication.foreground = true;
                }

                @Override
                public void onForeground() {
                    if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1029).isSupported) {
                        return;
                    }
                    BaseApplication.foreground = false;
                }
            };

    /**
     * Held weakly so it does not keep a view alive. showToast centers the popup on it while its
     * referent exists, and otherwise on the top activity's decor view.
     */
    public WeakReference<View> anchorView;

    /**
     * Clears the anchor only while it still points at the given view, so a dialog that closes
     * leaves a later dialog's anchor in place.
     */
    public void clearAnchorView(View view) {
        if (anchorView != null && anchorView.get() == view) {
            anchorView.clear();
        }
    }

    /**
     * The popup currently shown, or null; a new toast dismisses the previous one first.
     */
    private PopupWindow toastPopup;

    /**
     * Posted with a delay after each popup is shown. dismissToast and showToast remove it when
     * they close a popup early.
     */
    private Runnable dismissToastTask=this::hideToastPopup;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getInst() {
        return getInstance();
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base},this,changeRedirect,false,1017).isSupported){
            return;
        }else{
            super.attachBaseContext(base);
            // MultiDex.install runs right after the base context is attached so classes in
            // secondary dex files can load for the setup that follows.
            MultiDex.install(this);
            instance = this;
            // Main-process-only monitors start here, before onCreate.
            this.isMainProcess = k.b(this);
            if (this.isMainProcess) {
                AppLaunchMonitor.INSTANCE.attachToApplication(this);
                CrashMonitor.Companion.init(this);
            }

            this.processName = k.c(this);
            a_2.a((Context) this);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1018).isSupported) {
            return;
        } else {
            // The timestamp is saved before super.onCreate and all other setup in this method.
            if (this.isMainProcess) {
                MonitorReporter.saveTimestamp(this, "application_create");
            }

            PluginInitializer.Companion.init(this, this.isMainProcess);
            super.onCreate();
            // appContext and its alias are written after super.onCreate, so code reading them
            // earlier sees null.
            appContext = this.getApplicationContext();
            applicationContext = appContext;
            AppContextHolder.init(this);

            // The log level is set before the debug check and everything after it.
            this.initLogLevel();
            if (Logger.debug()) {
                TTVideoEngineLog.turnOn(1, 1);
                // server_online is written false to the app prefs only when the boe.flag asset
                // exists and the channel is local.
                if (AssetUtils.hasAssetFile(this, "boe.flag") && "local".equals(AppProperties.getInstance().getChannel())) {
                    PreferenceStore.getAppPrefs(getInstance()).edit().putBoolean("server_online", false).apply();
                }
            }
            this.initHooks();
            this.registerToastCallback();
            // The listener is added before ActivityStack.init, so it is in place when tracking
            // starts.
            ActivityStack.addForegroundListener(foregroundListener);
            ActivityStack.init(this);
            SettingsHelper.initSettingsAndAccount(this);
            LottieMonitor.installCallback();
            if (this.isMainProcess) {
                CacheManager cacheManager = CacheManager.getInstance();
                cacheManager.init();
            }

            ThirdSdkManager.getInstance().init(this, this.isMainProcess, this.processName);
            // Target-app builds start helpers at once; the other flavor goes through initFlavor
            // and waits for the privacy check.
            if (AppProperties.getInstance().isTargetApp()) {
                Logger.d("FlavorType", "Flavor Type: Monitor");
                ThirdSdkManager.getInstance().initHelpers(this, this.isMainProcess, this.processName);
            } else {
                Logger.d("FlavorType", "Flavor Type: Qingbei");
                this.initFlavor();
            }

            // The app id is turned into a string for the lookup; when the lookup returns null the
            // three calls are skipped.
            com.bytedance.mobsec.metasec.ml.b sdk = com.bytedance.mobsec.metasec.ml.c.a("" + AppConstants.appId);
            if (sdk != null) {
                sdk.b(AppLog.k());
                sdk.c(AppLog.g());
                sdk.a("cold_start");
            }
        }
    }


    /**
     * Closes the popup early and removes its pending dismiss task so the task cannot fire later.
     * If dismiss throws, the exception is swallowed and the field is not cleared.
     */
    public void dismissToast() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1020).isSupported) {
            return;
        }
        try {
            if (this.toastPopup != null && this.toastPopup.isShowing()) {
                this.toastPopup.dismiss();
                this.mainHandler.removeCallbacks(this.dismissToastTask);
            }

            this.toastPopup = null;
        } catch (Exception e) {
        }

    }

    /**
     * Body of dismissToastTask, run on the main handler after the timeout; it removes no callback
     * since it is the task itself.
     */
    private void hideToastPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1027).isSupported) {
            return;
        } else {
            try {
                if (this.toastPopup != null && this.toastPopup.isShowing()) {
                    this.toastPopup.dismiss();
                }

                this.toastPopup = null;
            } catch (Exception e) {
            }

        }
    }

    private void registerToastCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1021).isSupported) {
            return;
        }

        // Each invocation forwards all five arguments to showToast and returns its result.
        n.a((context, iconResId, text, durationType, flags) ->{
          return  showToast(context, iconResId, text, durationType, flags);
        });
    }

    /**
     * Returns true on every path except the PatchProxy one.
     */
    private boolean showToast(Context context, int iconResId, CharSequence text, long durationType, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(iconResId), text, new Long(durationType), new Integer(flags)}, this, changeRedirect, false, 1026);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (foreground) {
            return true;
        } else if (text != null && !TextUtils.isEmpty(text)) {
            Activity activity = ActivityStack.getTopActivity();
            // Without a top activity that is neither destroyed nor finishing, the system toast is
            // used instead.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                try {
                    // The previous popup is closed and its task removed, so the old timer cannot
                    // hide the new popup early.
                    if (this.toastPopup != null && this.toastPopup.isShowing()) {
                        this.toastPopup.dismiss();
                        this.mainHandler.removeCallbacks(this.dismissToastTask);
                    }

                    // Example: durationType 1 keeps the popup for 4500 ms; any other value, such
                    // as 0, keeps it for 2500 ms.
                    long timeout = 2500L;
                    if (durationType == 1L) {
                        timeout = 4500L;
                    }

                    CustomToastView toastView = new CustomToastView(context);
                    toastView.setToastContent(text);
                    if (iconResId <= 0) {
                        // Icon ids of 0 or below hide the icon entirely.
                        toastView.setTagImgVisibility(View.GONE);
                    } else {
                        toastView.setTagImgSrc(iconResId);
                    }

                    // The background is transparent, and the popup is not focusable, so it does not
                    // take input from the activity.
                    this.toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.toastPopup.setAnimationStyle(R.style.custom_toast_anim);
                    this.toastPopup.setFocusable(false);
                    this.toastPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    this.toastPopup.setOutsideTouchable(false);
                    if (this.anchorView != null && this.anchorView.get() != null) {
                        this.toastPopup.showAtLocation(this.anchorView.get(), Gravity.CENTER, 0, 0);
                    } else {
                        this.toastPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }

                    // The same Runnable instance is posted each time, so removeCallbacks can
                    // cancel it.
                    this.mainHandler.postDelayed(this.dismissToastTask, timeout);
                } catch (Throwable e) {
                    // Any failure while building or showing the popup falls back to the system
                    // toast.
                    this.showSystemToast(text, iconResId);
                }
            } else {
                this.showSystemToast(text, iconResId);
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Shows a system Toast with the same CustomToastView content as the popup, built on the
     * application context.
     */
    private void showSystemToast(CharSequence text, int iconResId) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(iconResId)}, this, changeRedirect, false, 1022).isSupported) {
            return;
        } else {
            Toast toast = new Toast(this.getApplicationContext());
            CustomToastView toastView = new CustomToastView(this.getApplicationContext());
            toast.setView(toastView);
            toastView.setToastContent(text);
            if (iconResId <= 0) {
                // 8 is View.GONE, as in the popup path.
                toastView.setTagImgVisibility(8);
            } else {
                toastView.setTagImgSrc(iconResId);
            }

            // Matches the popup placement.
            toast.setGravity(Gravity.CENTER, 0, 0);

            // A failing show is printed, not rethrown.
            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initLogLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1023).isSupported) {
            return;
        }

        // The release levels apply only when the channel is not local and no debug flag file
        // exists. Either condition selects level 2 instead.
        if (!this.isLocalBuild() && !this.hasDebugFlagFile()) {
            Logger.setLogLevel(8);
            MonitorLogger.Companion.setLogLevel(7);
        } else {
            Logger.setLogLevel(2);
        }
    }

    public boolean isLocalBuild() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0],this,
                changeRedirect,false, 1024);
        if (patchResult.isSupported){
            return (Boolean) patchResult.result;
        }else{
           // A null channel gives false, since equals is called on the literal.
           return "local".equals(AppProperties.getInstance().getChannel());
        }
    }

    private boolean hasDebugFlagFile() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0],this,
                changeRedirect,false, 1025);
        if (patchResult.isSupported){
            return (Boolean) patchResult.result;
        }else{
                boolean result = false;
                try {
                    String packageName = this.getPackageName();
                    // Checks for edu.flag under the external storage path
                    // /Android/data/<package>/cache/; any exception counts as no file.
                    String rootLogDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/cache/";
                    File file = new File(rootLogDir + "edu.flag");
                    if (file.exists()) {
                        result = true;
                    }

                } catch (Exception e) {
                }

                return result;
        }
    }

    /**
     * Has no body, so the call in onCreate does nothing.
     */
    private void initHooks() {
    }

    /**
     * Bound to the main looper, so popup dismissals and initFlavor retries run on the UI thread.
     * It is created at construction, before attachBaseContext.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());

    private void initFlavor() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 1019).isSupported) {
            return;
        }
        // In the main process, when the check has not passed, nothing is scheduled and helpers
        // stay uninitialized here; other processes poll every 50 ms.
        if (PrivacyProtectionChecker.instance.isPrivacyProtectionShown(this)) {
            ThirdSdkManager.getInstance().initHelpers(this, this.isMainProcess, this.processName);
        } else if (!this.isMainProcess) {
            // retry until the privacy check passes
            this.mainHandler.postDelayed(() -> {
                initFlavor();
            }, 50L);
        }
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }


    /**
     * Source-retention annotation with no members, discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLASSROOM_EYE_STATE{

    }
    }
