// Stand-in for the speech engine SDK's entry point (see SpeechEngine): takes the app's environment, which the
// stand-in needs none of, and gives out the one engine.
package com.bytedance.speech.speechengine;

import android.content.Context;

public final class a_2 {
    private static SpeechEngine engine;

    private a_2() {}

    /** The app's context, device, app id, version and type, and the settings and upload addresses. */
    public static void a(Context appContext, String device, String appId, String appVersion, String appType,
                                      String settingsUrl, String uploadUrl) {
    }

    public static synchronized SpeechEngine a() {
        if (engine == null) engine = new SpeechEngine();
        return engine;
    }
}
