/*
 * Log settings option that supplies no settings config and a logger that forwards each level
 * straight to android.util.Log. init hands BaseOption whatever createDepend returns, which here is
 * null, so a subclass can override createDepend to supply a real dependency.
 */
package com.tt.xs.option.log;

import android.util.Log;

import androidx.annotation.Nullable;

import com.tt.xs.miniapp.settings.data.SettingsData;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.option.BaseOption;

@AnyProcess
public class LogSettingsOption extends BaseOption implements LogSettingsDepend {

    @Override
    protected Object init() {
        return createDepend();
    }

    @Override
    public SettingsData.Config getSettingsConfig() {
        // Always null here, so callers must cope with a missing config, as @Nullable on the
        // interface allows.
        return null;
    }

    @Nullable
    @Override
    @AnyProcess
    public AppBrandLogger.ILogger getLogger() {
        // Each call builds a new anonymous logger that keeps no buffer, which is why flush has
        // nothing to do.
        return new AppBrandLogger.ILogger() {
            @Override
            public void logD(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void logI(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void logW(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void logE(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void logE(String tag, String msg, Throwable tr) {
                Log.e(tag, msg, tr);
            }

            @Override
            public void flush() {
            }
        };
    }

    /**
     * Returns null in this class; its result becomes the value of init.
     */
    protected LogSettingsDepend createDepend() {
        return null;
    }
}
