package com.tt.xs.miniapp.manager.appinfo;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.util.EncryptUtil;
import com.tt.xs.miniapp.util.RandomStringUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.option.net.HttpRequest;
import com.tt.xs.option.net.HttpResponse;
import com.tt.xs.option.net.NetworkDepend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes and sends the app meta request: its parameters (app id, version kind, the request's AES key
 * and IV encrypted with the host's RSA key as "ttcode", the launch token) and the GET to a meta url, through the
 * host app's network depend (which may rewrite the meta request).
 */
public class AppInfoRequestHelper {
    private static final String TAG = "AppInfoRequestHelper";

    /**
     * The AES key, IV and their ttcode, made once and sent with every meta request until the
     * server says it can't read them.
     */
    private static String[] sTtCode;

    public static void init(Context context) {
        generateTtCode(context, new String[2]);
    }

    /**
     * Fills keyIv with the AES key and IV and answers their ttcode.
     */
    public static synchronized String generateTtCode(Context context, String[] keyIv) {
        if (sTtCode == null) {
            String key = RandomStringUtil.generateRandomString(16);
            String iv = RandomStringUtil.generateRandomString(16);
            sTtCode = new String[]{key, iv, EncryptUtil.rsaEncrypt(key + iv)};
        }
        keyIv[0] = sTtCode[0];
        keyIv[1] = sTtCode[1];
        return sTtCode[2];
    }

    /**
     * The server could not read the ttcode: the next request makes a new key and IV.
     */
    public static synchronized void onTtCodeResponse() {
        AppBrandLogger.w(TAG, "meta server refused the ttcode");
        sTtCode = null;
    }

    public static String getRequestTypeName(int requestType) {
        switch (requestType) {
            case 0:
                return "normal";
            case 1:
                return "preload";
            case 2:
                return "async";
            default:
                return "other";
        }
    }

    public static Map<String, Object> buildRequestParams(Context context, String appId, String ttCode, String token, String versionType) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appid", appId);
        params.put("version", versionType);
        params.put("ttcode", ttCode);
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    public static String buildMetaUrl(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build().toString();
    }

    /**
     * The answer of the GET to the meta url with the parameters; a failed request answers its error
     * (status -1) rather than throwing.
     */
    public static HttpResponse request(MiniAppContext miniAppContext, String url, Map<String, Object> params, String requestType) {
        HttpResponse response = new HttpResponse();
        AppBrandLogger.d(TAG, requestType, buildMetaUrl(url, params));
        HttpRequest request = new HttpRequest(url, "GET", true);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        try {
            NetworkDepend network = DialogFactory.getInst().getNetworkDepend();
            response = network.doGet(network.convertMetaRequest(request));
        } catch (Exception e) {
            response.setError(e);
            response.setMessage(String.valueOf(e.getMessage()));
            AppBrandLogger.e(TAG, Log.getStackTraceString(e));
        }
        return response;
    }
}
