// Stand-in for Godzilla's BasePlugin (com.bytedance.platform.godzilla.plugin.BasePlugin): one protection of the crash and
// system-bug guard; plugins that handle uncaught exceptions see each one before the app's previous handler.
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import com.bytedance.platform.godzilla.common.Logger;

public abstract class BasePlugin {
    private boolean started;

    public void init(Application application) {
        Logger.debug(getName(), "init");
    }

    public void start() {
        started = true;
        Logger.debug(getName(), "start");
    }

    public void stop() {
        started = false;
        Logger.debug(getName(), "stop");
    }

    public boolean isStarted() { return started; }

    /** True when the exception was dealt with and must not reach the previous handler. */
    public boolean onUncaughtException(Thread thread, Throwable throwable) { return false; }

    public boolean handlesUncaughtException() { return false; }

    public abstract String getName();
}
