/*
 * Loads and validates mini-app metadata ("meta") and builds launch entities from schema URIs.
 * requestAppInfo runs fetchAppInfo on a MiniAppExecutors worker. fetchAppInfo may try the locally
 * stored meta, then AppInfoRequestCache or a network request, parses the JSON with parseAppMeta
 * into a fresh AppInfoEntity, and persists the raw response through saveAppMeta.
 * handleRequestResult then decrypts several fields with the entity's key and IV, checks state,
 * version state and minimum JS SDK version, and answers through AppInfoCallback. The schema
 * parsers fill an AppInfoEntity from v2 or v1 query layouts, and mergeAppInfo copies launch fields
 * from one entity onto another.
 */
package com.tt.xs.miniapp.manager;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.errorcode.ErrorCode;
import com.tt.xs.miniapp.errorcode.ErrorCodeReporter;
import com.tt.xs.miniapp.errorcode.NetErrorCodeConverter;
import com.tt.xs.miniapp.manager.appinfo.AppInfoNetRequest;
import com.tt.xs.miniapp.manager.appinfo.AppInfoRequestCache;
import com.tt.xs.miniapp.manager.appinfo.AppInfoRequestHelper;
import com.tt.xs.miniapp.manager.appinfo.AppInfoRequestResult;
import com.tt.xs.miniapp.event.MiniAppLaunchTracker;
import com.tt.xs.miniapp.manager.bundle.JssdkVersionProvider;
import com.tt.xs.miniapp.util.EncryptUtil;
import com.tt.xs.miniapp.util.MpTimeLineReporter;
import com.tt.xs.miniapp.util.NetUtil;
import com.tt.xs.miniapp.util.PerfReporter;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.AppInfoCacheManager;
import com.tt.xs.miniapphost.MiniAppExecutors;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.monitor.MiniAppMonitor;
import com.tt.xs.miniapphost.util.TimeMeter;
import com.tt.xs.miniapphost.util.VersionUtil;
import com.tt.xs.option.ad.AdModel;
import com.tt.xs.option.dialog.IReportDialogListener;
import com.tt.xs.option.net.HttpResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于获取小程序/小游戏信息
 */
public class AppInfoManager {

    private static final String TAG = "AppInfoManager";

    /**
     * Mutable holder passed through fetchAppInfo and parseAppMeta. Each stage may write error
     * fields, the meta url and the process origin, and on success the parsed entity. errCode holds
     * the client-side code string. errorCode holds a number: either the server's "error" value or
     * a locally set value such as 1010.
     */
    public static class RequestResult {
        //客户端统一识别的错误码
        public String errCode;
        //服务端返回的错误码
        public int errorCode;
        public String errMsg;
        public String url;
        /**
         * Stays -1 when the entity comes from the local meta cache or a prefetch, because only the
         * network path copies AppInfoRequestResult.fromProcess into it.
         */
        public int fromProcess = -1;
        public AppInfoEntity entity;


        /**
         * Takes both code and description from the enum constant and overwrites any errCode or
         * errMsg written by an earlier step.
         */
        public void setError(ErrorCode.META errorCodeEnum) {
            setErrorInfo(errorCodeEnum.getCode(), errorCodeEnum.getDesc());
        }

        public void setErrorInfo(String errCode, String msg) {
            this.errCode = errCode;
            this.errMsg = msg;
        }
    }

    /**
     * Called by handleRequestResult or handleRequestError on the executor's worker thread, not on
     * the thread that called requestAppInfo. The onFail codes used here are 1 for state 2, 2 for a
     * too-old JS SDK, and 3, 4 and 5 for versionState 1, 2 and 4.
     */
    public interface AppInfoCallback {
        void onSuccess(@NonNull AppInfoEntity appInfoEntity);

        void onFail(@NonNull AppInfoEntity appInfoEntity, int code);

        void onError(String errCode, String errMsg);
    }

    /**
     * Passes the context to AppInfoRequestHelper, which the request helpers below use for
     * parameters and requests.
     */
    public static void init(Context context) {
        AppInfoRequestHelper.init(context);
    }

