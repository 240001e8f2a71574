// Stand-in for the settings SDK's settings client (com.bytedance.news.common.settings.a_2): one client per settings name.
// It fetches that name's settings through the app's request service, keeps the data on the device, and hands it to each
// settings interface obtained from it (an instance of the interface's generated "$$Impl" class over its own storage).
package com.bytedance.news.common.settings;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.news.common.settings.a.SpStorage;
import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.h;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final Map<String, a_2> CLIENTS = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "settings-update");
        thread.setDaemon(true);
        return thread;
    });

    private final String name;
    private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();
    private volatile b_2 provider;
    private volatile c config;
    private volatile long lastUpdate = -1;

    a_2(String name) { this.name = name; }

    /** The client for this settings name. */
    public static a_2 a(String name) {
        return CLIENTS.computeIfAbsent(name, a_2::new);
    }

    public void a(b_2 provider) { this.provider = provider; }

    private c config() {
        if (config == null && provider != null) {
            synchronized (this) {
                if (config == null) {
                    config = provider.a();
                    com.bytedance.news.common.settings.a.a_2.a(config.context);
                }
            }
        }
        return config;
    }

    /** Fetches the settings in the background; without force, not again within the configured interval. */
    public void a(boolean force) {
        EXECUTOR.execute(() -> update(force));
    }

    private void update(boolean force) {
        c current = config();
        if (current == null) return;
        long now = SystemClock.elapsedRealtime();
        if (!force && lastUpdate >= 0 && now - lastUpdate < current.updateInterval) return;
        lastUpdate = now;
        com.bytedance.news.common.settings.api.c response = current.requestService.a();
        if (response == null || !response.a || response.b == null) return;
        e.a(current.context).a(name, response.b);
        if (response.d != null) {
            com.bytedance.news.common.settings.api.a.a_2.a(current.context).a(response.d);
        }
        for (Object instance : instances.values()) {
            if (instance instanceof ISettings) ((ISettings) instance).updateSettings(response.b);
        }
    }

    /** The settings interface's instance of this client. */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance == null) {
            synchronized (instances) {
                instance = instances.get(clazz);
                if (instance == null) {
                    instance = create(clazz);
                    instances.put(clazz, instance);
                }
            }
        }
        return (T) instance;
    }

    private Object create(Class<?> clazz) {
        c current = config();
        Context context = current != null ? current.context : com.bytedance.news.common.settings.a.a_2.b();
        Settings annotation = clazz.getAnnotation(Settings.class);
        String storageKey = annotation == null ? ""
                : !annotation.a().isEmpty() ? annotation.a() : annotation.storageKey();
        if (storageKey.isEmpty()) storageKey = clazz.getName();
        h storage = context != null ? new SpStorage(context, storageKey) : null;
        Object instance;
        try {
            Class<?> impl = Class.forName(clazz.getName() + "$$Impl", true, clazz.getClassLoader());
            instance = impl.getConstructor(h.class).newInstance(storage);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("no generated settings class for " + clazz.getName(), ex);
        }
        // The new instance takes up what this client fetched before it existed.
        if (context != null && instance instanceof ISettings) ((ISettings) instance).updateSettings(null);
        return instance;
    }
}
