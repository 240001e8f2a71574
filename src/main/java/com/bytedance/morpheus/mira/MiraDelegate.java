/*
 * Connects Morpheus to the mira classes. The constructor calls com.bytedance.mira.a_2.a with the
 * Application and then a_2.b(). When h.b or h.c returns true for the context, it seeds
 * StateManager from the plugin list and registers two listeners. When h.b returns true, it also
 * starts stats, config and monitoring. The event listener stores exceptions by package, and the
 * install listener turns each install result into a PluginState update that carries the stored
 * exception. prefetch goes to PluginConfigManager, and getState reads StateManager.
 */
package com.bytedance.morpheus.mira;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.mira.b.h;
import com.bytedance.mira.f;
import com.bytedance.mira.plugin.Plugin;
import com.bytedance.morpheus.Delegate;
import com.bytedance.morpheus.Morpheus;
import com.bytedance.morpheus.StateManager;
import com.bytedance.morpheus.core.PluginState;
import com.bytedance.morpheus.mira.config.PluginConfigManager;
import com.bytedance.morpheus.mira.monitor.MonitorManager;
import com.bytedance.morpheus.mira.stats.StatsReporter;
import com.bytedance.morpheus.mira.stats.StatsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiraDelegate implements Delegate {

    /**
     * Exceptions from events in the 22000–22998 range, keyed by plugin package, waiting for the
     * next failed install result of that package. An entry is removed only when a failure consumes
     * it.
     */
    private Map<String, Exception> failures;

    public MiraDelegate(){
        failures = new HashMap<>();

        com.bytedance.mira.a_2.a(Morpheus.getHost().getApplication());
        com.bytedance.mira.a_2.b();

        if (h.b(Morpheus.getContext()) || h.c(Morpheus.getContext()))
        {
            // Seeding runs before the listeners are registered, so their updateState calls find
            // existing entries instead of being dropped.
            preloadStates();
            com.bytedance.mira.a.b.a().a(pluginEventListener);
            com.bytedance.mira.a_2.a(installListener);
        }

        // Stats, config and monitor start only under h.b, not under h.c alone.
        if (h.b(Morpheus.getContext()))
        {
            StatsService.getInstance().init(Morpheus.getHost().getApplication());
            PluginConfigManager.getInstance().init();
            MonitorManager.getInstance().start();
        }
    }

    /**
     * Maps each plugin's m value to an initial status, keyed by plugin.a with version plugin.b_4.
     * m 2 maps to status 4; m 3 or 6 maps to status 6 with error code -100; m 4, 5, 7 or 8 maps to
     * status 5; 1 and any other value map to status 1. For example, m 7 yields new PluginState(a,
     * b_4, 5).
     */
    private void preloadStates()
    {
        List<Plugin> plugins = com.bytedance.mira.plugin.e.a().d();
        Map<String, PluginState> states = new HashMap<>();
        for(Plugin plugin: plugins) {
            PluginState state;
            switch (plugin.m) {
                case 2:
                    state = new PluginState(plugin.a, plugin.b_4, 4);
                    states.put(plugin.a, state);
                    break;
                case 3:
                case 6:
                    state = new PluginState(plugin.a, plugin.b_4, 6);
                    state.setErrorCode(-100);
                    states.put(plugin.a, state);
                    break;
                case 4:
                case 5:
                case 7:
                case 8:
                    state = new PluginState(plugin.a, plugin.b_4, 5);
                    states.put(plugin.a, state);
                    break;
                default:
                case 1:
                    state = new PluginState(plugin.a, plugin.b_4, 1);
                    states.put(plugin.a, state);
                    break;
            }
        }
        // The whole batch goes in through putStates, which notifies no listeners.
        StateManager.getInstance().putStates(states);
    }

    private com.bytedance.mira.a.a_2 pluginEventListener = new com.bytedance.mira.a.a_2() {
        @Override
        public void a(int eventType, @NonNull String pluginPackage, int versionCode, long details, @Nullable Throwable throwable, long timeout) {
            // The upper bound is exclusive, so 22000 through 22998 qualify: event 22500 with an
            // IOException is stored, while 22999, or a Throwable that is not an Exception such as
            // an Error, is not.
            if (eventType >= 22000 && eventType < 22999 && throwable instanceof Exception) {
                failures.put(pluginPackage, (Exception) throwable);
            }
            // Every event is forwarded to the monitor reporter (with -1 in the fifth slot) and to
            // StatsReporter, whether or not it was stored.
            MonitorManager.getInstance().getReporter().report(eventType, pluginPackage, versionCode, details, -1, throwable, timeout);
            StatsReporter.getInstance().report(eventType, pluginPackage);
        }
    };

    private f installListener = new f() {
        @Override
        public void onPluginLoaded(String pluginPackage) {

        }

        @Override
        public void onPluginInstallResult(String pluginPackage, boolean isSuccess) {
            // A plugin that cannot be found is reported with version code 0.
            Plugin plugin = com.bytedance.mira.plugin.e.a().a(pluginPackage);
            if (isSuccess) {
                PluginState state = new PluginState(pluginPackage, (plugin != null ? plugin.b_4 : 0), 5);
                StateManager.getInstance().updateState(state);
            } else {
                PluginState state = new PluginState(pluginPackage, (plugin != null ? plugin.b_4 : 0), 6);
                state.setErrorCode(-100);
                // Attaches and then removes the exception stored for this package, so each
                // recorded exception is reported at most once. With none stored, the exception
                // stays null.
                Exception exception = failures.get(pluginPackage);
                if (exception != null) {
                    state.setException(exception);
                    failures.remove(pluginPackage);
                }
                StateManager.getInstance().updateState(state);
            }
        }
    };

    @Override
    public void prefetch(@NonNull String packageName) {
        // PluginConfigManager is initialised in the constructor only when h.b was true.
        PluginConfigManager.getInstance().prefetch(packageName);
    }

    @Nullable
    @Override
    public PluginState getState(String packageName) {
        return StateManager.getInstance().getState(packageName);
    }
}