    /**
     * 异步请求去获取AppInfo
     */
    @AnyThread
    public static void requestAppInfo(final MiniAppContext miniAppContext, final AppInfoEntity appInfoEntity, final String queryParams, final int requestType, @Nullable final AppInfoCallback callback) {
        // Returns immediately; fetching, decrypting and validation all run on the executor. The
        // timer starts here, so the durations reported later include the time the task waits in
        // the executor queue.
        AppBrandLogger.d(TAG, "startRequestAppInfo requestType = ", requestType);
        final TimeMeter timeMeter = TimeMeter.newAndStart();
        final String requestTypeTag = AppInfoRequestHelper.getRequestTypeName(requestType);
        // For requestType 1 the launch source is dropped, so reportMetaResult receives null for it
        // on both the success and failure paths.
        final String launchFrom = requestType != 1 ? appInfoEntity.launchFrom : null;
        MiniAppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown while fetching or handling lands in the catch,
                    // including one thrown inside a callback method. In that case
                    // handleRequestError then sends onError as well.
                    AppInfoManager.RequestResult resultInfo = AppInfoManager.fetchAppInfo(miniAppContext, appInfoEntity, requestType, timeMeter);
                    handleRequestResult(resultInfo, requestTypeTag, launchFrom, timeMeter, callback, queryParams);
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, e);//在子线程中，直接吃掉
                    handleRequestError(e, appInfoEntity, requestTypeTag, launchFrom, timeMeter, requestType, callback);
                    // Reported in addition to the failure launch event and monitor entry that
                    // handleRequestError emits.
                    ErrorCodeReporter.report(ErrorCode.META.NULL.getCode());
                }
            }
        });
    }

    /**
     * Takes the fetch result through four stages: reporting, decryption of the encrypted fields,
     * rejection by state or version, and a JS SDK version check. Each rejection calls onFail with
     * its own code, reports a matching ErrorCode.META value and returns early. Only an entity that
     * passes every check reaches onSuccess.
     */
    private static void handleRequestResult(RequestResult resultInfo, String requestTypeTag, String launchFrom, TimeMeter timeMeter, AppInfoCallback callback, String queryParams) {
        AppInfoEntity appInfoEntity = null;
        if (resultInfo != null) {
            appInfoEntity = resultInfo.entity;
        }
        // The client error code is reported even when an entity is present, for example one left
        // by a failed cache parse before a successful network parse.
        if (resultInfo != null && resultInfo.errCode != null) {
            ErrorCodeReporter.report(resultInfo.errCode);
        }
        if (appInfoEntity == null) {
            if (callback != null) {
                if (resultInfo != null) {
                    callback.onError(resultInfo.errCode, "meta is null url is " + resultInfo.url + " schema = " + queryParams + " errorMsg=" + resultInfo.errMsg);
                } else {
                    callback.onError(resultInfo.errCode, "meta is null requestResultInfo is null schema = " + queryParams + " errorMsg = " + resultInfo.errMsg);
                }
            }
            return;
        } else {
            // getFromType 1 marks an entity read from the local meta cache in fetchAppInfo. Such
            // entities skip the launch "success" report here and are not saved again below.
            if (appInfoEntity.getFromType != 1) {
                MiniAppLaunchTracker.reportMetaResult(appInfoEntity, requestTypeTag, getUrlHost(resultInfo.url), "success", launchFrom, TimeMeter.stop(timeMeter), resultInfo.fromProcess, "");
            }
        }

        AppBrandLogger.d(TAG, "appmeta.domains ", appInfoEntity.domains);

        // The extra field must be decrypted before it is parsed as JSON. is_inner is read from the
        // decrypted text, and a parse failure only logs and keeps the default innertype.
        if (!TextUtils.isEmpty(appInfoEntity.encryptextra)) {
            appInfoEntity.encryptextra = EncryptUtil.decrypt(appInfoEntity.encryKey, appInfoEntity.encryIV, appInfoEntity.encryptextra);
            //保存meta中的extra
            if (appInfoEntity.getFromType != 1) {
                // Stores the decrypted extra under the appId for later use by DialogFactory.
                // Cache-loaded entities skip this step.
                DialogFactory.getInst().saveMetaExtra(appInfoEntity.appId, appInfoEntity.encryptextra);
            }

            try {
                JSONObject extraObject = new JSONObject(appInfoEntity.encryptextra);
                appInfoEntity.innertype = extraObject.optInt("is_inner");
                AppBrandLogger.d(TAG, "appInfo.innertype  = ", appInfoEntity.innertype);
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "get extra error", e);
            }
        }

        if (!TextUtils.isEmpty(appInfoEntity.ttSafeCode)) {
            appInfoEntity.ttSafeCode = EncryptUtil.decrypt(appInfoEntity.encryKey, appInfoEntity.encryIV, appInfoEntity.ttSafeCode);
            AppBrandLogger.d(TAG, "mAppInfo.ttSafeCode ", appInfoEntity.ttSafeCode);
        }

        if (!TextUtils.isEmpty(appInfoEntity.ttBlackCode)) {
            appInfoEntity.ttBlackCode = EncryptUtil.decrypt(appInfoEntity.encryKey, appInfoEntity.encryIV, appInfoEntity.ttBlackCode);
            AppBrandLogger.d(TAG, "mAppInfo.ttBlackCode ", appInfoEntity.ttBlackCode);
        }

        // The original encrypted length and the decrypt time are logged under a separate tag. This
        // shows how decrypt cost grows with the size of the domain list.
        if (!TextUtils.isEmpty(appInfoEntity.domains)) {
            int length = appInfoEntity.domains.length();
            long current = System.currentTimeMillis();
            appInfoEntity.domains = EncryptUtil.decrypt(appInfoEntity.encryKey, appInfoEntity.encryIV, appInfoEntity.domains);
            AppBrandLogger.d(TAG, "mAppInfo.domains ", appInfoEntity.domains);
            long cost = System.currentTimeMillis() - current;
            AppBrandLogger.d("domaintest", "length= ", length, "time:", cost);
        }

        if (!TextUtils.isEmpty(appInfoEntity.md5)) {
            appInfoEntity.md5 = EncryptUtil.decrypt(appInfoEntity.encryKey, appInfoEntity.encryIV, appInfoEntity.md5);
            AppBrandLogger.d(TAG, "mAppInfo.md5 ", appInfoEntity.md5);
        }
        // The checks run in order and the first match returns. Example: an entity with state 2 and
        // versionState 1 gets only onFail(entity, 1) and the OFFLINE report, never the
        // PERMISSION_DENY one.
        if (appInfoEntity.state == 2) {
            if (callback != null) {
                callback.onFail(appInfoEntity, 1);
            }
            ErrorCodeReporter.report(ErrorCode.META.OFFLINE.getCode());
            return;
        } else if (appInfoEntity.versionState == 1) {

            if (callback != null) {
                callback.onFail(appInfoEntity, 3);
            }
            ErrorCodeReporter.report(ErrorCode.META.PERMISSION_DENY.getCode());
            return;
        } else if (appInfoEntity.versionState == 2) {
            if (callback != null) {
                callback.onFail(appInfoEntity, 4);
            }
            ErrorCodeReporter.report(ErrorCode.META.HOST_MISMATCH.getCode());
            return;
        } else if (appInfoEntity.versionState == 4) {
            if (callback != null) {
                callback.onFail(appInfoEntity, 5);
            }
            ErrorCodeReporter.report(ErrorCode.META.EXPIRED.getCode());
            return;
        }

        // Only a three-part version such as "1.2.3" is enforced. A value with two or four
        // dot-separated parts skips the check and the launch continues to onSuccess.
        if (!TextUtils.isEmpty(appInfoEntity.minJssdk)) {
            String[] split = appInfoEntity.minJssdk.split("\\.");
            if (split.length == 3) {
                long requiredJssdk = VersionUtil.parseVersionParts(split);
                AppBrandLogger.d(TAG, "jssdk version = ", requiredJssdk);
                // Parses the host's current JS SDK version with VersionUtil.parseVersion and
                // compares it numerically with the required value. A strictly smaller host version
                // fails with code 2.
                if (VersionUtil.parseVersion(JssdkVersionProvider.getInstance().getVersion(MiniAppManager.getInst().getApplicationContext())) < requiredJssdk) {
                    if (callback != null) {
                        callback.onFail(appInfoEntity, 2);
                    }
                    ErrorCodeReporter.report(ErrorCode.META.INVALID_JS_SDK.getCode());
                    return;
                }
            }

        }
        if (callback != null) {
            callback.onSuccess(appInfoEntity);
        }
    }

    /**
     * Handles an exception from requestAppInfo's worker. It records the stack trace and network
     * availability for the monitor, reports a failed meta result with no host and fromProcess -1,
     * and returns META.UNKNOWN to the callback.
     */
    private static void handleRequestError(@NonNull Throwable e, AppInfoEntity appInfoEntity, String requestTypeTag, String launchFrom, TimeMeter timeMeter, int requestType, AppInfoCallback callback) {
        AppBrandLogger.e(TAG, "error msg ", e);//在子线程中，直接吃掉
        //meta信息下载/解析失败，启动失败上报
        JSONObject monitorData = new JSONObject();
        try {
            monitorData.put("errMsg", Log.getStackTraceString(e));
            monitorData.put("isNetworkAvailable", NetUtil.isNetworkAvailable(MiniAppManager.getInst().getApplicationContext()));
        } catch (JSONException e1) {
            AppBrandLogger.e(TAG, e1);
        }
        String errorMsg = Log.getStackTraceString(e);
        MiniAppLaunchTracker.reportMetaResult(appInfoEntity, requestTypeTag, null, "fail", launchFrom, TimeMeter.stop(timeMeter), -1, errorMsg);

        // Monitor code 1014 is filed under the start or preload tag chosen by getRequestTypeTag,
        // so requestType 2 is filed as a start error.
        MiniAppMonitor.report(appInfoEntity, getRequestTypeTag(requestType), 1014, monitorData);

        //请求后端数据异常
        if (callback != null) {
            callback.onError(ErrorCode.META.UNKNOWN.getCode(), "requestAppInfoOnError=" + Log.getStackTraceString(e));
        }
    }

    /**
     * 去获取AppInfo
     */
    @NonNull
    private static RequestResult fetchAppInfo(MiniAppContext miniAppContext, @NonNull final AppInfoEntity appInfoEntity, int requestType, TimeMeter mTimeMeter) {
        // Produces the RequestResult for one request. For requestType 0, outside local test and
        // schema launches, it first tries the stored meta and returns early if that parses.
        // Otherwise it takes the last network record, parses it and saves it. On failure it fills
        // in the error fields and reports the reason. The returned result carries an entity only
        // on success.
        RequestResult requestResult = new RequestResult();
        String appId = appInfoEntity.appId;
        String launchFrom = appInfoEntity.launchFrom;
        // Changes the caller's entity: an empty versionType becomes "current" before it is copied
        // to tempAppInfo and used by the request.
        appInfoEntity.versionType = !TextUtils.isEmpty(appInfoEntity.versionType) ? appInfoEntity.versionType : "current";
        AppBrandLogger.d(TAG, "requestAppInfo requestType = ", requestType);
        String requestTypeTag = AppInfoRequestHelper.getRequestTypeName(requestType);
        Context hostContext = MiniAppManager.getInst().getApplicationContext();
        AppInfoRequestResult appInfoRequestResult;
        // All parsing writes into this fresh entity, so the caller's entity keeps its launch
        // fields. The caller can combine the two with mergeAppInfo.
        AppInfoEntity tempAppInfo = new AppInfoEntity();
        tempAppInfo.versionType = appInfoEntity.versionType;
        if (requestType == 0 && !appInfoEntity.isLocalTest() && !miniAppContext.isLoadFromSchema()) {
            if (miniAppContext.isUseInsidePkg()) {
                // Registers an empty listener for this appId with DialogFactory when the context
                // uses the inside package.
                DialogFactory.getInst().addListener(appId, new IReportDialogListener() {
                });
            }

            // tempAppInfo.isLocalTest() is evaluated after versionType was copied onto it. The
            // store lookup therefore uses the same local-test flag that saveAppMeta used when
            // writing.
            JSONObject metaCache = AppInfoLocalStore.getMetaCache(hostContext, appId, tempAppInfo.isLocalTest());
            if (metaCache != null) {
                String metaLocal = metaCache.optString("value");
                if (!TextUtils.isEmpty(metaLocal)) {
                    long parseStartTime = SystemClock.elapsedRealtime();
                    // On a successful parse, the key and IV saved next to the raw value are
                    // attached and getFromType is set to 1. handleRequestResult then decrypts with
                    // them and skips the success report. If parsing fails, control falls through
                    // to the network.
                    if (parseAppMeta(tempAppInfo, metaLocal, null, requestType, requestResult)) {
                        long parseEndTime = SystemClock.elapsedRealtime();
                        PerfReporter.getInstance().reportTiming(tempAppInfo, "parseAppInfo_cache", String.valueOf((parseEndTime - parseStartTime)));
                        tempAppInfo.encryIV = metaCache.optString("encryIV");
                        tempAppInfo.encryKey = metaCache.optString("encryKey");
                        tempAppInfo.getFromType = 1;
                        AppBrandLogger.d(TAG, "get meta from async");
                        requestResult.entity = tempAppInfo;
                        return requestResult;
                    }
                } else {
                    // A stored record without a value is deleted so later launches do not read it
                    // again.
                    AppInfoLocalStore.clearMetaCache(hostContext, appId, tempAppInfo.isLocalTest());
                    AppBrandLogger.d(TAG, "getUpdateAppInfo value is null");
                }
            }

            // When AppInfoCacheManager already holds this appId, the method returns META.NULL with
            // errorCode 1010 and no entity. It makes no network request, and handleRequestResult
            // turns this into onError.
            if (AppInfoCacheManager.getInst().contains(appId)) {
                requestResult.setError(ErrorCode.META.NULL);
                requestResult.errorCode = 1010;
                return requestResult;
            }
        }
        AppBrandLogger.d(TAG, "111", requestType);
        MiniAppLaunchTracker.reportMetaRequest(appInfoEntity, requestTypeTag, launchFrom);
        // Types 0 and 2 reuse a result held in AppInfoRequestCache for the appId and record
        // timeline points. Any other type always makes a new network request and records no
        // timeline.
        if (requestType == 0 || requestType == 2) {
            AppInfoRequestResult resultInCache = AppInfoRequestCache.getInst().getResult(appId);
            if (resultInCache != null) {
                appInfoRequestResult = resultInCache;
            } else {
                appInfoRequestResult = requestMetaFromNet(hostContext, appInfoEntity, requestTypeTag);
            }

            reportMetaTimeline(miniAppContext, appInfoRequestResult, requestType);
        } else {
            appInfoRequestResult = new AppInfoNetRequest(hostContext, appInfoEntity, requestTypeTag).request();
        }

        AppBrandLogger.d(TAG, "222", requestType);


        requestResult.fromProcess = appInfoRequestResult.fromProcess;

        // Only the last record decides the outcome. Earlier records only feed the timeline. The
        // list must hold at least one record, because get(size - 1) on an empty list throws.
        AppInfoRequestResult.RequestMetaRecord lastRecord = appInfoRequestResult.requestRecordList.get(appInfoRequestResult.requestRecordList.size() - 1);
        String metaUrl = lastRecord.url;
        AppBrandLogger.d(TAG, "requestAppInfo :  url is  ", metaUrl, " & value = ", lastRecord.value);
        requestResult.url = metaUrl;
        requestResult.errorCode = lastRecord.code;

        long parseStartTime = SystemClock.elapsedRealtime();
        // On success, the key and IV come from the network result rather than from the meta JSON,
        // and saveAppMeta stores them together with the raw value.
        if (parseAppMeta(tempAppInfo, lastRecord.value, metaUrl, requestType, requestResult)) {
            long parseEndTime = SystemClock.elapsedRealtime();
            PerfReporter.getInstance().reportTiming(tempAppInfo, "parseAppInfo_net", String.valueOf((parseEndTime - parseStartTime)));
            tempAppInfo.encryKey = appInfoRequestResult.encryKey;
            tempAppInfo.encryIV = appInfoRequestResult.encryIV;

            // Example: a normal launch for an appId already held by AppInfoCacheManager gives
            // needUpdate true, so the response replaces that cached entry. Schema launches always
            // write to AppInfoLocalStore instead.
            boolean needUpdate = !miniAppContext.isLoadFromSchema() && AppInfoCacheManager.getInst().contains(appId);
            saveAppMeta(hostContext, tempAppInfo, lastRecord.value, needUpdate);
            requestResult.entity = tempAppInfo;
            return requestResult;
        }

        // Error codes are derived here only for an empty body. An empty message and stack with a
        // success HTTP code become META.NULL. Anything else is converted by NetErrorCodeConverter,
        // unless it maps to NETWORK.SUCCESS. A non-empty body that failed to parse keeps the error
        // that parseAppMeta set.
        if (TextUtils.isEmpty(lastRecord.value)) {
            if (TextUtils.isEmpty(lastRecord.errStack) &&
                    TextUtils.isEmpty(lastRecord.message) &&
                    NetErrorCodeConverter.isSuccessCode(lastRecord.code)) {
                requestResult.setError(ErrorCode.META.NULL);
            } else {
                String errorinfo = NetErrorCodeConverter.convert(lastRecord.code, lastRecord.message + lastRecord.errStack);
                if (!TextUtils.equals(errorinfo, ErrorCode.NETWORK.SUCCESS.getCode())) {
                    requestResult.setErrorInfo(errorinfo, lastRecord.message + lastRecord.errStack);
                }
            }
        }
        //处理失败
        StringBuilder reasonSb = new StringBuilder();
        if (TextUtils.isEmpty(lastRecord.value)) {
            reasonSb.append("request result is empty");
        } else {
            reasonSb.append("parse app info fail");
        }
        reasonSb.append(" & url = ").append(metaUrl).append(" & value = ").append(lastRecord.value);

        // Any occurrence of "ttcode" in the body, even inside an error payload, notifies
        // AppInfoRequestHelper.onTtCodeResponse.
        if (null != lastRecord.value && -1 != TextUtils.indexOf(lastRecord.value, "ttcode")) {
            AppInfoRequestHelper.onTtCodeResponse();
        }

        reasonSb.append(" & message = ").append(lastRecord.message)
                .append(" & code = ").append(lastRecord.code)
                .append(" & isNetAvailable = ").append(NetUtil.isNetworkAvailable(hostContext))
                .append(" & networkType = ").append(NetUtil.getNetworkType(hostContext))
                .append(" & errStack = ").append(lastRecord.errStack);
        // The full failure reason, covering url, value, message, code, network state and stack,
        // goes only to the launch tracker. The callback sees errCode and errMsg.
        MiniAppLaunchTracker.reportMetaResult(appInfoEntity, requestTypeTag, getUrlHost(metaUrl), "fail", launchFrom, TimeMeter.stop(mTimeMeter), requestResult.fromProcess, reasonSb.toString());

        return requestResult;
    }

    private static AppInfoRequestResult requestMetaFromNet(Context context, AppInfoEntity appInfoEntity, String requestTypeTag) {
        return new AppInfoNetRequest(context, appInfoEntity, requestTypeTag).request();
    }

    /**
     * Adds the parameter-generation begin and end points, then one begin and end pair per record
     * in requestRecordList. The points use both timestamp forms the result carries.
     */
    private static void reportMetaTimeline(MiniAppContext miniAppContext, AppInfoRequestResult appInfoRequestResult, int requestType) {
        MpTimeLineReporter mpTimeLineReporter = miniAppContext.getService(MpTimeLineReporter.class);
        // Stays 0, so every request_meta_begin point reports pre_generate_ttcode 0.
        int ttcode = 0;
        JSONObject mpTimeLineParams = new MpTimeLineReporter.ExtraBuilder()
                .put("from_process", appInfoRequestResult.fromProcess)
                .build();
        mpTimeLineReporter.addPoint("generate_meta_params_begin", appInfoRequestResult.generateBeginTime, appInfoRequestResult.generateBeginTimeMillis, mpTimeLineParams);
        mpTimeLineReporter.addPoint("generate_meta_params_end", appInfoRequestResult.generateEndTime, appInfoRequestResult.generateEndTimeMillis, mpTimeLineParams);

        // Maps requestType 0 to 0 and 2 to 1. Type 1 and unknown types give -1, although
        // fetchAppInfo only calls this method for types 0 and 2.
        int requestTypeValue = -1;
        switch (requestType) {
            case 0: {
                requestTypeValue = 0;
                break;
            }
            case 1: {
                requestTypeValue = -1;
                break;
            }
            case 2: {
                requestTypeValue = 1;
                break;
            }
            default:
                break;
        }
        for (AppInfoRequestResult.RequestMetaRecord record : appInfoRequestResult.requestRecordList) {
            JSONObject requestBeginParams = new MpTimeLineReporter.ExtraBuilder()
                    .put("pre_generate_ttcode", ttcode)
                    .put("url", record.url)
                    .put("from_process", appInfoRequestResult.fromProcess)
                    .put("request_type", requestTypeValue)
                    .build();
            mpTimeLineReporter.addPoint("request_meta_begin", record.beginTime, record.beginTimeMillis, requestBeginParams);
            // End points reuse the shared params holding only from_process, so url and
            // request_type appear only on the begin points.
            mpTimeLineReporter.addPoint("request_meta_end", record.endTime, record.endTimeMillis, mpTimeLineParams);
        }
    }

    private static String getUrlHost(String url) {
        String host = "";
        if (TextUtils.isEmpty(url)) {
            return host;
        }
        try {
            URL urlObj = new URL(url);
            host = urlObj.getHost();
        } catch (MalformedURLException e) {
            AppBrandLogger.stacktrace(Log.ERROR, "AppInfoManager", e.getStackTrace());
        }
        return host;
    }

    /**
     * 预拉取meta配置
     */
    public static AppInfoEntity prefetchAppInfo(String schema) {
        // Same as prefetchAppInfoByMode with the "current" version type.
        return prefetchAppInfoByMode(schema, false);
    }

    /**
     * 预拉取meta配置，支持不同版本
     */
    public static AppInfoEntity prefetchAppInfoByMode(String schema, Boolean isLatestVersion) {
        // Runs the request synchronously on the calling thread. isLatestVersion is unboxed, so it
        // must not be null. The entity returned still carries the raw, undecrypted fields with no
        // key or IV, and nothing is saved.
        Application application = MiniAppManager.getInst().getApplicationContext();
        Map<String, Object> urlParams = AppInfoRequestHelper.buildRequestParams(application,
                schema, AppInfoRequestHelper.generateTtCode(application, new String[2]), null, isLatestVersion ? "latest" : "current");
        // Init parameter 1001 can replace the built-in default endpoint.
        String url = MiniAppManager.getInst().getInitParams().getString(1001, "https://developer.example/api/apps/v3/meta");
        HttpResponse response = AppInfoRequestHelper.request(null, url, urlParams, "prefetch_mini");
        AppInfoEntity appInfoEntity = new AppInfoEntity();
        String metaUrl = AppInfoRequestHelper.buildMetaUrl(url, urlParams);
        // Uses requestType -1 and a throwaway RequestResult, so parse errors are not passed back;
        // the caller only gets null.
        if (parseAppMeta(appInfoEntity, response.getBodyString(), metaUrl, -1, new RequestResult())) {
            return appInfoEntity;
        }
        return null;
    }

    /**
     * 保存meta配置，需要更新时交给缓存管理，否则写入本地
     */
    public static void saveAppMeta(Context context, AppInfoEntity appInfo, String metaResponse, boolean hasUpdate) {
        // This layout, with encryKey, encryIV and value holding the raw response, is the one
        // fetchAppInfo reads back from the local store.
        JSONObject json = new JSONObject();
        try {
            json.put("encryKey", appInfo.encryKey)
                    .put("encryIV", appInfo.encryIV)
                    .put("value", metaResponse);
        } catch (JSONException e) {
            AppBrandLogger.e(TAG, e);
        }
        // Local-test apps always go to AppInfoLocalStore, whatever hasUpdate says.
        if (!appInfo.isLocalTest() && hasUpdate) {
            AppInfoCacheManager.getInst().put(appInfo.appId, json);
        } else {
            AppInfoLocalStore.saveMetaCache(context, appInfo.appId, json, appInfo.isLocalTest());
        }
    }

    /**
     * Fills appInfoEntity from a meta response and returns true only if appid and version are
     * present. An empty response records monitor code 1012 but sets no error fields on
     * requestResult. Fields are written as they are read, so a failure part-way leaves earlier
     * fields already set on the entity.
     */
    public static boolean parseAppMeta(@NonNull AppInfoEntity appInfoEntity, String appMetaResponseValue, @Nullable String metaUrl, int requestType, @NonNull RequestResult requestResult) {
        if (TextUtils.isEmpty(appMetaResponseValue)) {
            //非预期返回值，meta信息解析失败，上报
            AppBrandLogger.d(TAG, "parseAppMeta json is null");
            JSONObject monitorData = new JSONObject();
            try {
                monitorData.put("errMsg", "parseAppMeta json is null, meta url = " + metaUrl + " requestType = " + requestType);
                monitorData.put("isNetworkAvailable", NetUtil.isNetworkAvailable(MiniAppManager.getInst().getApplicationContext()));
            } catch (JSONException e1) {
                AppBrandLogger.stacktrace(Log.ERROR, "AppInfoManager", e1.getStackTrace());
            }

            MiniAppMonitor.report(appInfoEntity, getRequestTypeTag(requestType), 1012, monitorData);
            AppBrandLogger.e(TAG, "parseAppMeta json is null, reason ==  ", monitorData.toString());
            return false;
        }
        try {
            JSONObject appMetaObject = new JSONObject(appMetaResponseValue);
            // A non-zero top-level "error" stops parsing with CODE_ERROR and keeps the server's
            // number in errorCode.
            int error = appMetaObject.optInt("error");
            if (error != 0) {
                //解析错误码
                requestResult.setError(ErrorCode.META.CODE_ERROR);
                requestResult.errorCode = error;
                return false;
            }
            // A missing "data" object makes the next line throw. The generic catch below turns
            // that into META.UNKNOWN.
            JSONObject dataObject = appMetaObject.optJSONObject("data");
            String appId = dataObject.optString("appid");
            // The literal text "null" counts as missing, the same as an empty string.
            if (TextUtils.isEmpty(appId) || TextUtils.equals(appId, "null")) {
                requestResult.setError(ErrorCode.META.INVALID_APP_ID);
                requestResult.errorCode = 1010;
                return false;
            }
            appInfoEntity.appId = appId;

            // Name and icon are only replaced when present, so values already set on the entity
            // survive.
            String name = dataObject.optString("name");
            if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, "null")) {
                appInfoEntity.appName = name;
            }

            String icon = dataObject.optString("icon");
            if (!TextUtils.isEmpty(icon) && !TextUtils.equals(icon, "null")) {
                appInfoEntity.icon = icon;
            }

            String version = dataObject.optString("version");
            if (TextUtils.isEmpty(version) || TextUtils.equals(version, "null")) {
                requestResult.setError(ErrorCode.META.INVALID_VERSION);
                requestResult.errorCode = 1010;
                return false;
            }
            appInfoEntity.version = version;
            // ttcode, ttblackcode, domains, md5 and extra are copied still encrypted.
            // handleRequestResult decrypts them later with the key and IV.
            appInfoEntity.state = dataObject.optInt("state");
            appInfoEntity.versionState = dataObject.optInt("version_state");
            appInfoEntity.ttId = dataObject.optString("ttid");
            appInfoEntity.isOpenLocation = dataObject.optInt("open_location");
            appInfoEntity.ttSafeCode = dataObject.optString("ttcode");
            appInfoEntity.ttBlackCode = dataObject.optString("ttblackcode");
            // Only orientation 1 means landscape. A missing value or any other value gives
            // portrait.
            appInfoEntity.isLandScape = dataObject.optInt("orientation", 0) == 1;
            appInfoEntity.setType(dataObject.optInt("type"));
            appInfoEntity.domains = dataObject.optString("domains");
            appInfoEntity.md5 = dataObject.optString("md5");
            appInfoEntity.minJssdk = dataObject.optString("min_jssdk");
            appInfoEntity.shareLevel = dataObject.optInt("share_level");
            appInfoEntity.encryptextra = dataObject.optString("extra");
            appInfoEntity.session = dataObject.optString("session");
            appInfoEntity.gtoken = dataObject.optString("gtoken");
            appInfoEntity.roomid = dataObject.optString("roomid");
            appInfoEntity.loadingBg = dataObject.optString("loading_bg");
            appInfoEntity.versionCode = dataObject.optLong("version_code");
            appInfoEntity.switchBitmap = dataObject.optInt("switch_bitmap");
            // Every ad entry must be a JSON object and every path entry readable as a string.
            // Otherwise a JSONException ends parsing with JSON_ERROR.
            JSONArray adArray = dataObject.optJSONArray("ad");
            if (adArray != null) {
                appInfoEntity.adlist = new ArrayList<>();
                for (int i = 0; i < adArray.length(); i++) {
                    JSONObject adModel = adArray.getJSONObject(i);
                    appInfoEntity.adlist.add(AdModel.fromJson(adModel.toString()));
                }
            }
            JSONArray appUrls = dataObject.optJSONArray("path");
            if (appUrls != null) {
                appInfoEntity.appUrls = new ArrayList<>();
                for (int i = 0; i < appUrls.length(); i++) {
                    appInfoEntity.appUrls.add(appUrls.getString(i));
                }
            }

            appInfoEntity.mExtJson = dataObject.optString("ext_json");

            appInfoEntity.privacyPolicyUrl = dataObject.optString("privacy_policy");
            appInfoEntity.pkgCompressType = dataObject.optString("ttpkg_compress_type");
            AppBrandLogger.d(TAG, "appMeta.dataObject ", dataObject.toString());
            return true;
        } catch (JSONException jsonException) {
            requestResult.setErrorInfo(ErrorCode.META.JSON_ERROR.getCode(), Log.getStackTraceString(jsonException));
            AppBrandLogger.e(TAG, jsonException);//在子线程中，直接吃掉
        } catch (Exception e) {
            requestResult.setErrorInfo(ErrorCode.META.UNKNOWN.getCode(), Log.getStackTraceString(e));
            AppBrandLogger.e(TAG, e);//在子线程中，直接吃掉
        }
        return false;
    }

    /**
     * 从Schema中解析AppInfoEntity
     */
    public static AppInfoEntity parseAppInfoFromUri(String schema) {
        // Steps in order: query fields via the v2 or v1 parser, then name and icon from "meta".
        // When no "version" parameter exists, session, gtoken and roomid come from the "url" JSON.
        // An "inspect" parameter parsed last overwrites those three.
        AppInfoEntity appInfoEntity = new AppInfoEntity();
        parseSchemaParams(schema, appInfoEntity);
        Uri uri = Uri.parse(schema);
        String meta = uri.getQueryParameter("meta");
        if (!TextUtils.isEmpty(meta)) {
            // The boolean only appears in parseSchemaMeta's log line and changes nothing.
            parseSchemaMeta(appInfoEntity, meta, !appInfoEntity.isLocalTest());
        }
        String schema_version = uri.getQueryParameter("version");
        if (TextUtils.isEmpty(schema_version)) {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                parseSchemaInspectAlt(appInfoEntity, url);
            }
        }
        String inspect = uri.getQueryParameter("inspect");
        if (!TextUtils.isEmpty(inspect)) {
            parseSchemaInspect(appInfoEntity, inspect);
        }
        return appInfoEntity;
    }

    /**
     * A schema whose version is "v2" uses the v2 layout. A missing or any other version falls back
     * to v1.
     */
    public static void parseSchemaParams(String schema, AppInfoEntity appEntity) {
        if (parseV2Schema(schema, appEntity)) {
            return;
        }
        parseV1Schema(schema, appEntity);
    }

    /**
     * Sets schema on the entity even when it returns false, so parseV1Schema sets it again
     * afterwards.
     */
    public static boolean parseV2Schema(String schema, AppInfoEntity appEntity) {
        Uri uri = Uri.parse(schema);
        appEntity.schema = schema;
        String schemaVersion = uri.getQueryParameter("version");
        if (TextUtils.isEmpty(schemaVersion)) {
            return false;
        }

        if (schemaVersion.equals("v2")) {
            appEntity.schemaVersion = schemaVersion;
            appEntity.appId = uri.getQueryParameter("app_id");
            appEntity.bdpLog = uri.getQueryParameter("bdp_log");

            if (!TextUtils.isEmpty(uri.getQueryParameter("launch_from"))) {
                appEntity.launchFrom = uri.getQueryParameter("launch_from");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("ttid"))) {
                appEntity.ttId = uri.getQueryParameter("ttid");
            }

            // A launch_from or ttid inside bdp_log overrides the query parameter of the same name.
            // location and biz_location are always overwritten, with an empty string when absent.
            if (!TextUtils.isEmpty(appEntity.bdpLog)) {
                try {
                    JSONObject logJsonObject = new JSONObject(appEntity.bdpLog);
                    String from = logJsonObject.optString("launch_from");
                    String ttId = logJsonObject.optString("ttid");
                    if (!TextUtils.isEmpty(from)) {
                        appEntity.launchFrom = from;
                    }
                    if (!TextUtils.isEmpty(ttId)) {
                        appEntity.ttId = ttId;
                    }

                    appEntity.location = logJsonObject.optString("location");
                    appEntity.bizLocation = logJsonObject.optString("biz_location");

                } catch (JSONException e) {
                    AppBrandLogger.stacktrace(Log.ERROR, "AppInfoManager", e.getStackTrace());
                }
            }


            // An explicit scene parameter wins. Otherwise the scene is mapped from launchFrom, and
            // launchFrom here already includes bdp_log's value. Example: no scene and no launch
            // source gives "" and then "0".
            if (uri.getQueryParameter("scene") == null) {
                if (TextUtils.isEmpty(appEntity.launchFrom)) {
                    appEntity.scene = "";
                } else {
                    appEntity.scene = DialogFactory.getInst().getScene(appEntity.launchFrom);
                }
            } else {
                appEntity.scene = uri.getQueryParameter("scene");
            }
            if (TextUtils.isEmpty(appEntity.scene)) {
                appEntity.scene = "0";
            }

            appEntity.shareTicket = uri.getQueryParameter("shareTicket");
            appEntity.startPage = uri.getQueryParameter("start_page");

            //query为当前小程序的启动入参
            appEntity.query = uri.getQueryParameter("query");

            appEntity.oriStartPage = appEntity.startPage;
            appEntity.versionType = uri.getQueryParameter("version_type");
            appEntity.token = uri.getQueryParameter("token");

            appEntity.extra = uri.getQueryParameter("extra");
            appEntity.launchType = uri.getQueryParameter("bdp_launch_type");

            // Sets the type field directly, whereas parseV1Schema goes through setType.
            if (TextUtils.equals(uri.getHost(), "microapp")) {
                appEntity.type = 1;
            } else if (TextUtils.equals(uri.getHost(), "microgame")) {
                appEntity.type = 2;
            }
            // referer_info is only read for in_mp and back_mp launches. Its appId overrides the
            // biz_location taken from bdp_log.
            if (TextUtils.equals(appEntity.launchFrom, "in_mp") || TextUtils.equals(appEntity.launchFrom, "back_mp")) {
                appEntity.refererInfo = uri.getQueryParameter("referer_info");
                if (!TextUtils.isEmpty(appEntity.refererInfo)) {
                    try {
                        JSONObject refererInfoJson = new JSONObject(appEntity.refererInfo);
                        String appId = refererInfoJson.optString("appId");
                        if (!TextUtils.isEmpty(appId)) {
                            appEntity.bizLocation = appId;
                        }
                    } catch (JSONException e) {
                        AppBrandLogger.eWithThrowable(TAG, "error refererInfo", e);
                    }
                }
            }


            return true;
        }
        return false;
    }

    /**
     * Always returns true. Unlike v2, it computes scene before parsing bdp_log, so the scene
     * mapping uses only the query's launch_from. It also reads sub_scene, name and icon.
     */
    public static boolean parseV1Schema(String schema, AppInfoEntity appEntity) {
        Uri uri = Uri.parse(schema);
        appEntity.schema = schema;
        appEntity.appId = uri.getQueryParameter("app_id");
        if (!TextUtils.isEmpty(uri.getQueryParameter("launch_from"))) {
            appEntity.launchFrom = uri.getQueryParameter("launch_from");
        }
        if (uri.getQueryParameter("scene") == null) {
            if (TextUtils.isEmpty(appEntity.launchFrom)) {
                appEntity.scene = "";
            } else {
                appEntity.scene = DialogFactory.getInst().getScene(appEntity.launchFrom);
            }
        } else {
            appEntity.scene = uri.getQueryParameter("scene");
        }
        if (TextUtils.isEmpty(appEntity.scene)) {
            appEntity.scene = "0";
        }

        if (uri.getQueryParameter("sub_scene") == null) {
            appEntity.subScene = "";
        } else {
            appEntity.subScene = uri.getQueryParameter("sub_scene");
        }

        appEntity.shareTicket = uri.getQueryParameter("shareTicket");

        appEntity.startPage = uri.getQueryParameter("start_page");
        //query为当前小程序的启动入参
        appEntity.query = uri.getQueryParameter("query");

        appEntity.extra = uri.getQueryParameter("extra");
        if (!TextUtils.isEmpty(uri.getQueryParameter("name"))) {
            appEntity.appName = uri.getQueryParameter("name");
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("icon"))) {
            appEntity.icon = uri.getQueryParameter("icon");
        }
        if (TextUtils.equals(uri.getHost(), "microapp")) {
            appEntity.setType(1);
        } else if (TextUtils.equals(uri.getHost(), "microgame")) {
            appEntity.setType(2);
        }

        if (!TextUtils.isEmpty(uri.getQueryParameter("ttid"))) {
            appEntity.ttId = uri.getQueryParameter("ttid");
        }

        appEntity.versionType = uri.getQueryParameter("version_type");
        appEntity.token = uri.getQueryParameter("token");
        appEntity.oriStartPage = appEntity.startPage;

        appEntity.bdpLog = uri.getQueryParameter("bdp_log");
        appEntity.launchType = uri.getQueryParameter("bdp_launch_type");
        if (!TextUtils.isEmpty(appEntity.bdpLog)) {
            try {
                JSONObject logJsonObject = new JSONObject(appEntity.bdpLog);
                String from = logJsonObject.optString("launch_from");
                String ttId = logJsonObject.optString("ttid");
                if (!TextUtils.isEmpty(from)) {
                    appEntity.launchFrom = from;
                }
                if (!TextUtils.isEmpty(ttId)) {
                    appEntity.ttId = ttId;
                }

                appEntity.location = logJsonObject.optString("location");
                appEntity.bizLocation = logJsonObject.optString("biz_location");

            } catch (JSONException e) {
                AppBrandLogger.stacktrace(Log.ERROR, "AppInfoManager", e.getStackTrace());
            }
        }

        if (TextUtils.equals(appEntity.launchFrom, "in_mp") || TextUtils.equals(appEntity.launchFrom, "back_mp")) {
            appEntity.refererInfo = uri.getQueryParameter("referer_info");
            if (!TextUtils.isEmpty(appEntity.refererInfo)) {
                try {
                    JSONObject refererInfoJson = new JSONObject(appEntity.refererInfo);
                    String appId = refererInfoJson.optString("appId");
                    if (!TextUtils.isEmpty(appId)) {
                        appEntity.bizLocation = appId;
                    }
                } catch (JSONException e) {
                    AppBrandLogger.eWithThrowable(TAG, "error refererInfo", e);
                }
            }
        }
        return true;
    }

    /**
     * Overwrites icon and name with optString results, which gives empty strings when the keys are
     * absent. An empty or invalid JSON value changes nothing.
     */
    public static void parseSchemaMeta(@NonNull AppInfoEntity appInfoEntity, @NonNull String metaJsonObjectValue, boolean fetchRemoteAfterLocal) {
        AppBrandLogger.d(TAG, "parseAppInfoFromSchemaMeta ", metaJsonObjectValue, " isReleaseVersionMiniApp:",
                fetchRemoteAfterLocal);
        try {
            if (TextUtils.isEmpty(metaJsonObjectValue)) {
                return;
            }
            JSONObject metaJson = new JSONObject(metaJsonObjectValue);
            appInfoEntity.icon = metaJson.optString("icon");
            appInfoEntity.appName = metaJson.optString("name");
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "parseAppInfoFromSchemaMeta", e);
        }
    }

    /**
     * Reads session, gtoken and roomid, replacing missing keys with empty strings. An invalid JSON
     * string is logged and leaves the entity unchanged.
     */
    public static void parseSchemaInspect(@NonNull AppInfoEntity appInfoEntity, @NonNull String inspect) {
        try {
            if (TextUtils.isEmpty(inspect)) {
                return;
            }
            JSONObject inspectJson = new JSONObject(inspect);
            appInfoEntity.session = inspectJson.optString("session");
            appInfoEntity.gtoken = inspectJson.optString("gtoken");
            appInfoEntity.roomid = inspectJson.optString("roomid");
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "parseAppInfoFromSchemaInspect", e);
        }
    }

    /**
     * Same field handling as parseSchemaInspect; parseAppInfoFromUri calls it for the "url"
     * parameter instead of "inspect".
     */
    public static void parseSchemaInspectAlt(@NonNull AppInfoEntity appInfoEntity, @NonNull String inspect) {
        try {
            if (TextUtils.isEmpty(inspect)) {
                return;
            }
            JSONObject inspectJson = new JSONObject(inspect);
            appInfoEntity.session = inspectJson.optString("session");
            appInfoEntity.gtoken = inspectJson.optString("gtoken");
            appInfoEntity.roomid = inspectJson.optString("roomid");
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "parseAppInfoFromSchemaInspect", e);
        }
    }

    /**
     * 合并AppInfo
     *
     * @param local  local
     * @param remote remote
     * @return AppInfo
     */
    public static AppInfoEntity mergeAppInfo(@NonNull AppInfoEntity local, @NonNull AppInfoEntity remote) {
        // Changes and returns local. Remote ads replace local ones only when remote has at least
        // one.
        ArrayList<AdModel> adList = remote.adlist;
        if (adList == null || adList.size() == 0) {
            adList = local.adlist;
        }
        // For local_dev only, remote appUrls replace local ones unless the default url's path ends
        // with ".zip". A malformed url leaves path "", so the remote urls are taken.
        if ("local_dev".equals(remote.versionType)) {
            String appUrl = remote.getDefaultUrl();
            String path = "";
            if (!TextUtils.isEmpty(appUrl)) {
                try {
                    URL url = new URL(appUrl);
                    path = url.getPath();
                } catch (MalformedURLException e) {
                }
                if (!path.endsWith(".zip")) {
                    local.appUrls = TextUtils.isEmpty(remote.getDefaultUrl()) ? local.appUrls : remote.appUrls;
                }
            }
        }

        // Identity fields take the remote value only when it is set, meaning non-zero or
        // non-empty.
        local.type = remote.type == 0 ? local.type : remote.type;
        local.version = TextUtils.isEmpty(remote.version) ? local.version : remote.version;
        local.appId = TextUtils.isEmpty(remote.appId) ? local.appId : remote.appId;
        local.versionCode = remote.versionCode == 0 ? local.versionCode : remote.versionCode;

        // Launch-context fields are copied without checks, so a null remote value clears the local
        // one.
        local.versionType = remote.versionType;
        local.refererInfo = remote.refererInfo;
        local.launchFrom = remote.launchFrom;
        local.scene = remote.scene;
        local.subScene = remote.subScene;
        local.shareTicket = remote.shareTicket;
        local.startPage = remote.startPage;
        local.oriStartPage = remote.oriStartPage;
        local.session = remote.session;
        local.gtoken = remote.gtoken;
        local.roomid = remote.roomid;
        local.adlist = adList;
        local.extra = remote.extra;
        local.query = remote.query;
        local.bdpLog = remote.bdpLog;
        local.location = remote.location;
        local.bizLocation = remote.bizLocation;
        local.launchType = remote.launchType;
        return local;
    }

    /**
     * Type 1 maps to the preload tag. Every other value, including 2 and -1, maps to the start
     * tag.
     */
    private static String getRequestTypeTag(int requestType) {
        String requestTypeTag = "mp_start_error";
        switch (requestType) {
            case 0:
                requestTypeTag = "mp_start_error";
                break;
            case 1:
                requestTypeTag = "mp_preload_error";
                break;
            default:
                break;
        }
        return requestTypeTag;
    }
}
