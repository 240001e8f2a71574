/*
 * Application entry point that wires up dependency injection, plugin support and app-wide SDKs
 * before any component runs. attachBaseContext sets the settings prefs first, then initialises the
 * plugin setup. It then builds the Dagger AppComponent, injects dispatchingInjector and publishes
 * the graph through GraphHolder, so androidInjector() returns a ready injector from then on.
 * onCreate runs further setup in three groups. One step is gated on privacy consent. Another group
 * runs only in the main process: deep links, the network receiver, updates, the cashier SDK, NTP
 * and cache trimming. A third group runs in every process: interceptors, RxJava hooks, API and
 * hybrid bridges, the refresh header, memory callbacks, the background executor, splash and the
 * login-state check.
 */
package com.edu.android.daliketang.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.mira.e_2;
import com.bytedance.router.h;
import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkDependAbility;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.helper.VersionHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.network.NetworkChangeReceiver;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.ntp.NtpInitializer;
import com.edu.android.common.rxjava.RxjavaHelper;
import com.edu.android.common.thirdsdk.helper.AppInfoProvider;
import com.edu.android.common.thirdsdk.helper.MemoryPressureHandler;
import com.edu.android.common.thirdsdk.helper.NpthHelper;
import com.edu.android.common.thirdsdk.helper.PrivacyProtectionChecker;
import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.daliketang.CoverageReporter;
import com.edu.android.daliketang.LottieCacheTrimmer;
import com.edu.android.daliketang.activity.SplashActivity;
import com.edu.android.daliketang.deeplink.DeepLinkDepend;
import com.edu.android.daliketang.di2.AppComponent;
import com.edu.android.daliketang.di2.DaggerAppComponent;
import com.edu.android.daliketang.di2.LifecycleInjectionInstaller;
import com.edu.android.daliketang.sell.api.SellApiManager;
import com.edu.android.daliketang.splash.SplashManager;
import com.edu.android.daliketang.study.api.StudyApiProvider;
import com.edu.android.daliketang.update.InstallAppActivity;
import com.edu.android.daliketang.update.UpdateManager;
import com.edu.android.daliketang.videoplayer.VideoEventLogger;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.widget.LottieRefreshHeader;
import com.edu.basecommon.hybrid.HybridManger;
import com.edu.basecommon.plugincommon.common.PluginCommon;
import com.edu.flutter_biz.router.FlutterRouteInterceptor;
import com.edu.android.common.interceptor.ClassroomNameInterceptor;
import com.edu.android.common.interceptor.ForceUpdateInterceptor;
import com.edu.android.common.interceptor.PageStartInterceptor;
import com.edu.android.common.interceptor.SplashInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.uber.rxdogtag.RxDogTag;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * The base application.
 */

@SuppressLint("Registered")
public class EduApplication extends BaseApplication implements HasAndroidInjector {
    /**
     * Kept as a field so the receiver registered in registerToastCallback stays referenced by the
     * application.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Filled by appComponent.inject(this) in attachBaseContext and returned unchanged by
     * androidInjector, so it is null before that point.
     */
    @Inject
    DispatchingAndroidInjector<Object> dispatchingInjector;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void attachBaseContext(Context base) {
        // 首先初始化 prefs
        SettingsConfig.setPrefs(PreferenceStore.getSettingPrefs(base));

        // The prefs are set from the raw base context before the base class attaches it.
        super.attachBaseContext(base);

        // Init Mira
        PluginCommon.setPluginMode(true);
        // Plugin mode was set to true just before this, so the first builder value reads it back
        // as true. The second value is true only when the channel equals "local", and the third is
        // always false.
        com.bytedance.mira.a_2.a( this,
                new e_2.a_2()
                        .a( PluginCommon.getPluginMode() )
                        .b(AppProperties.getInstance().getChannel().equals( "local" ))
                        .c(false)
                        .a());

        // The component is built and injected before onCreate, and the graph is stored in
        // GraphHolder only after inject(this) has filled the fields.
        AppComponent appComponent = DaggerAppComponent.builder()
                .application(this)
                .build();
        appComponent.inject(this);
        GraphHolder.setGraph(appComponent);
        LifecycleInjectionInstaller.INSTANCE.registerCallbacks(this);
    }

