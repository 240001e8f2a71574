package com.tt.xs.miniapp;

import android.app.Activity;

import com.tt.xs.miniapp.jsbridge.JsRuntimeErrorReporter;
import com.tt.xs.miniapp.storage.Storage;
import com.tt.xs.miniapp.systeminfo.SystemInfoManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.lang.ref.WeakReference;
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
                service = serviceClass.getConstructor(MiniAppContext.class).newInstance(this);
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
