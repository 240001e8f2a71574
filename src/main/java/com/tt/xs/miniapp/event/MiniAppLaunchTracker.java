/*
 * Writes each launch step of a game as one info line in the host log, tagged MiniAppLaunchTracker.
 * Each line starts with its event name, such as mp_meta_request or mp_load_result, followed by its
 * values in a fixed order. Nothing is kept between calls.
 */
package com.tt.xs.miniapp.event;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The launch events of a game (its meta request and result) for the host's launch analysis,
 * written to the host's log.
 */
public class MiniAppLaunchTracker {
    private static final String TAG = "MiniAppLaunchTracker";

    /**
     * appInfo must not be null here, since its appId is read directly, as in every method that
     * takes an AppInfoEntity.
     */
    public static void reportMetaRequest(AppInfoEntity appInfo, String requestType, String launchFrom) {
        AppBrandLogger.i(TAG, "mp_meta_request", appInfo.appId, requestType, launchFrom);
    }

    /**
     * The values are logged in parameter order, except duration and fromProcess, which follow
     * launchFrom.
     */
    public static void reportMetaResult(AppInfoEntity appInfo, String requestType, String host, String result,
                                        String launchFrom, long duration, int fromProcess, String errorMsg) {
        AppBrandLogger.i(TAG, "mp_meta_result", appInfo.appId, requestType, host, result, launchFrom, duration,
                fromProcess, errorMsg);
    }

    public static void trackLaunch(AppInfoEntity appInfo, String schema) {
        AppBrandLogger.i(TAG, "mp_launch_start", appInfo.appId, schema);
    }

    public static void trackLoadResult(MiniAppContext context, long duration, String result, String errorMsg,
                                       long totalDuration) {
        // Here the context may have no app info yet; the line is still written, with a null id.
        AppInfoEntity appInfo = context.getAppInfo();
        // Here errorMsg comes before duration, while logLoad and logJsLoad put duration first.
        AppBrandLogger.i(TAG, "mp_load_result", appInfo == null ? null : appInfo.appId, result, errorMsg, duration,
                totalDuration);
    }

    /**
     * The given event string is used as the event name.
     */
    public static void logEvent(AppInfoEntity appInfo, String event) {
        AppBrandLogger.i(TAG, event, appInfo.appId);
    }

    public static void logInfo(AppInfoEntity appInfo, String info) {
        AppBrandLogger.i(TAG, info, appInfo.appId);
    }

    public static void logLoad(AppInfoEntity appInfo, String result, long duration, String errorMsg) {
        AppBrandLogger.i(TAG, "mp_load_domready", appInfo.appId, result, duration, errorMsg);
    }

    public static void logJsLoad(AppInfoEntity appInfo, String result, long duration, String errorMsg) {
        AppBrandLogger.i(TAG, "mp_js_load_result", appInfo.appId, result, duration, errorMsg);
    }

    /**
     * Both durations are logged after the error message: loadDuration first, then launchDuration.
     */
    public static void logLaunch(MiniAppContext context, long loadDuration, String result, String errorMsg,
                                 long launchDuration) {
        AppInfoEntity appInfo = context.getAppInfo();
        AppBrandLogger.i(TAG, "mp_launch_result", appInfo == null ? null : appInfo.appId, result, errorMsg,
                loadDuration, launchDuration);
    }

    /**
     * An external source has no app info, so its id takes the place of the appId.
     */
    public static void reportExtSrcResult(String extSrcId, long duration, String result, String errorMsg) {
        AppBrandLogger.i(TAG, "mp_ext_src_result", extSrcId, result, duration, errorMsg);
    }
}