    @Override
    public void onCreate() {
        AppPluginInstaller.init(this);

        // NpthHelper.init runs before super.onCreate, and only when PrivacyProtectionChecker
        // allows it for this context.
        if (PrivacyProtectionChecker.INSTANCE.isAllowed(this)) {
            NpthHelper.init(this);
        }

        super.onCreate();

        // a_2.b() runs only when the plugin-mode flag set in attachBaseContext is on.
        if (PluginCommon.getPluginMode()) {
            com.bytedance.mira.a_2.b();
        }

        // isMainProcess comes from BaseApplication, so secondary processes skip everything in this
        // block.
        if (isMainProcess) {
            VersionHelper.updateStoredVersion(this);
            CoverageReporter.startPeriodicReport();

            DeepLinkApi.init(new DeepLinkDependAbility.Builder()
                    .withApplication(this)
                    .withAutoCheck(false)
                    .withCallBackForAppLink(new CallBackForAppLink() {
                        @Override
                        public boolean dealWithSchema(String schema) {
                            // A null or empty schema returns false, so the link is left unhandled.
                            // Otherwise the schema is logged, a scheme_enter launch event is
                            // reported, the URL is opened through UrlOpener, and true is returned.
                            if (TextUtils.isEmpty(schema)) {
                                return false;
                            }
                            Logger.d("DeepLinkApi", "收到zlink解析协议:" + schema);
                            MonitorReporter.reportCategory("app_launch", "scheme_enter", 3);
                            UrlOpener.openUrl(schema);
                            return true;
                        }

                        @Override
                        public List<String> getHostList() {
                            return Collections.singletonList("applink.example");
                        }
                    })
                    .withDeepLinkDepend(new DeepLinkDepend())
                    .build());

            // Registers the connectivity broadcast receiver through ReceiverRegisterHelper.
            registerToastCallback();

            UpdateManager.init(AppInfoProvider.getInstance(this));
            // The force-update dialog check gets false for the splash and install screens and true
            // for all other activities.
            UpdateManager.getInstance().setDialogChecker(EduApplication::isRegularActivity);
            //初始化收银台SDK
            SellApiManager.INSTANCE.initCJPay(this);

            NtpInitializer.INSTANCE.init();
			registerComponentCallbacks(new LottieCacheTrimmer(this));
        }

        // These five interceptors are passed to h.a in this order, in every process.
        h.a(new ForceUpdateInterceptor());
        h.a(ClassroomNameInterceptor.getInstance());
        h.a(new SplashInterceptor());
        h.a(new PageStartInterceptor());
        h.a(new FlutterRouteInterceptor());
        ClassroomConfig.init(this);

        // Cancels every notification this app has posted; any failure is ignored.
        initFlavor();

        // RxDogTag is installed before the RxJava plugin handlers are set.
        RxDogTag.install();
        // Both handlers are handed to RxJavaPlugins right after RxDogTag.install() runs.
        RxJavaPlugins.setErrorHandler(EduApplication::onRxError);
        // Every io scheduler RxJava creates is passed through RxjavaHelper.wrapScheduler.
        RxJavaPlugins.setIoSchedulerHandler(EduApplication::onRxScheduler);

        StudyApiProvider.INSTANCE.init();

        HybridManger.bridgeDepend = new JsBridgeImpl();

        VideoEventManager.instance.setListener(new VideoEventLogger());

        // Any SmartRefreshLayout without its own header gets a new LottieRefreshHeader from this
        // default creator.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(EduApplication::createRefreshHeader);
        // 注册 CPU memory 内存监听
        registerComponentCallbacks(MemoryPressureHandler.getInstance());

        //配置Clivia
        Executor executor = RxjavaHelper.getExecutor();
        com.android.clivia.Clivia.Builder builder = new com.android.clivia.Clivia.Builder();
        // Without an executor, the builder is built without setBackgroundThreadExecutor(executor) and the missing executor
        // is reported.
        if (executor != null){
            builder.setBackgroundThreadExecutor(executor);
        } else {
            com.bytedance.article.common.monitor.stack.b.a("RxjavaHelper.getIoExecutor() == null");
        }

        // Initialised in every process, with or without the background executor.
        com.android.clivia.Clivia.initialize(builder.build());

        // 初始化闪屏功能
        SplashManager.INSTANCE.init();

        // ModuleLocator may return null for AccountDepend, in which case the login-status check is
        // skipped.
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        if (accountDepend != null) {
            accountDepend.checkIsNeedClearLoginStatus();
        }
        if(isMainProcess) {
            // The main process reports the end of app creation as the last step of onCreate.
            AppLaunchMonitor.INSTANCE.onAppCreateEnd();
        }
    }

    private static boolean isRegularActivity(Activity activity) {
        return !(activity instanceof SplashActivity) && !(activity instanceof InstallAppActivity);
    }

    /**
     * Logs the error and passes it to b.a with a tag. Nothing is rethrown, so the undelivered Rx
     * error is not raised further by this handler.
     */
    private static void onRxError(Throwable t) throws Exception {
        Logger.d("EduApplication", "Rxjava2 未处理 error " + t.toString());
        com.bytedance.article.common.monitor.stack.b.a(t, "rxjava2 error handler");
    }

    private static Scheduler onRxScheduler(Scheduler scheduler) throws Exception {
        return RxjavaHelper.wrapScheduler(scheduler);
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        return new LottieRefreshHeader(context);
    }

    private void initFlavor() {
        try {
            // Any exception from getSystemService or cancelAll is swallowed, so startup continues.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception ex) {
        }
    }

    private void registerToastCallback(){
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            // Passing a null permission and a null handler means any sender may broadcast and
            // onReceive runs on the main thread. Exceptions are printed and startup continues.
            ReceiverRegisterHelper.registerReceiverSafely(this, networkReceiver, filter, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
