// Stand-in for Gecko's debug configuration (com.bytedance.geckox.debug.GeckoDebugConfig), built by a_2: platform, app id,
// country code, device id, trace id, the update priorities, the access keys with their kind, and the root directory.
package com.bytedance.geckox.debug;

import android.app.Application;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeckoDebugConfig {
    public enum AccessKeyType { ONLINE, LOCAL_TEST }

    public final Application application;
    public final String platform;
    public final long appId;
    public final String countryCode;
    public final String deviceId;
    public final String traceId;
    public final List<String> priorities;
    public final List<Pair<String, AccessKeyType>> accessKeys;
    public final File rootDir;

    private GeckoDebugConfig(a_2 builder) {
        application = builder.application;
        platform = builder.platform;
        appId = builder.appId;
        countryCode = builder.countryCode;
        deviceId = builder.deviceId;
        traceId = builder.traceId;
        priorities = Collections.unmodifiableList(new ArrayList<>(builder.priorities));
        accessKeys = Collections.unmodifiableList(new ArrayList<>(builder.accessKeys));
        rootDir = builder.rootDir;
    }

    public static class a_2 {
        private final Application application;
        private String platform;
        private long appId;
        private String countryCode;
        private String deviceId;
        private String traceId;
        private final List<String> priorities = new ArrayList<>();
        private final List<Pair<String, AccessKeyType>> accessKeys = new ArrayList<>();
        private File rootDir;

        public a_2(Application application) { this.application = application; }

        public a_2 c(String value) { platform = value; return this; }

        public a_2 a(long value) { appId = value; return this; }

        public a_2 d(String value) { countryCode = value; return this; }

        public a_2 a(String value) { deviceId = value; return this; }

        public a_2 b(String value) { traceId = value; return this; }

        public a_2 a(String... values) { priorities.addAll(Arrays.asList(values)); return this; }

        @SafeVarargs
        public final a_2 a(Pair<String, AccessKeyType>... keys) { accessKeys.addAll(Arrays.asList(keys)); return this; }

        public a_2 a(File value) { rootDir = value; return this; }

        public GeckoDebugConfig a() { return new GeckoDebugConfig(this); }
    }
}
