package com.tt.xs.miniapp.util;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game's launch timeline (a service of its MiniAppContext): the named points of the launch,
 * each with its elapsed-clock time, wall-clock time and extra values, in the order they are added.
 */
public class MpTimeLineReporter {
    private static final String TAG = "MpTimeLineReporter";

    private final List<JSONObject> mPoints = new ArrayList<>();

    /**
     * Made by the game's context (MiniAppContext.getService), one a game.
     */
    public MpTimeLineReporter(MiniAppContext miniAppContext) {
    }

    /**
     * A point at this moment, with no extra values.
     */
    public void addPoint(String name) {
        addPoint(name, android.os.SystemClock.elapsedRealtime(), System.currentTimeMillis(), null);
    }

    public synchronized void addPoint(String name, long time, long timeMillis, JSONObject extra) {
        JSONObject point = new ExtraBuilder().put("name", name).put("time", time).put("timestamp", timeMillis)
                .put("extra", extra).build();
        mPoints.add(point);
        AppBrandLogger.d(TAG, point);
    }

    /**
     * Builds a point's extra values; a value JSON can't hold is left out.
     */
    public static class ExtraBuilder {
        private final JSONObject mJson = new JSONObject();

        public ExtraBuilder put(String key, Object value) {
            try {
                mJson.put(key, value);
            } catch (JSONException e) {
                AppBrandLogger.e(TAG, e);
            }
            return this;
        }

        public JSONObject build() {
            return mJson;
        }
    }
}
