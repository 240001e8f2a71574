/*
 * Holds one SettingsConfig for the process and runs settings fetches on the long-IO thread pool.
 * updateSettings fetches through the config's request service, hands the bundle to
 * AppContextHolder, then notifies each registered listener, all on that background thread. init
 * must come first, or the fetch returns without doing anything.
 */
package com.tt.xs.miniapp.settings.data;

import com.tt.xs.miniapp.settings.config.SettingsConfig;
import com.tt.xs.miniapp.settings.service.SettingsBundle;
import com.tt.xs.miniapp.settings.service.SettingsResponse;
import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.ThreadPools;
import com.tt.xs.miniapphost.thread.sync.Observable;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SettingsManager {
    private final static ConcurrentLinkedQueue<SettingsListener> LISTENERS = new ConcurrentLinkedQueue<>();

    /**
     * 提供给外面调用
     */
    public volatile static SettingsConfig sConfig;

    /**
     * A second call throws even with the same config, so the configuration can't be replaced once
     * set.
     */
    public static synchronized void init(SettingsConfig config) {
        if (sConfig != null) {
            throw new IllegalArgumentException("Settings 只能初始化一次");
        }
        sConfig = config;
    }

    public static void updateSettings() {
        Observable.create(new Action() {
            @Override
            public void act() {
                if (sConfig == null) {
                    return;
                }
                SettingsResponse response = sConfig.getRequestService().fetchSettings();
                // bundle is nullable and goes on without a check, so listeners are notified even
                // when no bundle came back.
                SettingsBundle settingsBundle = response.bundle;
                notifyHandlerUpdate(settingsBundle);
            }
        }).schudleOn(ThreadPools.longIO()).subscribeSimple();

    }

    private static void notifyHandlerUpdate(SettingsBundle bundle) {
        AppContextHolder.onSettingsUpdate(bundle);
        // The concurrent queue's iterator tolerates concurrent changes, so a listener may
        // unregister itself inside onSettingsChanged.
        Iterator<SettingsListener> iterator = LISTENERS.iterator();
        while (iterator.hasNext()) {
            SettingsListener listener = iterator.next();
            listener.onSettingsChanged();
        }
    }

    public static synchronized void registerListener(SettingsListener listener) {
        if (listener == null) {
            return;
        }
        LISTENERS.offer(listener);
    }

    public static synchronized void unRegisterListener(SettingsListener listener) {
        if (listener == null) {
            return;
        }
        LISTENERS.remove(listener);
    }
}
