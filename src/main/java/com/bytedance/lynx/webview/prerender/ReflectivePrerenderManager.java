/*
 * Implements PrerenderManager by forwarding each call through reflection to an implementation
 * class loaded at runtime. Method lookups are made once, in a static initializer, into a shared
 * name-to-Method map, while each instance builds its own target object in the constructor. A
 * forwarding method does nothing when the target or the cached method is missing, and exceptions
 * thrown by invoke are only logged.
 */
package com.bytedance.lynx.webview.prerender;

import android.content.Context;

import com.bytedance.lynx.webview.glue.PrerenderManager;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class ReflectivePrerenderManager implements PrerenderManager {
    /**
     * Keyed by method name alone, so it holds one Method per name; both setClient overloads go
     * through the same entry.
     */
    private static Map<String, Method> methodCache;

    static {
        methodCache = ReflectionUtils.getMethods(PrerenderManager.class,
                "com.bytedance.webview.chromium.PrerenderManagerImpl");
    }

    private Object impl;
    public ReflectivePrerenderManager(Context context) {
        impl = null;
        try {
            TTWebContext cxt = TTWebContext.getInstance();
            // Loaded through the web library's class loader without running static initialisers
            // yet; newInstance needs an accessible no-arg constructor, and any failure leaves impl
            // null.
            Class promptManagerClazz = Class.forName("com.bytedance.webview.chromium.PrerenderManagerImpl", false,
                    cxt.getLibraryLoader().getClassLoader());
            impl = promptManagerClazz.newInstance();
        } catch (Exception e) {
            Logger2.d("TT_WEBVIEW", "get PrerenderManager failure");
        }
    }

    @Override
    public void prefetchToMemory(String url, int durationSeconds) {
        Method method = methodCache.get("prefetchToMemory");
        if (impl != null && method != null) {
            try {
                // durationSeconds is autoboxed to an Integer for invoke.
                method.invoke(impl, url, durationSeconds);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.prefetchToMemory error");
            }
        }
    }

    @Override
    public void removePrefetchToMemory(String url) {
        Method method = methodCache.get("removePrefetchToMemory");
        if (impl != null && method != null) {
            try {
                method.invoke(impl, url);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.removePrefetchToMemory error");
            }
        }
    }

    @Override
    public void clearQueuedPrefetchToMemory() {
        Method method = methodCache.get("clearQueuedPrefetchToMemory");
        if (impl != null && method != null) {
            try {
                method.invoke(impl);
            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.clearQueuedPrefetchToMemory error");
            }
        }
    }

    @Override
    public void destroy() {
        Method method = methodCache.get("destroy");
        if (impl != null && method != null) {
            try {
                method.invoke(impl);

            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.destroy error");
            }
        }
    }

    @Override
    public void setClient(Object client) {
        Method method = methodCache.get("setClient");
        if (impl != null && method != null) {
            try {
                method.invoke(impl, client);

            } catch (Exception e) {
                Logger2.d("TT_WEBVIEW", "PrerenderManager.setClient error");
            }
        }
    }

    @Override
    public void setClient(Client client) {
        // Casting to Object selects the other overload; without the cast this call would recurse
        // into itself.
        setClient((Object) client);
    }
}
