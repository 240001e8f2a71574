// Stand-in for Godzilla (com.bytedance.platform.godzilla.a_2), the crash and system-bug guard: built with its plugins
// (builder a_3), made the instance by a(godzilla), started by b(). Its uncaught-exception handler offers each exception
// to the plugins that handle them; one that deals with it keeps it from the previous handler.
package com.bytedance.platform.godzilla;

import android.app.Application;

import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.StartType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    private static volatile a_2 instance;

    private final Application application;
    private final List<BasePlugin> plugins;
    private Thread.UncaughtExceptionHandler previousHandler;
    private final Thread.UncaughtExceptionHandler handler = this::onUncaughtException;

    private a_2(a_3 builder) {
        application = builder.application;
        plugins = Collections.unmodifiableList(new ArrayList<>(builder.plugins));
    }

    /** Makes the given Godzilla the instance. */
    public static a_2 a(a_2 godzilla) {
        instance = godzilla;
        return godzilla;
    }

    public static a_2 a() {
        if (instance == null) throw new IllegalStateException("Godzilla is not initialized");
        return instance;
    }

    /** Initializes and starts every plugin, and puts the exception handler in place. */
    public void b() {
        for (BasePlugin plugin : plugins) {
            plugin.init(application);
            plugin.start();
        }
        registerExceptionHandler();
    }

    public void a(StartType type) {
        if (type == StartType.REGISTER_EXCEPTION) registerExceptionHandler();
    }

    private synchronized void registerExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == handler) return;
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private void onUncaughtException(Thread thread, Throwable throwable) {
        boolean handled = false;
        for (BasePlugin plugin : plugins) {
            if (!plugin.handlesUncaughtException()) continue;
            try {
                handled |= plugin.onUncaughtException(thread, throwable);
            } catch (Throwable pluginFailure) {
                Logger.debug("Godzilla", plugin.getName() + " failed: " + pluginFailure);
            }
        }
        if (handled) return;
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else { // as the JVM does for an exception no handler takes
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace(System.err);
        }
    }

    public static class a_3 {
        private final Application application;
        private final List<BasePlugin> plugins = new ArrayList<>();

        public a_3(Application application) { this.application = application; }

        public a_3 a(BasePlugin plugin) {
            if (plugin != null) plugins.add(plugin);
            return this;
        }

        public a_2 a() { return new a_2(this); }
    }
}
