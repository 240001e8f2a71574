/*
 * Makes one meta request for a game. It builds the parameters with the shared ttcode, then tries
 * the host's meta urls in order, adding a timed record for each attempt to the result. Each time
 * is taken on both the elapsed clock and the wall clock. An empty body lets the next url be tried,
 * while the first non-empty body ends the loop whatever its status code.
 */
package com.tt.xs.miniapp.manager.appinfo;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.entity.InitParams;
import com.tt.xs.option.net.HttpResponse;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One game's meta request over the network: the meta urls the host gives (1001, then the backup
 * 1003) are tried in turn until one answers a body.
 */
public class AppInfoNetRequest {
    private static final int[] META_URL_KEYS = {1001, 1003};

    private final Context mContext;
    private final AppInfoEntity mAppInfo;
    private final String mRequestType;

    public AppInfoNetRequest(Context context, AppInfoEntity appInfo, String requestType) {
        mContext = context;
        mAppInfo = appInfo;
        mRequestType = requestType;
    }

    public AppInfoRequestResult request() {
        AppInfoRequestResult result = new AppInfoRequestResult();
        // the request is made in the host's own process
        result.fromProcess = 0;
        result.generateBeginTime = SystemClock.elapsedRealtime();
        result.generateBeginTimeMillis = System.currentTimeMillis();
        // generateTtCode fills this array, so the result keeps the very key and IV that the sent
        // ttcode carries.
        String[] keyIv = new String[2];
        String ttCode = AppInfoRequestHelper.generateTtCode(mContext, keyIv);
        Map<String, Object> params = AppInfoRequestHelper.buildRequestParams(mContext, mAppInfo.appId, ttCode,
                mAppInfo.token, mAppInfo.versionType);
        result.encryKey = keyIv[0];
        result.encryIV = keyIv[1];
        result.generateEndTime = SystemClock.elapsedRealtime();
        result.generateEndTimeMillis = System.currentTimeMillis();

        // Insertion order keeps the primary url first, and a backup equal to it is dropped, so the
        // same url is never asked twice.
        Set<String> urls = new LinkedHashSet<>();
        InitParams initParams = MiniAppManager.getInst().getInitParams();
        for (int key : META_URL_KEYS) {
            String url = initParams == null ? null : initParams.getString(key, null);
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        // With no url, the result still holds one record with a null url and equal begin and end
        // times, so callers can see why nothing was sent.
        if (urls.isEmpty()) {
            AppInfoRequestResult.RequestMetaRecord record = newRecord(null);
            record.message = "the host gives no meta url";
            result.requestRecordList.add(record);
            return result;
        }
        for (String url : urls) {
            // The record keeps the full url with its query for logging, while the request gets the
            // base url and the parameters separately.
            AppInfoRequestResult.RequestMetaRecord record = newRecord(AppInfoRequestHelper.buildMetaUrl(url, params));
            // The helper catches failures and returns them as the response's error, so a failed
            // url moves the loop on instead of throwing.
            HttpResponse response = AppInfoRequestHelper.request(null, url, params, mRequestType);
            record.endTime = SystemClock.elapsedRealtime();
            record.endTimeMillis = System.currentTimeMillis();
            record.code = response.getStatusCode();
            record.value = response.getBodyString();
            record.message = response.getMessage();
            if (response.getError() != null) {
                record.errStack = Log.getStackTraceString(response.getError());
            }
            result.requestRecordList.add(record);
            // Only an empty body moves on; an error status that comes with a body still ends the
            // loop.
            if (!TextUtils.isEmpty(record.value)) {
                break;
            }
        }
        return result;
    }

    /**
     * End times start equal to begin times, so a record that is never sent shows zero duration.
     */
    private static AppInfoRequestResult.RequestMetaRecord newRecord(String url) {
        AppInfoRequestResult.RequestMetaRecord record = new AppInfoRequestResult.RequestMetaRecord();
        record.url = url;
        record.beginTime = SystemClock.elapsedRealtime();
        record.beginTimeMillis = System.currentTimeMillis();
        record.endTime = record.beginTime;
        record.endTimeMillis = record.beginTimeMillis;
        return record;
    }
}
