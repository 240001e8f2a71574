// Stand-in for FalconX's web offline config (com.bytedance.falconx.d) and its builder (d.a_2): the Gecko server (host,
// access key, region), the URLs served offline, the package directories, the device id, the app's own interceptors,
// whether packages are fetched online, and the statistics listener.
package com.bytedance.falconx;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class d {
    public final Context context;
    public final String host;
    public final String accessKey;
    public final String region;
    public final String deviceId;
    public final List<Pattern> urlPatterns;
    public final List<Uri> cacheDirs;
    public final List<b_2> interceptors;
    public final boolean onlineEnabled;
    public final com.bytedance.falconx.statistic.a_2 statisticListener;

    /**
     * Copies each list the builder holds into an unmodifiable list, so later changes to a list
     * passed to the builder do not reach a built config, and callers of the config cannot add to
     * it.
     */
    private d(a_2 builder) {
        context = builder.context;
        host = builder.host;
        accessKey = builder.accessKey;
        region = builder.region;
        deviceId = builder.deviceId;
        urlPatterns = Collections.unmodifiableList(new ArrayList<>(builder.urlPatterns));
        cacheDirs = Collections.unmodifiableList(new ArrayList<>(builder.cacheDirs));
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        onlineEnabled = builder.onlineEnabled;
        statisticListener = builder.statisticListener;
    }

    public static class a_2 {
        private final Context context;
        private String host;
        private String accessKey;
        private String region;
        private String deviceId;
        private List<Pattern> urlPatterns = Collections.emptyList();
        private List<Uri> cacheDirs = Collections.emptyList();
        private List<b_2> interceptors = Collections.emptyList();
        private boolean onlineEnabled = true;
        private com.bytedance.falconx.statistic.a_2 statisticListener;

        public a_2(Context context) { this.context = context; }

        public a_2 a(String value) { host = value; return this; }

        public a_2 b(String value) { accessKey = value; return this; }

        public a_2 d(String value) { region = value; return this; }

        public a_2 c(String value) { deviceId = value; return this; }

        public a_2 a(List<Pattern> patterns) { urlPatterns = patterns != null ? patterns : Collections.<Pattern>emptyList(); return this; }

        public a_2 b(List<Uri> dirs) { cacheDirs = dirs != null ? dirs : Collections.<Uri>emptyList(); return this; }

        public a_2 c(List<b_2> list) { interceptors = list != null ? list : Collections.<b_2>emptyList(); return this; }

        public a_2 a(boolean value) { onlineEnabled = value; return this; }

        public a_2 a(com.bytedance.falconx.statistic.a_2 listener) { statisticListener = listener; return this; }

        public d a() { return new d(this); }
    }
}
