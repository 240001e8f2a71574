package com.edu.android.daliketang.app;

import android.app.Application;

/**
 * Installs into the plugin host, before it starts in BaseApplication.onCreate, the plugin packages
 * that ship inside the app. This build ships no plugin package, so there is nothing to install;
 * plugins are requested at run time through PluginCommon.requestPlugin.
 */
public final class AppPluginInstaller {
    private AppPluginInstaller() {
    }

    public static void init(Application application) {
    }
}
