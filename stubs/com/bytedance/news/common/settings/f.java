// Stand-in for the settings SDK's SettingsManager (com.bytedance.news.common.settings.f): the app-wide settings client
// (settings name ""), configured once by the app.
package com.bytedance.news.common.settings;

public class f {
    private static final a_2 CLIENT = a_2.a("");

    public static void a(b_2 provider) { CLIENT.a(provider); }

    public static void a(boolean force) { CLIENT.a(force); }

    public static <T> T a(Class<T> clazz) { return CLIENT.a(clazz); }
}
