/*
 * Sends at most one GET request per process, and only on the first install, then reports the
 * scheme the server returns. fetchDeepLink gates the call through an in-memory once flag, a
 * persisted first-install flag and DeepLinkInitializer's setting. It then runs
 * requestDeepLinkScheme on BackgroundExecutor, which builds a query with app, device, screen and
 * network details and calls the INetwork service from ServiceLocator. parseDeepLinkResponse turns
 * the reply into a scheme and logs the outcome through DeepLinkMonitor.reportFingerprint. The
 * scheme, or "" on any failure, is passed to DeepLinkReporter.report.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;
import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;
import com.bytedance.ug.sdk.deeplink.utils.BackgroundExecutor;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;
import com.bytedance.ug.sdk.deeplink.utils.PreferenceHelper;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深度链接数据获取器
 * <p>
 * 负责在首次安装时请求服务器获取指纹数据
 */
public class DeepLinkDataFetcher {

    // 服务器请求地址
    private final String zlinkUrl = "https://deeplink.example/api/get_deeplink_data";

    // 标记是否尚未发起过请求
    private final AtomicBoolean notYetRequested = new AtomicBoolean(true);

    private DeepLinkDataFetcher() {
    }

    /**
     * 获取单例实例
     *
     * @return DeepLinkDataFetcher实例
     */
    static DeepLinkDataFetcher getInstance() {
        return FetcherHolder.instance;
    }

    private static class FetcherHolder {
        /**
         * Created when getInstance first loads the holder class.
         */
        private static DeepLinkDataFetcher instance = new DeepLinkDataFetcher();
    }

    /**
     * 标记应用首次安装状态
     * 用于控制是否需要请求服务器获取指纹数据
     *
     * @param context 上下文对象
     * @return true表示首次安装，false表示非首次安装
     */
    private boolean markFirstInstall(Context context) {
        // Returns true once per stored preferences: the flag is written as soon as it is found
        // missing, before any request runs. Later launches therefore return false even if this
        // launch's request fails, and a null context returns false without writing.
        if (context == null) {
            return false;
        }

        // 已经安装过了，不是首次安装
        if (PreferenceHelper.getInstance(context).getBoolean("is_not_first_installed")) {
            return false;
        }

        // 标记为已安装
        PreferenceHelper.getInstance(context).putBoolean("is_not_first_installed", true);

        return true;
    }

    /**
     * 获取深度链接数据
     * <p>
     * 首次安装时请求服务器获取指纹数据
     *
     * @param context 上下文对象
     * @param uri     请求附带的scheme
     */
    void fetchDeepLink(final Context context, final String uri) {
        // 确保只请求一次
        if (!notYetRequested.compareAndSet(true, false)) {
            // compareAndSet flips the flag on the first call whatever follows, so if the install
            // or setting check below stops this call, later calls in the process do not retry.
            return;
        }

        // 如果不是首次安装，不请求
        if (!markFirstInstall(context)) {
            return;
        }
        // 检查是否允许请求
        if (!DeepLinkInitializer.isFingerprintRequestEnabled(context)) {
            // markFirstInstall has already run at this point, so a launch with requests disabled
            // still uses up the first-install flag.
            return;
        }

        // 首次启动，请求服务器获取deepLink参数
        BackgroundExecutor.execute(new Runnable() {
            // The network call and the report run off the calling thread, and the report always
            // follows, with "" when the request failed.
            @Override
            public void run() {
                // 请求deepLink数据
                String scheme = requestDeepLinkScheme(context, uri);
                // 上报deepLink调起事件
                DeepLinkReporter.report(scheme, "");
            }
        });
    }

