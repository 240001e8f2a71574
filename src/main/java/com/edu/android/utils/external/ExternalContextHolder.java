package com.edu.android.utils.external;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for code outside the app's own packages; AppContextHolder.init sets it.
 */
public class ExternalContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
