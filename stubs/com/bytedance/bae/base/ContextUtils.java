package com.bytedance.bae.base;

/* Stand-in for the ByteAudio engine (a native audio device engine that cannot run here). */
import android.content.Context;

/** Keeps the application context for the audio engine. */
public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
