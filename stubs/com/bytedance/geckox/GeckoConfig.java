// Stand-in for Gecko's GeckoConfig (com.bytedance.geckox.GeckoConfig), built by GeckoConfig.Builder: the app id, the
// device id and other ids given with b(), the platform, the access keys, the trace id, the packages' root directory,
// whether updates may use the network, and the statistics listener.
package com.bytedance.geckox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GeckoConfig {
    public final Context context;
    public final long appId;
    public final List<String> ids;
    public final String platform;
    public final List<String> accessKeys;
    public final String traceId;
    public final File rootDir;
    public final boolean networkEnabled;
    public final com.bytedance.geckox.statistic.a_2 statisticListener;

    private GeckoConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        ids = Collections.unmodifiableList(new ArrayList<>(builder.ids));
        platform = builder.platform;
        accessKeys = Collections.unmodifiableList(new ArrayList<>(builder.accessKeys));
        traceId = builder.traceId;
        rootDir = builder.rootDir;
        networkEnabled = builder.networkEnabled;
        statisticListener = builder.statisticListener;
    }

    public static class Builder {
        private final Context context;
        private long appId;
        private final List<String> ids = new ArrayList<>();
        private String platform;
        private final List<String> accessKeys = new ArrayList<>();
        private String traceId;
        private File rootDir;
        private boolean networkEnabled = true;
        private com.bytedance.geckox.statistic.a_2 statisticListener;

        public Builder(Context context) { this.context = context; }

        public Builder a(long value) { appId = value; return this; }

        public Builder b(String value) { ids.add(value); return this; }

        public Builder c(String value) { platform = value; return this; }

        public Builder a(String... keys) { accessKeys.addAll(Arrays.asList(keys)); return this; }

        public Builder a(String value) { traceId = value; return this; }

        public Builder a(File value) { rootDir = value; return this; }

        public Builder a(boolean value) { networkEnabled = value; return this; }

        public Builder a(com.bytedance.geckox.statistic.a_2 value) { statisticListener = value; return this; }

        public GeckoConfig a() { return new GeckoConfig(this); }
    }
}
