// Stand-in for the settings SDK's SettingsConfig (com.bytedance.news.common.settings.c) and its builder (c.a_2): the
// context, the app's request service that fetches the settings, and the least time between two plain updates.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.b_2;

public class c {
    public final Context context;
    public final b_2 requestService;
    public final long updateInterval;

    private c(a_2 builder) {
        context = builder.context;
        requestService = builder.requestService;
        updateInterval = builder.updateInterval;
    }

    public static class a_2 {
        private Context context;
        private b_2 requestService;
        private long updateInterval = 3600000L;

        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        public a_2 a(long updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        public a_2 a(b_2 requestService) {
            this.requestService = requestService;
            return this;
        }

        public c a() {
            if (context == null) throw new IllegalArgumentException("context is required");
            if (requestService == null) throw new IllegalArgumentException("request service is required");
            return new c(this);
        }
    }
}
