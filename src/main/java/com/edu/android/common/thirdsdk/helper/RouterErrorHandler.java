/*
 * Sets up the router with the app context, the app's URL scheme and an error listener, in that
 * order, and sends every router error to reportRouterError. On the exact "local" channel that
 * method rethrows; on every other channel it reports a "router"/"router_error" event through
 * MonitorReporter, with the error type as category and the intent and message as metrics.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.bytedance.router.c_2;
import com.bytedance.router.listener.error.ErrorType;
import com.bytedance.router.listener.error.SmartRouterException;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.utils.MonitorReporter;

import org.json.JSONObject;

public class RouterErrorHandler {
    public static void initRouter(Context context){
        com.bytedance.router.h.a(context);
        com.bytedance.router.h.a(AppConstants.scheme);
        com.bytedance.router.h.a((type, intent, exception) -> {
            reportRouterError(type, intent, exception);
        });
    }

    /**
     * 上报路由异常
     * 1.集成开发时，工程抛出异常
     * 2.其他环境抛出日志服务
     *
     * @param errorType 异常类型
     * @param intent 路由intent
     * @param exception 异常信息
     */
    private static void reportRouterError(ErrorType errorType, c_2 intent, Exception exception) {
        if ("local".equals(AppProperties.getInstance().getChannel())) {// local_test 调日志
            throw new SmartRouterException(exception);
        } else {
            // Null inputs are filled in so each report has error_type, route_intent and
            // error_desc: EXCEPTION here, empty strings below.
            if (errorType == null) {
                errorType = ErrorType.EXCEPTION;
            }
            // JSON or reporting failures are only printed, so the error callback does not throw
            // off the local channel.
            try {
                JSONObject category = new JSONObject();
                category.put("error_type", errorType.name());

                JSONObject metric = new JSONObject();
                metric.put("route_intent", intent == null ? "" : intent.toString());
                metric.put("error_desc", exception != null ? exception.getMessage() : "");
                MonitorReporter.report("router", "router_error", category, null, metric, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
