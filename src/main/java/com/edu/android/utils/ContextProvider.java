package com.edu.android.utils;

import android.content.Context;

/**
 * Hands the application context that AppContextHolder.init stored to code that has no context of its own; null
 * until init runs.
 */
public class ContextProvider {
    public static final ContextProvider instance = new ContextProvider();

    private ContextProvider() {
    }

    public Context getContext() {
        return AppContextHolder.appContext;
    }
}
