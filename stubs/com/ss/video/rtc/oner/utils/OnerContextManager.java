package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;

/** Holds the application context the engine was created with. */
public class OnerContextManager {
    private static final OnerContextManager INSTANCE = new OnerContextManager();
    private Context context;

    public static OnerContextManager instance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
