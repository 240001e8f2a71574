/*
 * Process-wide singleton that wires SettingsLoader into the settings framework and relays its
 * results to one Listener on the main thread. init must run before syncSettings, because
 * syncSettings does nothing while context is null. The loader posts what 10000 (settings) or 10001
 * (error) to the shared main-looper handler, and handleMsg forwards both to the Listener.
 * syncSettings reposts itself as what 10002 every 5000 ms until its readiness checks pass.
 * handleMsg drops every message, retries included, while no Listener is set.
 */
package com.edu.android.settings;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.m;
import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.b_2;
import com.bytedance.news.common.settings.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

public class SettingsManager implements WeakHandler.IHandler {
    private static SettingsManager instance;
    /**
     * Bound to the main looper, so Listener callbacks and retries run on the main thread whatever
     * thread the loader fetches on.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    private Context context;
    private Listener loader;
    public static ChangeQuickRedirect redirect;

    private SettingsManager() {}

    public static SettingsManager getInstance() {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy.proxy(new Object[0], null, redirect, true, 20197);
        if (proxyResult.isSupported) {
            return (SettingsManager) proxyResult.result;
        }
        // Double-checked locking creates a single instance on first use.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String url) {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy
                        .proxy(new Object[]{context, url}, this, redirect, false, 20198);
        if (proxyResult.isSupported) {
            return;
        }
        this.context = context;

        // Builds the framework config from the context, the 1800000L value and a loader that posts
        // to this handler.
        final com.bytedance.news.common.settings.c settings =
                new com.bytedance.news.common.settings.c.a_2()
                        .a(context)
                        .a(1800000L)
                        .a(new SettingsLoader(context, url, handler))
                        .a();

        // Registers a provider that returns this same config object on every request.
        f.a(new b_2() {
            @Override
            public com.bytedance.news.common.settings.c a() {
                return settings;
            }
        });
    }

    public static <T> T getService(Class<T> tClass) {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy
                        .proxy(new Object[]{tClass}, null, redirect, true, 20199);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return f.a(tClass);
    }

    public void syncSettings(boolean needsSettings) {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy
                        .proxy(new Object[]{new Byte(needsSettings ? (byte) 1 : (byte) 0)}, this, redirect, false, 20200);
        if (proxyResult.isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        // The sync is deferred if either AppLog value fails the m.a check or NetworkUtils.b
        // returns false.
        if (m.a(AppLog.k())
                || m.a(AppLog.g())
                || !NetworkUtils.b(context)) {
            Message msg = handler.obtainMessage(10002);
            // arg1 carries the flag as 1 or 0, so that handleMsg can rebuild the boolean.
            msg.arg1 = needsSettings ? 1 : 0;
            handler.sendMessageDelayed(msg, 5000L);
        } else {
            f.a(needsSettings);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        PatchProxyResult proxyResult =
                com.meituan.robust.PatchProxy
                        .proxy(new Object[]{msg}, this, redirect, false, 20201);
        if (proxyResult.isSupported) {
            return;
        }
        // With no Listener, even a 10002 retry is dropped, which ends the retry chain; setListener
        // must have run for retries to go on.
        if (msg == null || loader == null) return;

        switch (msg.what) {
            // settings fetched successfully
            case 10000:
                if (msg.obj instanceof e) {
                    loader.onSettings((e) msg.obj);
                }
                break;
            // fetch failed, arg1 holds the error code
            case 10001:
                loader.onError(msg.arg1);
                break;
            // delayed retry of syncSettings
            case 10002:
                // Re-runs the readiness checks, which may schedule another 10002 after 5000 ms.
                syncSettings(msg.arg1 == 1);
                break;
            default:
                break;
        }
    }

    public void setListener(Listener loader) {
        // Replaces any previous Listener, so only one receives callbacks; passing null stops all
        // message handling.
        this.loader = loader;
    }

    /**
     * Receives the loader's results on the main thread through handleMsg.
     */
    public interface Listener {

        void onSettings(e apiBean);

        void onError(int errorId);
    }
}
