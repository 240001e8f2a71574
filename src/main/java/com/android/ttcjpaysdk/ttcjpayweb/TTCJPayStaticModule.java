/*
 * Bridges calls from the cashier web page into native code: the page calls callHandler with a type
 * name, a JBMap of arguments and a JBCallback, and the matching private handler runs. Most
 * handlers forward to the hosting TTCJPayH5Activity or BatteryListener context, so they only act
 * when the module runs inside such a context. Encrypt and decrypt run Tfcc on the main thread and
 * reply with a code/data JSON object. The live-detection handlers configure the shared
 * LiveDetectorManager, start detection or upload pictures, and reply through buildResult-shaped
 * JSON.
 */
package com.android.ttcjpaysdk.ttcjpayweb;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ttcjpaysdk.utils.UIUtils;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayApiManager;
import com.apkfuns.jsbridge.module.JBArray;
import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.bdcaijing.tfccsdk.Tfcc;
import com.ss.android.livedetector.LiveDetectConfig;
import com.ss.android.livedetector.callback.LiveDetectCallback;
import com.ss.android.livedetector.callback.UploadCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTCJPayStaticModule extends JsStaticModule {

    /**
     * Serves two purposes: it is the live detector's server host, and it is one of the two upload
     * hosts that uploadMultiPicture accepts.
     */
    private static final String LIVE_DETECT_HOST = "https://tp-pay.snssdk.com";

    /**
     * Dispatches on the type string only; a type that matches no case does nothing, and its
     * jsCallback is never called, so the page gets no reply.
     */
    @JSBridgeMethod
    public void callHandler(String type, JBMap obj, JBCallback jsCallback) {
        switch (type) {
            case "closeCallback":
                setCloseCallback(obj, jsCallback);
                break;
            case "backBlock":
                setBackBlock(obj, jsCallback);
                break;
            case "goMerchant":
                goMerchant(obj);
                break;
            case "pay":
                startPay(obj, jsCallback);
                break;
            case "sendNotification":
                sendNotification(obj, jsCallback);
                break;
            case "login":
                login(obj, jsCallback);
                break;
            case "close":
                closeActivity();
                break;
            case "encrypt":
                encryptData(obj, jsCallback);
                break;
            case "decrypt":
                decryptData(obj, jsCallback);
                break;
            case "notifyOrderResult":
                sendOrderResult(obj);
                break;
            case "deviceInfo":
                getDeviceInfo(obj, jsCallback);
                break;
            case "payInfo":
                getPayInfo(obj, jsCallback);
                break;
            case "goH5":
                goH5(obj);
                break;
            case "disableHistory":
                disableHistory();
                break;
            case "setTitle":
                updateTitle(obj, jsCallback);
                break;
            case "supportFile":
                replySupportFile(jsCallback);
                break;
            case "uploadMultiPicture":
                uploadMultiPicture(obj, jsCallback);
                break;
            case "initDecLive":
                initLiveDetector(obj, jsCallback);
                break;
            case "getDecLiveSDKVersion":
                getLiveDetectSdkVersion(obj, jsCallback);
                break;
            case "startDecLive":
                startLiveDetect(obj, jsCallback);
                break;

        }
    }

    /**
     * Packs the page's response map (serialized with toString), sign and sign_type into a string
     * map and hands it to TTCJPayApiManager; with no manager instance the result is dropped.
     */
    private void sendOrderResult(JBMap obj) {
        JBMap response = obj.getJBMap("response");
        String sign = obj.getString("sign");
        String typeStr = obj.getString("sign_type");
        Map<String, String> map = new HashMap<>();
        map.put("response", response.toString());
        map.put("sign", sign);
        map.put("sign_type", typeStr);
        if (TTCJPayApiManager.getInstance() != null) {
            TTCJPayApiManager.getInstance().setOrderResult(map);
        }
    }

    private void goMerchant(JBMap obj) {
        sendOrderResult(obj);

        // Order matters here: back history is disabled before onBackPressed runs, so the
        // activity's back handling sees the flag already set.
        if (getContext() instanceof TTCJPayH5Activity) {
            disableHistory();
            ((TTCJPayH5Activity) getContext()).onBackPressed();
        }
    }

    private void startPay(JBMap obj, JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).startThirdPartyPay(obj, jsCallback);
        }
    }

    private void closeActivity() {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).finish();
        }
    }


    private void getDeviceInfo(JBMap obj, JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).getDeviceInfo(obj, jsCallback);
        }
    }

    /**
     * 回复前端支持文件
     */
    private void replySupportFile(JBCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.apply(true);
        }
    }

    /**
     * A key missing from obj reaches setNativeTitle as null, so the page can send just a title,
     * just a subtitle, or neither.
     */
    private void updateTitle(JBMap obj, JBCallback jsCallback) {
        String title = null;
        String subTitle = null;
        if (obj.hasKey("title")) {
            title = obj.getString("title");
        }
        if (obj.hasKey("subTitle")) {
            subTitle = obj.getString("subTitle");
        }
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).setNativeTitle(title, subTitle, jsCallback);
        }
    }

    /**
     * Checks for BatteryListener rather than TTCJPayH5Activity, so this call works in any context
     * that implements that interface.
     */
    private void goH5(JBMap data) {
        if (getContext() instanceof BatteryListener) {
            ((BatteryListener) getContext()).openH5(data);
        }
    }

    private void disableHistory() {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).setBackDisabled(true);
        }
    }

    /**
     * 设置前端返回值
     */
    private void setBackBlock(JBMap obj, JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).setDialogConfigs(obj, jsCallback);
        }
    }

    /**
     * 设置返回
     */
    private void setCloseCallback(JBMap obj, JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).onServiceResult(obj, jsCallback);
        }
    }

    /**
     * 发送消息
     */
    private void sendNotification(final JBMap obj, final JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).sendNotification(obj, jsCallback);
        }
    }

    /**
     * 注册同步登陆的回调
     */
    private void login(final JBMap obj, final JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).registerSyncLoginCallback(obj, jsCallback);
        }
    }

    /**
     * Tfcc 加密
     *
     * @param obj        data，字段类型
     * @param jsCallback 回调 value: 密文
     */
    private void encryptData(final JBMap obj, final JBCallback jsCallback) {
        // The work is posted to the main looper, so both the Tfcc call and the callback run later
        // on the main thread, not on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String data = obj.getString("data");
                // Empty or missing data returns without calling jsCallback, so the page gets no
                // reply at all.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                int[] error = new int[1];
                // The plaintext is first turned into unpadded URL-safe Base64 with no line breaks;
                // that string, not the raw text, is what Tfcc encrypts.
                String dataBase64 = Base64.encodeToString(data.getBytes(),
                        Base64.NO_WRAP | Base64.URL_SAFE);

                if (TextUtils.isEmpty(dataBase64)) {
                    return;
                }

                // The one-element int array is an out-parameter: Tfcc writes its error code into
                // error[0], which is read when the reply is built.
                String result = new Tfcc().encrypt(new String(UIUtils.KEY), dataBase64, error);
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                // Turns standard Base64 into unpadded URL-safe form, e.g. "ab+/c==" becomes
                // "ab-_c"; decryptData reverses this step.
                result = result.replace('+', '-').replace('/', '_').replaceAll("=", "");

                JSONObject jsonObject = new JSONObject();
                try {
                    // Any Tfcc success maps to code 0 for the page; any other value is passed
                    // through unchanged as the code.
                    jsonObject.put("code", error[0] == Tfcc.VXErrorCode.VXERR_OK.toInt() ? 0 : error[0]);

                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("value", TextUtils.isEmpty(result) ? "" : result);

                    jsonObject.put("data", resultJsonObject);

                    if (jsCallback != null) {
                        jsCallback.apply(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tfcc 解密
     *
     * @param obj        data，字段类型
     * @param jsCallback 回调 value: 明文
     */
    private void decryptData(final JBMap obj, final JBCallback jsCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String data = obj.getString("data");
                int[] errors = new int[1];
                // As in encryptData, empty input ends the call with no reply to the page.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // Undoes the URL-safe mapping that encryptData applied, turning '-' back to '+'
                // and '_' back to '/'.
                data = data.replace('-', '+').replace('_', '/');
                // 补齐 Base64 填充
                while (data.length() % 4 != 0) {
                    // Restores the padding that encryptData stripped: a 10-character string gets
                    // two '=' and becomes 12 long; a length already divisible by 4 is left alone.
                    data += "=";
                }
                // Tfcc's output goes to the page as the value string; it is not Base64-decoded
                // here.
                String result = new Tfcc().decrypt(new String(UIUtils.KEY), data, errors);
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", errors[0] == Tfcc.VXErrorCode.VXERR_OK.toInt() ? 0 : errors[0]);

                    JSONObject resultJsonObject = new JSONObject();
                    resultJsonObject.put("value", TextUtils.isEmpty(result) ? "" : result);

                    jsonObject.put("data", resultJsonObject);

                    if (jsCallback != null) {
                        jsCallback.apply(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 从宿主app获取支付信息
     */
    private void getPayInfo(JBMap obj, JBCallback jsCallback) {
        if (getContext() instanceof TTCJPayH5Activity) {
            ((TTCJPayH5Activity) getContext()).getProcessInfo(obj, jsCallback);
        }
    }

    private void initLiveDetector(final JBMap obj, final JBCallback jsCallback) {
    }

    /**
     * Always replies {"code":1,"data":{"sdk_version":...}} with a fixed version string; obj is not
     * read.
     */
    private void getLiveDetectSdkVersion(final JBMap obj, final JBCallback jsCallback) {
        JSONObject data = new JSONObject();
        try {
            data.put("sdk_version", "1.0.1");
            JSONObject resp = buildResult(1, data);

            jsCallback.apply(resp);
        } catch (JSONException e) {
        }
    }

    /**
     * Builds a LiveDetectConfig from the page's arguments, installs it globally, then starts
     * detection and maps the three detector outcomes to codes 1, 0 and -1.
     */
    private void startLiveDetect(final JBMap obj, final JBCallback jsCallback) {
        LiveDetectConfig config = new LiveDetectConfig();
        config.setHost(LIVE_DETECT_HOST);
        config.setPath("/verified/live/api/action");
        boolean isRandom = obj.getBoolean("random_action");
        String expirTime = obj.getString("expire_time");
        JBArray decLiveAction = obj.getJBArray("dec_actions");
        String config_params = obj.getString("config_params");

        try {
            JSONObject jsonObj = new JSONObject(config_params);
            // config_params is a JSON string; only progress_color is read from it here, and the
            // whole string is also passed unchanged to startDetect.
            String color = jsonObj.optString("progress_color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    // A color string that Color.parseColor rejects is ignored, and the config
                    // keeps its default progress color.
                    config.setProgressColor(Color.parseColor(color));
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before startDetect, since the manager holds the config statically rather than
        // receiving it per call.
        com.ss.android.livedetector.LiveDetectorManager.setConfig(config);

        // Only the language "en" switches the detector to English; any other language leaves its
        // locale unchanged.
        if (TTCJPayApiManager.getInstance() != null && "en".equals(TTCJPayApiManager.getInstance().getLanguage())) {
            com.ss.android.livedetector.LiveDetectorManager.setLocale(mContext, Locale.ENGLISH);
        }


        JSONArray actions = new JSONArray();
        if (decLiveAction != null && !decLiveAction.isEmpty()) {
            // Each action map is reduced to just action_type and action_name; an entry that fails
            // to convert is skipped and the rest are kept.
            for (int i = 0; i < decLiveAction.size(); ++i) {
                JSONObject jsonObject = new JSONObject();
                JBMap action = decLiveAction.getMap(i);
                try {
                    jsonObject.put("action_type", action.get("action_type"));
                    jsonObject.put("action_name", action.get("action_name"));
                    actions.put(jsonObject);
                } catch (Exception e) {

                }
            }
        }
        // expire_time arrives as a string and is parsed to an int here; the actions go in as a
        // JSON array string.
        com.ss.android.livedetector.LiveDetectorManager.startDetect(mContext, -1, isRandom, Integer.parseInt(expirTime), actions.toString(), config_params, 0, new LiveDetectCallback() {
            @Override
            public void onSuccess(int livedetect_id, String best_image, String env_image, String delta) {

                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put("delta", delta);
                    dataObj.put("livedetect_id", livedetect_id);
                    dataObj.put("best_image", best_image);
                    dataObj.put("env_image", env_image);
                } catch (Exception e) {

                }
                // On success the page receives code 1 with delta, livedetect_id, best_image and
                // env_image in data.
                JSONObject resp = buildResult(1, dataObj);
                jsCallback.apply(resp);
            }

            @Override
            public void onCancel() {
                JSONObject resp = buildResult(0, null);
                jsCallback.apply(resp);
            }

            @Override
            public void onFailure(int err_code, String err_msg) {
                // Only code -1 reaches the page; err_code and err_msg are not forwarded.
                JSONObject resp = buildResult(-1, null);
                jsCallback.apply(resp);
            }
        });
    }

    /**
     * Gives a reply shaped like {"code":n} or {"code":n,"data":{...}}; buildResult(0, null) yields
     * {"code":0}. Put errors are swallowed, so the object is always returned.
     */
    private JSONObject buildResult(int code, JSONObject data) {
        JSONObject resp = new JSONObject();
        try {
            resp.put("code", code);
            if (data != null)
                resp.put("data", data);
        } catch (Exception e) {

        }
        return resp;
    }

    /**
     * Checks the target host, copies the picture uris and detection params into JSON strings, and
     * uploads them, replying with the server's JSON or a code -4 object.
     */
    private void uploadMultiPicture(final JBMap obj, final JBCallback jsCallback) {

        String host = obj.getString("upload_host");
        // the pictures go only to the cashier's own servers: the live detector's host or the cashier's base url
        String baseUrl = TTCJPayApiManager.getInstance() != null ? TTCJPayApiManager.getInstance().getBaseUrl() : null;
        // Example: a missing upload_host (null) does not equal the constant, and
        // baseUrl.equals(null) is false, so the page gets {"code":-4} and nothing is uploaded.
        if (!LIVE_DETECT_HOST.equals(host) && (TextUtils.isEmpty(baseUrl) || !baseUrl.equals(host))) {
            jsCallback.apply(buildResult(-4, null));
            return;
        }
        String url = obj.getString("upload_url");
        boolean isCompress = obj.getBoolean("compress");

        JBMap uris = obj.getJBMap("upload_uris");
        JSONObject uriObj = new JSONObject();
        // Without upload_uris the uri JSON stays "{}"; otherwise it carries exactly best_image and
        // env_image.
        if (uris != null && !uris.isEmpty()) {
            try {
                uriObj.put("best_image", uris.get("best_image"));
                uriObj.put("env_image", uris.get("env_image"));
            } catch (Exception e) {

            }
        }

        JBMap param = obj.getJBMap("param");
        JSONObject paramObj = new JSONObject();
        if (param != null && !param.isEmpty()) {
            try {
                // A missing livedetect_id or delta is sent as an empty string, and web_param is
                // always empty; with no param map the whole param JSON is "{}".
                paramObj.put("livedetect_id", param.hasKey("livedetect_id") ? param.getInt("livedetect_id") : "");
                paramObj.put("delta", param.hasKey("delta") ? param.getString("delta") : "");
                paramObj.put("web_param", "");
            } catch (Exception e) {

            }
        }

        com.ss.android.livedetector.LiveDetectorManager.uploadPictures(host, url, isCompress, uriObj.toString(), paramObj.toString(), new UploadCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The server's body is forwarded to the page as is when it parses as JSON; a
                    // body that does not parse becomes {"code":-4}.
                    JSONObject respObj = new JSONObject(result);
                    jsCallback.apply(respObj);
                } catch (Exception e) {
                    jsCallback.apply(buildResult(-4, null));
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Upload failures reuse code -4 and add the detector's message as msg, so the page
                // can tell them from a host rejection, which has no msg.
                JSONObject respObj = new JSONObject();
                try {
                    respObj.put("code", -4);
                    respObj.put("msg", errMsg);
                } catch (Exception e) {

                }
                jsCallback.apply(respObj);
            }
        });
    }
}
