package com.tt.xs.miniapp;

import android.app.Activity;
import android.view.View;

import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.jsbridge.JsRuntimeManager;
import com.tt.xs.miniapp.manager.ForeBackgroundManager;
import com.tt.xs.miniapp.manager.StreamDownloadManager;
import com.tt.xs.miniapp.net.RequestManager;
import com.tt.xs.miniapp.permission.BrandPermissionUtils;
import com.tt.xs.miniapp.progress.LoadStateManager;
import com.tt.xs.miniapp.route.RouteEventController;
import com.tt.xs.miniapp.progress.ProgressTracker;
import com.tt.xs.miniapp.streamloader.StreamLoader;
import com.tt.xs.miniapp.webview.debug.DebugWebViewControl;
import com.tt.xs.miniapphost.util.StorageUtils;

import com.tt.xs.miniapp.jsbridge.JsRuntimeErrorReporter;
import com.tt.xs.miniapp.storage.Storage;
import com.tt.xs.miniapp.storage.StorageManagerImpl;
import com.tt.xs.miniapp.systeminfo.SystemInfoManager;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One running mini-game's state in the host: the activity it shows in, its launch schema and app
 * info, and how its package is loaded. Registered by app id with MiniAppManager while the game runs.
 */
public class MiniAppContext {
    private WeakReference<Activity> mActivityRef;
    private volatile AppInfoEntity mAppInfo;
    private volatile String mSchema;
    private volatile boolean mUseInsidePkg;
    private volatile boolean mLoadFromSchema;
    private volatile String mStopReason;
    private volatile String mAppInstallPath;
    private volatile View mRootView;
    private volatile ProgressTracker mLoadHelper;
    private volatile AppConfig mAppConfig;
    private final ConcurrentHashMap<String, NativeModule> mNativeModules = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Class<?>, Object> mServices = new ConcurrentHashMap<Class<?>, Object>();

