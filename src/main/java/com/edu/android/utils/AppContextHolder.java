/*
 * Keeps the application context in a static field that other classes in this package read
 * directly, and hands it to ExternalContextHolder.
 */
package com.edu.android.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.edu.android.utils.external.ExternalContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until init runs, so any reader of this field needs init to have been called first.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    public static void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 20547).isSupported) {
            return;
        }
        if (application == null) {
            throw new NullPointerException("application = null");
        }
        appContext = application.getApplicationContext();
        ExternalContextHolder.init(appContext);
    }
}
