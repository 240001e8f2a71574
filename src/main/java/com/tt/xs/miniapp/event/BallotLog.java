package com.tt.xs.miniapp.event;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of a running game for the host's event log: its name, the game's id and the event's
 * parameters, written when flushed.
 */
public class BallotLog {
    private static final String TAG = "MpEvent";

    private final String mName;
    private final JSONObject mParams = new JSONObject();

    private BallotLog(String name, AppInfoEntity appInfo) {
        mName = name;
        addParam("mp_id", appInfo == null ? null : appInfo.appId);
    }

    public static BallotLog create(String name, AppInfoEntity appInfo) {
        return new BallotLog(name, appInfo);
    }

    public BallotLog addParam(String key, Object value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
        return this;
    }

    /**
     * Each of the values as a parameter.
     */
    public BallotLog addParams(JSONObject values) {
        java.util.Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addParam(key, values.opt(key));
        }
        return this;
    }

    public void flush() {
        AppBrandLogger.i(TAG, mName, mParams);
    }
}
