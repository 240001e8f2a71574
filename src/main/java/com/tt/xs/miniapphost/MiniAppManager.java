package com.tt.xs.miniapphost;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The mini-app host: the application it runs in, set once by {@link #init}, and the main thread's
 * handler.
 */
public class MiniAppManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final MiniAppManager sInstance = new MiniAppManager();

    private volatile Application mApplication;

    private MiniAppManager() {
    }

    public static MiniAppManager getInst() {
        return sInstance;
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
}
