package com.tt.xs.miniapphost;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.manager.bundle.BundleManager;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.InitParams;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The mini-app host: the application it runs in, set once by {@link #init}, the main thread's
 * handler, and the context of each running game by app id.
 */
public class MiniAppManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final MiniAppManager sInstance = new MiniAppManager();
    private final MiniAppContext mEmptyContext = new MiniAppContext();

    private volatile Application mApplication;
    private volatile InitParams mInitParams;
    private final ConcurrentHashMap<String, MiniAppContext> mContexts = new ConcurrentHashMap<String, MiniAppContext>();

    private MiniAppManager() {
    }

    public static MiniAppManager getInst() {
        return sInstance;
    }

    public static BundleManager getBundleManager() {
        return BundleManager.getInstance();
    }

    /**
     * Only the first call takes effect; it hands the application to the initializer.
     */
    public static synchronized void init(Application application, IAppbrandInitializer initializer) {
        if (sInstance.mApplication != null) {
            return;
        }
        sInstance.mApplication = application;
        initializer.init(application, application.getPackageName(), initializer.isDebug());
    }

    public Application getApplicationContext() {
        return mApplication;
    }

    /**
     * The host app's start parameters, asked of the host app on first use.
     */
    public InitParams getInitParams() {
        if (mInitParams == null) {
            mInitParams = DialogFactory.getInst().createInitParams();
        }
        return mInitParams;
    }

    /**
     * A later registration under the same app id replaces the earlier one.
     */
    public void registerMiniAppContext(String appId, MiniAppContext context) {
        mContexts.put(appId, context);
    }

    public MiniAppContext getMiniAppContext(String appId) {
        return appId == null ? null : mContexts.get(appId);
    }

    /**
     * A context of no game, for the host's services that serve every game.
     */
    public MiniAppContext getEmptyMiniAppContext() {
        return mEmptyContext;
    }

    public void unregisterMiniAppContext(String appId) {
        mContexts.remove(appId);
    }
}
