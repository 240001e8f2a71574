/*
 * Base class for tracking a game's load. A failure records its code, reports an "mp_load_fail"
 * monitor event with that code and the message, and then calls the subclass's onLoadError with
 * preloadLoad set to false. hasErrorCode lets callers check whether a given failure is the one
 * recorded.
 */
package com.tt.xs.miniapp.progress;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's load: a failed step's code (and message) is kept, reported and handed to the game view's onLoadError.
 */
public abstract class ProgressTracker {
    protected final MiniAppContext miniAppContext;
    /**
     * Volatile, so a code set on one thread is seen by hasErrorCode on another; only the latest
     * code is kept.
     */
    private volatile String errorCode;

    public ProgressTracker(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public abstract void onLoadError(String code, String msg, boolean preloadLoad);

    public void fail(String code) {
        failWithMessage(code, null);
    }

    public void failWithMessage(String code, String msg) {
        setErrorCode(code);
        reportLoadFail(miniAppContext.getAppInfo(), code, msg);
        onLoadError(code, msg, false);
    }

    public boolean hasErrorCode(String code) {
        // An empty or null recorded code never matches, even when it is asked about with an equal
        // empty code.
        return !TextUtils.isEmpty(errorCode) && TextUtils.equals(errorCode, code);
    }

    public void setErrorCode(String code) {
        errorCode = code;
    }

    public static void reportLoadFail(AppInfoEntity appInfo, String code, String desc) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", code);
            // In org.json, putting a null value leaves the key out, so failures from fail carry no
            // "error_msg".
            data.put("error_msg", desc);
        } catch (JSONException e) {
            AppBrandLogger.e("ProgressTracker", e);
        }
        // The event is reported even if building its data failed.
        MiniAppMonitor.report(appInfo, "mp_load_fail", 1, data);
    }
}