    public void setCurrentActivity(Activity activity) {
        mActivityRef = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public Activity getCurrentActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    public void setAppInfo(AppInfoEntity appInfo) {
        mAppInfo = appInfo;
    }

    public AppInfoEntity getAppInfo() {
        return mAppInfo;
    }

    /**
     * Whether this is a game (app type 2, or 5 as the game runtime loads one) rather than a mini app.
     */
    public boolean isGame() {
        return mAppInfo != null && (mAppInfo.type == 2 || mAppInfo.type == 5);
    }

    public void setSchema(String schema) {
        mSchema = schema;
    }

    public String getSchema() {
        return mSchema;
    }

    public void setUseInsidePkg(boolean useInsidePkg) {
        mUseInsidePkg = useInsidePkg;
    }

    public boolean isUseInsidePkg() {
        return mUseInsidePkg;
    }

    public void setLoadFromSchema(boolean loadFromSchema) {
        mLoadFromSchema = loadFromSchema;
    }

    public boolean isLoadFromSchema() {
        return mLoadFromSchema;
    }

    public void setStopReason(String stopReason) {
        mStopReason = stopReason;
    }

    public String getStopReason() {
        return mStopReason;
    }

    public void setAppInstallPath(String appInstallPath) {
        mAppInstallPath = appInstallPath;
    }

    /**
     * The folder the game's package is installed in.
     */
    public String getAppInstallPath() {
        return mAppInstallPath;
    }

    /**
     * The layer the game's views are shown in.
     */
    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public void setLoadHelper(ProgressTracker loadHelper) {
        mLoadHelper = loadHelper;
    }

    /**
     * The tracker the game's load steps report their errors to.
     */
    public ProgressTracker getLoadHelper() {
        return mLoadHelper;
    }

    /**
     * Admin mode (web view debugging) is the host's debug mode.
     */
    public boolean isAdminMode() {
        return StorageUtils.isDebugMode();
    }

    public JsRuntimeManager getJsRuntimeManager() {
        return getService(JsRuntimeManager.class);
    }

    /**
     * The bridge to the game's JS core, while a runtime runs.
     */
    public JsBridge getJsBridge() {
        return getJsRuntimeManager().getJsBridge();
    }

    public DebugWebViewControl getDebugWebViewControl() {
        return getService(DebugWebViewControl.class);
    }

    public WebViewManager getWebViewManager() {
        return getService(WebViewManager.class);
    }

    /**
     * The game's config, read from game.json in its install folder; null when it can't be read.
     */
    public AppConfig initAppConfig() {
        try {
            byte[] json = Files.readAllBytes(new File(mAppInstallPath, "game.json").toPath());
            mAppConfig = AppConfig.parse(new String(json, StandardCharsets.UTF_8));
        } catch (IOException | org.json.JSONException | RuntimeException e) {
            AppBrandLogger.e("MiniAppContext", "no app config", e);
            mAppConfig = null;
        }
        return mAppConfig;
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    /**
     * The modules the host app added to the game, by name.
     */
    public Map<String, NativeModule> getNativeModules() {
        return mNativeModules;
    }

    /**
     * The game's module of that API name; null when it has none.
     */
    public NativeModule getNativeModule(String apiName) {
        return mNativeModules.get(apiName);
    }

    /**
     * The game's HTTP request tasks.
     */
    public RequestManager getRequestManager() {
        return getService(RequestManager.class);
    }

    /**
     * The same request tasks: one manager holds the game's and the host's (inner) requests.
     */
    public RequestManager getRequestManagerV2() {
        return getRequestManager();
    }

    public LoadStateManager getLoadStateManager() {
        return getService(LoadStateManager.class);
    }

    public RouteEventController getRouteEventCtrl() {
        return getService(RouteEventController.class);
    }

    public StreamDownloadManager getStreamDownloadManager() {
        return getService(StreamDownloadManager.class);
    }

    public FileManager getFileManager() {
        return getService(FileManager.class);
    }

    public com.tt.xs.miniapp.net.DownloadTasks getFileLoadManager() {
        return getService(com.tt.xs.miniapp.net.DownloadTasks.class);
    }

    public StorageManagerImpl getStorageManager() {
        return getService(StorageManagerImpl.class);
    }

    public BrandPermissionUtils getBrandPermissionUtils() {
        return getService(BrandPermissionUtils.class);
    }

    public ForeBackgroundManager getForeBackgroundManager() {
        return getService(ForeBackgroundManager.class);
    }

    public StreamLoader getStreamLoader() {
        return getService(StreamLoader.class);
    }

    public LifeCycleManager getLifeCycleManager() {
        return getService(LifeCycleManager.class);
    }

    /**
     * The game starts: the host app's foreground state is followed from now.
     */
    public void onCreate() {
        getForeBackgroundManager();
    }

    /**
     * The game is shown again: its JS core hears it.
     */
    public void onShow() {
        JsBridge bridge = getJsBridge();
        if (bridge != null) {
            bridge.onShow();
        }
    }

    public void onHide() {
        JsBridge bridge = getJsBridge();
        if (bridge != null) {
            bridge.onHide();
        }
    }

    /**
     * The game has ended: the context lets go of its activity.
     */
    public void onDestroy() {
        mActivityRef = null;
    }

    /**
     * The game's own key-value storage.
     */
    public Storage getExternalStorage() {
        return getService(Storage.class);
    }

    public JsRuntimeErrorReporter getJsRuntimeErrorReporter() {
        return getService(JsRuntimeErrorReporter.class);
    }

    public SystemInfoManager getSystemInfoManager() {
        return getService(SystemInfoManager.class);
    }

    /**
     * The game's service of that class, made on first use with this context as its constructor's argument.
     */
    public <T> T getService(Class<T> serviceClass) {
        Object service = mServices.get(serviceClass);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = serviceClass.getDeclaredConstructor(MiniAppContext.class);
                constructor.setAccessible(true);
                service = constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + serviceClass.getName(), e);
            }
            Object earlier = mServices.putIfAbsent(serviceClass, service);
            if (earlier != null) {
                service = earlier;
            }
        }
        return serviceClass.cast(service);
    }
}
