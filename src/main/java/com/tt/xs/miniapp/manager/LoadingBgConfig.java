/*
 * Builds one shared loading-background config on the first getInstance call, reading the
 * "tmg_show_loading_bg" object from the host settings once; if the settings or that object are
 * absent, the feature stays disabled with zero delay.
 */
package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapphost.dialog.DialogFactory;

import org.json.JSONObject;

/**
 * Loading背景图功能的配置
 */
public class LoadingBgConfig {

    private boolean enabled;
    private long delayTime;

    private LoadingBgConfig() {
        this.enabled = false;
        this.delayTime = 0;

        loadConfig();
    }

    private static class InstanceHolder {
        /**
         * The holder class is only initialized when getInstance first touches it, so settings are
         * read once, lazily, with JVM class-init locking.
         */
        final static LoadingBgConfig INSTANCE = new LoadingBgConfig();
    }

    public static LoadingBgConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadConfig() {
        JSONObject miniConfig = DialogFactory.getInst().getSettings();
        if (miniConfig != null) {
            JSONObject config = miniConfig.optJSONObject("tmg_show_loading_bg");
            if (config != null) {
                // Any positive value enables the feature; a missing key reads as 0, which disables
                // it.
                enabled = (config.optInt("tmg_show_loading_bg_enable") > 0);
                delayTime = config.optLong("delay_time");
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
