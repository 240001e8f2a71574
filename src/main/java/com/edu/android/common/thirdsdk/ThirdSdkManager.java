/*
 * Starts the app's SDKs and monitors in stages through a lazily created singleton. init sets up
 * webview, video engine, storage, image loading, routing, monitor callbacks and performance
 * helpers. initHelpers sets up crash, network, downloader, classroom, push, login, app log, patch
 * and render support in separate try blocks. onAppLogReady runs its work only for a new non-empty
 * device id, which it remembers in the shared lastDid field, and schedules offline resource
 * loading 5 seconds later in the main process.
 */
package com.edu.android.common.thirdsdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.common.utility.reflect.ReflectException;
import com.bytedance.keva.KevaBuilder;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.helper.FeedbackInitializer;
import com.edu.android.common.helper.PerformanceBooster;
import com.edu.android.common.helper.TTWebViewHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.ClassroomService;
import com.edu.android.common.module.depend.InnerTestProvider;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.resoffline.ResOfflineDownloader;
import com.edu.android.common.thirdsdk.helper.AppLogInitializer;
import com.edu.android.common.thirdsdk.helper.ApmInitializer;
import com.edu.android.common.thirdsdk.helper.CocosRenderInitializer;
import com.edu.android.common.thirdsdk.helper.CommonSdkInitializer;
import com.edu.android.common.thirdsdk.helper.CrashMonitor;
import com.edu.android.common.thirdsdk.helper.CustomReport;
import com.edu.android.common.thirdsdk.helper.DebugLogHelper;
import com.edu.android.common.thirdsdk.helper.DownloaderInitializer;
import com.edu.android.common.thirdsdk.helper.FrescoInitializer;
import com.edu.android.common.thirdsdk.helper.GeckoInitializer;
import com.edu.android.common.thirdsdk.helper.KeyLogBridge;
import com.edu.android.common.thirdsdk.helper.LatexRenderer;
import com.edu.android.common.thirdsdk.helper.MonitorHelper;
import com.edu.android.common.thirdsdk.helper.NpthHelper;
import com.edu.android.common.thirdsdk.helper.OneKeyLoginInitializer;
import com.edu.android.common.thirdsdk.helper.PatchManager;
import com.edu.android.common.thirdsdk.helper.PluginInitializer;
import com.edu.android.common.thirdsdk.helper.PushInitHelper;
import com.edu.android.common.thirdsdk.helper.RetrofitHttpClient;
import com.edu.android.common.thirdsdk.helper.RouterErrorHandler;
import com.edu.android.common.thirdsdk.helper.StackLeakMonitor;
import com.edu.android.common.thirdsdk.helper.TtNetHelper;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.logging.MonitorDepend;
import com.edu.android.utils.logging.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.RestartIntentHelper;
import com.ss.android.ugc.tools.sdk.AppDependency;
import com.ss.android.ugc.tools.sdk.ToolsSdk;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TimeService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class ThirdSdkManager {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Holds the device id of the last onAppLogReady run; it starts empty, so the first non-empty id
   * always passes the check.
   */
  public static String lastDid = "";

  private static ThirdSdkManager instance;

  public static ThirdSdkManager getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true,
        1892);
    if (proxyResult.isSupported) {
      return (ThirdSdkManager) proxyResult.result;
    }

    // The outer check skips locking once the instance exists; the inner check stops two racing
    // threads from each creating one.
    if (instance == null) {
      synchronized (ThirdSdkManager.class) {
        if (instance == null) {
          instance = new ThirdSdkManager();
        }
      }
    }
    return instance;
  }

  public void init(Application context, boolean isMainProcess, String currentProcessName) {

    // The boolean is packed as byte 1 or 0 for the proxy's argument array; a supported patch skips
    // the whole body.
    if (PatchProxy.proxy(new Object[]{
        context, isMainProcess ? (byte) 1 : (byte) 0, currentProcessName
    }, this, patchRedirect, false, 1893).isSupported) {
      return;
    }

    // One try covers every step, so a throw at any step skips all steps after it, while the error
    // is logged and reported instead of stopping startup.
    try {
      // On the "local" channel a tool is loaded by reflection, and a ReflectException is only
      // logged. TTWebView then starts only if the debug preference is set; other channels follow
      // the settings switch.
      if ("local".equals(AppProperties.getInstance().getChannel())) {
        try {
          Reflect.on("com.bytedance.tools.wrangler.Wrangler")
              .call("init", new Class[]{context.getClass()}, context);
        } catch (ReflectException e) {
          e.printStackTrace();
          Logger.e("ThirdSdkManager", e.getMessage());
        }

        SharedPreferences preferences = PreferenceStore.getAppPrefs(
            context);

        if (preferences.getBoolean("debug_ttwebview", false)) {
          TTWebViewHelper.initialize(context);
        }

      } else if (SettingsConfig.isTtWebviewSwitch()) {
        TTWebViewHelper.initialize(context);
      }

      TTVideoEngine.setTTDNSServerHost("dns.example");
      TTVideoEngine.configBoeSuffix("test-suffix.example");
      TimeService.setForceUseLocalTime(false, "ntp.example");

      KevaBuilder.getInstance().setContext(context);

      // The dependency callback is registered before init() is called; it only hands the
      // Application to the dependency.
      ToolsSdk.setAppDependency(dependency ->
          initToolsSdk(context, dependency));
      ToolsSdk.Companion.init();

      // 初始化fresco
      FrescoInitializer.initFresco(context);
      RouterErrorHandler.initRouter(context);
			// Values are supplied on demand: getNtpTime returns the device clock in milliseconds
			// as a string, and getUserId asks the account module at each call, so it follows the
			// current login.
			MonitorReporter.INSTANCE.setMonitorDepend(new MonitorDepend() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                @NotNull
                public String getNtpTime() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1898);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return String.valueOf(System.currentTimeMillis());
                }

                @Override
                @NotNull
                public String getUserId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1899);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return ModuleLocator.getInstance(AccountDepend.class).getUserId();
                }
            });
      PerformanceBooster.INSTANCE.init(context);
      ApmInitializer.init(context);

      // Debug logging, the key log bridge and the LaTeX renderer start only in the main process;
      // debug logging gets the inverse of Logger.debug().
      if (isMainProcess) {
        DebugLogHelper.initDebugLog(context, !Logger.debug());
        KeyLogBridge.initKeyLogBridge();
        LatexRenderer.instance.init();
      }
    } catch (Throwable e) {
      Logger.e("ThirdSdkManager", "init error.", e);
      ExceptionMonitor.reportException(e, "ThirdSdkManager init error.");
    }
  }

  /**
   * Returns Unit to match the Kotlin function type that ToolsSdk takes.
   */
  private static Unit initToolsSdk(Application context, AppDependency dependency) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
        context, dependency
    }, null, patchRedirect, true, 1897);
    if (proxyResult.isSupported) {
      return (Unit) proxyResult.result;
    }

    dependency.setApplication(context);
    return null;
  }

  /**
   * Each of the four try blocks fails on its own: a throw from push setup does not stop login or
   * app log setup. Within one block, however, a throw skips the rest of that block. For example,
   * if TtNetHelper throws, the default NetworkClient, the downloader and the classroom setup are
   * all skipped.
   */
  public void initHelpers(Application context, boolean isMainProcess, String currentProcessName) {
    if (PatchProxy.proxy(new Object[]{
        context, isMainProcess ? (byte) 1 : (byte) 0, currentProcessName
    }, this, patchRedirect, false, 1894).isSupported) {
      return;
    }

    try {
      CommonSdkInitializer.initSdk(context);
    } catch (Throwable e) {
      Logger.e("ThirdSdkManager", "AccountHelper init error.", e);
      ExceptionMonitor.reportException(e, "ThirdSdkManager init error.");
    }

    try {
      NpthHelper.init(context);
      TtNetHelper.init(context);
      NetworkClient.setDefault(new RetrofitHttpClient());
      DownloaderInitializer.initDownloader(context);

      // The classroom service is optional: when the locator returns null, nothing is started.
      // Otherwise init runs before onClassRoomInit.
      if (isMainProcess) {
        ClassroomService classroomService = ModuleLocator.getInstance(ClassroomService.class);
        if (classroomService != null) {
          classroomService.init(context);
          classroomService.onClassRoomInit();
        }
      }
    } catch (Throwable e) {
      Logger.e("ThirdSdkManager", "NpthHelper， TTNetHelper init error.", e);
      ExceptionMonitor.reportException(e, "ThirdSdkManager init error.");
    }

    try {
      // Push starts only when isTargetApp() is false.
      if (!AppProperties.getInstance().isTargetApp()) {
        PushInitHelper.INSTANCE.init(context);
      }
    } catch (Throwable e) {
      Logger.e("ThirdSdkManager", "PushHelperNew init error.", e);
      ExceptionMonitor.reportException(e, "ThirdSdkManager init error.");
    }

    try {
      OneKeyLoginInitializer.instance.initialize();
      AppLogInitializer.init(context);
      // PatchManager is told whether this is the main process; Cocos rendering starts only there.
      PatchManager.instance.start(context, isMainProcess);

      if (isMainProcess) {
        CocosRenderInitializer.INSTANCE.initRender(context);
      }
    } catch (Throwable e) {
      Logger.e("ThirdSdkManager",
          "AccountHelper，OneKeyHelper，AppLogHelper，FrankieHelper，CocosRenderHelper init error.",
          e);
      ExceptionMonitor.reportException(e, "ThirdSdkManager init error.");
    }
  }

  /**
   * Guards on the device id: "" returns at once, a first "abc" runs and is stored, a repeat "abc"
   * returns, and a later "xyz" runs everything again. Unlike the other methods, nothing here is
   * wrapped in a try, so a throw reaches the caller.
   */
  public void onAppLogReady(Application context) {
    if (PatchProxy.proxy(new Object[]{
        context
    }, this, patchRedirect, false, 1895).isSupported) {
      return;
    }

    if (TextUtils.isEmpty(AppLog.getDeviceId())) {
      return;
    }

    if (TextUtils.equals(AppLog.getDeviceId(), lastDid)) {
      return;
    }
    // The id is stored before the steps below run, so if one of them throws, later calls with the
    // same id still return early.
    lastDid = AppLog.getDeviceId();
    Logger.d("ThirdSdkManager", "ThirdSdkManager did:" + AppLog.getDeviceId());

    PushInitHelper.INSTANCE.initAppLog();

    // 初始化各种监控所需的MonitorService
    MonitorHelper.init(context);

    CrashMonitor.Companion.registerExceptionHandler();

    StackLeakMonitor.INSTANCE.init(context);

    // 自定义数据上报
    CustomReport.INSTANCE.init(context);

    // 初始化fresco是否需要retry
    if (SettingsConfig.isImageRetryOpen()) {
      // Fresco image retry follows the settings flag on each run.
      FrescoInitializer.setRetryEnabled(true);
    } else {
      FrescoInitializer.setRetryEnabled(false);
    }

    // 初始化插件系统
    PluginInitializer.Companion.initMorpheus();

    GeckoInitializer.initGecko(context);

    // The main-process check here comes from RestartIntentHelper, not from an isMainProcess flag
    // passed in.
    if (RestartIntentHelper.isMainProcess(context)) {
      // The timer emits once, after 5 seconds, on RxJava's computation scheduler; the subscription
      // is not kept, so the delayed work can't be cancelled.
      Observable.timer(5, TimeUnit.SECONDS)
          .subscribe((Consumer<Long>) tick -> {
                runDelayedInit(context, tick);
              }
          );

      InnerTestProvider provider = ModuleLocator
          .getInstance(InnerTestProvider.class);
      // Feedback starts only when a provider is found and reports an inner test build.
      if (provider != null && provider.isInnerTest()) {
        FeedbackInitializer.initFeedback(context, false);
      }
    }
  }

  /**
   * Declares Exception so that it fits the Consumer lambda; tick is used only in the patch proxy
   * arguments.
   */
  private static void runDelayedInit(Application context, Long tick)
      throws Exception {
    if (PatchProxy.proxy(new Object[]{
        context, tick
    }, null, patchRedirect, true, 1896).isSupported) {
      return;
    }

    // 初始化离线资源管理器
    ResOfflineDownloader.initOfflineResources(context);
  }
}