    /**
     * 请求服务器获取深度链接数据
     * <p>
     * 发送设备信息、网络信息等到服务器
     *
     * @param context 上下文对象
     * @param uri     请求附带的scheme
     * @return 服务器返回的scheme
     */
    private String requestDeepLinkScheme(Context context, String uri) {
        // 检查网络实现是否可用
        INetwork network = ServiceLocator.getService(INetwork.class);
        // Without a registered INetwork the method returns "" before parseDeepLinkResponse, so no
        // monitor event is sent.
        if (network == null) {
            return "";
        }

        // 计算请求耗时
        long startTime = System.currentTimeMillis();
        // Any exception while building or sending leaves result null, which parseDeepLinkResponse
        // reports as an empty response.
        String result = null;
        try {
            // 构建请求URL
            Uri.Builder uriBuilder = buildRequestUrl(context);
            // buildRequestUrl always returns a builder here, so the bare base URL is only a
            // fallback; the caller's uri is added as the "scheme" parameter.
            String url = uriBuilder != null ? uriBuilder.appendQueryParameter("scheme", uri).toString() : zlinkUrl;

            // 获取请求头
            Map<String, String> headers = new HashMap<>();

            // 发起GET请求
            result = network.get(url, headers, true, 2000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 解析服务器返回的数据
        return parseDeepLinkResponse(result, startTime);
    }

    /**
     * 解析服务器返回的DeepLink响应
     *
     * @param result 服务器返回的JSON字符串
     * @param time   请求开始时间
     * @return 解析后的scheme
     */
    private String parseDeepLinkResponse(String result, long time) {
        // Each failure path fills error_msg and reports status 0 with the start time; the success
        // path reports status 1 with no error field.
        JSONObject params = new JSONObject();

        // 结果为空，上报失败并返回空字符串
        if (TextUtils.isEmpty(result)) {
            JsonUtils.put(params, "error_msg", "the response is empty");
            DeepLinkMonitor.reportFingerprint(0, params, time);
            return "";
        }

        // 解析JSON响应
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSON解析失败
        if (jsonObject == null) {
            JsonUtils.put(params, "error_msg", "the response convert to JSONObject failed");
            DeepLinkMonitor.reportFingerprint(0, params, time);
            return "";
        }

        // 检查返回码
        if (jsonObject.optInt("code") == 0) {
            // 返回码为0表示成功，提取data字段
            JSONObject data = jsonObject.optJSONObject("data");
            // 成功，取出scheme
            result = data != null ? data.optString("scheme") : "";
            DeepLinkMonitor.reportFingerprint(1, params, time);
            return result;
        } else {
            // 返回码非0表示失败，提取错误信息并上报
            String msg = jsonObject.optString("message");
            // The server's message, or "" if absent, becomes the error text.
            JsonUtils.put(params, "error_msg", msg);
            DeepLinkMonitor.reportFingerprint(0, params, time);
            DeepLinkLogger.logDebug("DeepLinkApi", "the request of device fingerprint is failed, the message is : " + msg);
        }
        return "";
    }

    /**
     * 构建服务器请求URL
     * <p>
     * 添加包含设备信息、网络信息等参数到URL中
     *
     * @param context 上下文对象
     * @return URI构建器
     */
    private Uri.Builder buildRequestUrl(Context context) {
        // 解析基础URL
        Uri parsedUrl = Uri.parse(zlinkUrl);
        Uri.Builder builder = parsedUrl.buildUpon();

        // 添加应用ID和设备ID
        IDeepLinkDepend depend = DeepLinkDependProvider.getDeepLinkDepend();
        if (depend != null) {
            builder.appendQueryParameter("aid", depend.getAppId());
            String deviceId = depend.getDeviceId();
            // A missing device id is sent as an empty did value; without a dependency, neither aid
            // nor did is added.
            builder.appendQueryParameter("did", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        }

        // 添加设备基本信息
        builder.appendQueryParameter("os", "android");           // 操作系统
        builder.appendQueryParameter("db", Build.BRAND);         // 设备品牌
        builder.appendQueryParameter("dm", Build.MODEL);         // 设备型号


        if (context != null) {
            // Screen size comes from the default display's metrics in pixels, for example sw=1080
            // and sh=2400; without a WindowManager or display both are left out, while nw is still
            // added.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            if (display != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                builder.appendQueryParameter("sw", width + "");
                builder.appendQueryParameter("sh", height + "");
            }
            builder.appendQueryParameter("nw", getNetworkType(context));
        }

        return builder;
    }


    /**
     * 获取当前网络类型
     *
     * @param context 上下文对象
     * @return 网络类型字符串（WIFI、2G、3G、4G、5G或UNKNOWN）
     */
    private String getNetworkType(Context context) {
        if (context == null) {
            return "UNKNOWN";
        }
        // 首先检查WiFi连接
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                NetworkInfo.State state = info.getState();
                // Wi-Fi that is connected or still connecting is reported ahead of any mobile
                // network type.
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return "WIFI";
                }
            }
        }
        // 如果不是WiFi，检查移动网络类型
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int networkType = telephonyManager.getNetworkType();
            // Mobile types map to a generation label, with the literal values 19 and 20 placed in
            // the groups shown; any other value gives "UNKNOWN".
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:      // GPRS (2G)
                case TelephonyManager.NETWORK_TYPE_EDGE:      // EDGE (2G)
                case TelephonyManager.NETWORK_TYPE_CDMA:      // CDMA (2G)
                case TelephonyManager.NETWORK_TYPE_1xRTT:     // 1xRTT (2G)
                case TelephonyManager.NETWORK_TYPE_IDEN:      // IDEN (2G)
                case TelephonyManager.NETWORK_TYPE_GSM:       // GSM (2G)
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:      // UMTS (3G)
                case TelephonyManager.NETWORK_TYPE_EVDO_0:    // EVDO_0 (3G)
                case TelephonyManager.NETWORK_TYPE_EVDO_A:    // EVDO_A (3G)
                case TelephonyManager.NETWORK_TYPE_HSDPA:     // HSDPA (3G)
                case TelephonyManager.NETWORK_TYPE_HSPA:      // HSPA (3G)
                case TelephonyManager.NETWORK_TYPE_HSUPA:     // HSUPA (3G)
                case TelephonyManager.NETWORK_TYPE_EVDO_B:    // EVDO_B (3G)
                case TelephonyManager.NETWORK_TYPE_EHRPD:     // EHRPD (3G)
                case TelephonyManager.NETWORK_TYPE_HSPAP:     // HSPAP (3G)
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:  // TD_SCDMA (3G)
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:       // LTE (4G)
                case 19:                                       // LTE_ADVANCED (4G)
                case TelephonyManager.NETWORK_TYPE_IWLAN:     // IWLAN (4G)
                    return "4G";
                case 20:                                       // NR (5G)
                    return "5G";
                default:
                    return "UNKNOWN";
            }
        }
        return "UNKNOWN";
    }
}
