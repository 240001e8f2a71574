// Stand-in for the cashier SDK's (CJPay) shared context, with only the members the cashier UI and the facade call.
// The host's settings live in the tree's PayManager, so it hands on to it: the context, full screen or not, the H5
// host, the language, the order's and the common params, merchant, user, app and device ids, the order number, the
// debug flag, the result code and the host's observer, which receives the logged events and the result. The facade's
// other settings (session, sign key, headers, handlers, listeners, ...) are kept here as given.
package com.android.ttcjpaysdk.base;

import android.content.Context;

import com.android.ttcjpaysdk.base.callbacks.LoadingViewHandler;
import com.android.ttcjpaysdk.base.callbacks.NetworkHandler;
import com.android.ttcjpaysdk.base.callbacks.ToastProvider;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CJPayContext {
    private static final CJPayContext INSTANCE = new CJPayContext();

    public static CJPayContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return PayManager.getInstance().getContext();
    }

    public boolean isFullScreen() {
        return PayManager.getInstance().getFullScreen();
    }

    /** The host of the cashier's H5 pages: the configured base URL. */
    public String getH5Url() {
        return PayManager.getInstance().getBaseUrl();
    }

    public String getLanguage() {
        return PayManager.getInstance().getLanguage();
    }

    /** The host's risk info params, as set through TTCJPayUtils. */
    public Map<String, String> getRiskInfoParams() {
        return TTCJPayUtils.getInstance().getRiskInfoParams();
    }

    /** The common params of every cashier request, as a new JSON object the caller may add to. */
    public static JSONObject getCommonParams() {
        Map<String, String> params = PayManager.getInstance().getCommonParams();
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    /** Hands the event, with the entries of all the given objects, to the host's observer. */
    public void logEvent(String event, JSONObject... params) {
        TTCJPayObserver observer = PayManager.getInstance().getObserver();
        if (observer == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (JSONObject param : params) {
                if (param == null) {
                    continue;
                }
                Iterator<String> keys = param.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, param.optString(key));
                }
            }
        }
        observer.onEvent(event, map);
    }

    public void trackEvent(String event, JSONObject... params) {
        logEvent(event, params);
    }

    // The facade's settings. Those PayManager holds go to it; the rest are kept here as given (of them, only the H5
    // domain is read back).

    private String h5Domain;
    private String sessionId;
    private String signKey;
    private String mchId;
    private String payChannel;
    private Map<String, String> headers;
    private Map<String, String> privateParams;
    private Map<String, String> queryParams;
    private int displayMode;
    private boolean testMode;
    private boolean cashierOpen;
    private Boolean supportFingerprint;
    private PayEventListener languageConfig;
    private MonitorListener themeConfig;
    private ConfigMarker logListener;
    private ToastProvider toastProvider;
    private LoadingViewHandler loadingViewHandler;
    private NetworkHandler networkHandler;
    private ChangeCodeListener userHandler;
    private CallbackHolder payEventListener;
    private PayTypeMarker trackListener;
    private BridgeMarker networkListener;
    private BaseMarker accountHandler;

    public void setContext(Context context) {
        PayManager.getInstance().setContext(context);
    }

    /** The order's pay params, which the cashier desk pays. */
    public void setParams(Map<String, String> params) {
        PayManager.getInstance().setMerchantParams(params);
    }

    public Map<String, String> getCashDeskParams() {
        return PayManager.getInstance().getMerchantParams();
    }

    public void setCommonParams(Map<String, String> params) {
        PayManager.getInstance().setCommonParams(params);
    }

    /** The params sent beside the order's: the common params PayManager fills in. */
    public Map<String, String> getExtraParams() {
        return PayManager.getInstance().getCommonParams();
    }

    public void setMerchantId(String merchantId) {
        PayManager.getInstance().setMerchantId(merchantId);
    }

    public String getMerchantId() {
        return PayManager.getInstance().getMerchantId();
    }

    public void setUserId(String userId) {
        PayManager.getInstance().setUserId(userId);
    }

    public String getUid() {
        return PayManager.getInstance().getUserId();
    }

    public String getAppId() {
        return PayManager.getInstance().getAppId();
    }

    public String getDeviceId() {
        return PayManager.getInstance().getDeviceId();
    }

    public void setOrderNo(String orderNo) {
        PayManager.getInstance().setOrderId(orderNo);
    }

    public void setDebugMode(boolean debug) {
        PayManager.getInstance().setDebug(debug);
    }

    /** The result code the next notifyCallback reports. */
    public CJPayContext setCallbackCode(int code) {
        PayManager.getInstance().setResultCode(code);
        return this;
    }

    /** Ends the payment: the host's observer hears the result code. */
    public void notifyCallback() {
        PayManager.getInstance().finishPay();
    }

    public String getH5Domain() {
        return h5Domain != null ? h5Domain : getH5Url();
    }

    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public void onOpenCashier() {
        cashierOpen = true;
    }

    public void onCloseCashier() {
        cashierOpen = false;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPrivateParams(Map<String, String> privateParams) {
        this.privateParams = privateParams;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setSupportFingerprint(Boolean supportFingerprint) {
        this.supportFingerprint = supportFingerprint;
    }

    public void setLanguageConfig(PayEventListener languageConfig) {
        this.languageConfig = languageConfig;
    }

    public void setThemeConfig(MonitorListener themeConfig) {
        this.themeConfig = themeConfig;
    }

    public void setLogListener(ConfigMarker logListener) {
        this.logListener = logListener;
    }

    public void setToastProvider(ToastProvider toastProvider) {
        this.toastProvider = toastProvider;
    }

    public void setLoadingViewHandler(LoadingViewHandler loadingViewHandler) {
        this.loadingViewHandler = loadingViewHandler;
    }

    public void setNetworkHandler(NetworkHandler networkHandler) {
        this.networkHandler = networkHandler;
    }

    public void setUserHandler(ChangeCodeListener userHandler) {
        this.userHandler = userHandler;
    }

    public void setPayEventListener(CallbackHolder payEventListener) {
        this.payEventListener = payEventListener;
    }

    public void setTrackListener(PayTypeMarker trackListener) {
        this.trackListener = trackListener;
    }

    public void setNetworkListener(BridgeMarker networkListener) {
        this.networkListener = networkListener;
    }

    public void setAccountHandler(BaseMarker accountHandler) {
        this.accountHandler = accountHandler;
    }
}
