/*
 * A single process-wide instance holds the state of one payment session: merchant and user
 * identity, host callbacks, contexts, environment and request parameter maps. Callers fill this
 * state through setters that return the same instance so calls can be chained. getCommonParams
 * merges device-derived defaults into the caller's common params. The outcome is recorded through
 * setResultCode and setPayResultInfo, then finishPay delivers it once, either to the H5 callback
 * with translated codes or to the observer, and clears it. initSdk posts events and then calls
 * reset, which returns most per-session fields to their defaults.
 */
package com.android.ttcjpaysdk.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayEvent
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeInterface
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeWithContextInterface
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.edu.android.daliketang.R

@SuppressLint("CJURLDetector")
class PayManager {

    companion object {
        /**
         * Volatile so that a thread reading instance outside the lock sees a fully constructed
         * object.
         */
        @Volatile
        private var instance: PayManager? = null

        @JvmStatic
        fun getInstance(): PayManager {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both passed the outer check from each creating an instance.
            if (instance == null) {
                synchronized(PayManager::class.java) {
                    if (instance == null) {
                        instance = PayManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun setMerchantId(merchantId: String?): PayManager? {
        // Null or empty ids are ignored, so an earlier id survives, unlike setClientKey, which
        // stores null as given.
        if (!TextUtils.isEmpty(merchantId)) {
            this.merchantId = merchantId
        }
        return this
    }

    fun setUserId(userId: String?): PayManager? {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId
        }
        return this
    }

    fun setClientKey(clientKey: String?): PayManager? {
        this.clientKey = clientKey
        return this
    }

    // Tells the web view about the current login status through a local broadcast
    fun sendLoginStatusBroadcast(status: Int) {
        // Nothing is sent until setContext has stored a non-null context.
        context?.let { ctx ->
            val intent = Intent("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action")
            intent.putExtra("tt_cj_pay_login_status", status)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
        }
    }

    fun handleLoginStatus(status: Int) {
        // Statuses 0 and 1 are forwarded as a broadcast; 2 re-initializes, which also runs reset;
        // any other value is ignored.
        when (status) {
            0, 1 -> {
                sendLoginStatusBroadcast(status)
            }
            2 -> {
                initSdk()
            }
        }
    }

    fun openH5CashDesk(
        url: String?,
        params: org.json.JSONObject?,
        otherParams: org.json.JSONObject?,
        type: Int,
        token: String?
    ) {
        // If no H5 service is registered the lookup yields null and nothing opens; the cash desk
        // gets the live activity when the weak reference still holds one.
        val service = com.android.ttcjpaysdk.base.service.CJPayServiceManager.getInstance()
            .getIService(com.android.ttcjpaysdk.base.service.ICJPayH5Service::class.java) as com.android.ttcjpaysdk.base.service.ICJPayH5Service?
        service?.openH5CashDesk(getActivityContext(), url, params, otherParams, type, token)
    }

    fun setPayResultInfo(callBackInfo: Map<String, String>?): PayManager? {
        // The result is created on first use, so callback info and the code can be set in either
        // order.
        if (payResult == null) {
            payResult = TTCJPayResult()
        }
        payResult?.setCallBackInfo(callBackInfo)
        return this
    }

    fun setBizParams(bizParams: HashMap<String, String>?): PayManager? {
        if (bizParams != null) {
            this.bizParams = bizParams
        }
        return this
    }

    fun setObserver(observer: TTCJPayObserver?): PayManager? {
        this.observer = observer
        return this
    }

    fun setMonitor(monitor: TTCJPayMonitor?): PayManager? {
        this.monitor = monitor
        return this
    }

    fun setEvent(event: TTCJPayEvent?): PayManager? {
        this.event = event
        return this
    }

    fun setOpenSchemeCallback(callback: TTCJPayOpenSchemeInterface?): PayManager? {
        this.openSchemeCallback = callback
        return this
    }

    fun setOpenSchemeWithContextCallback(callback: TTCJPayOpenSchemeWithContextInterface?): PayManager? {
        this.openSchemeWithContextCallback = callback
        return this
    }

    fun setContext(context: Context?): PayManager? {
        // A null context is ignored; the application context is kept strongly and the given
        // context only weakly, so an activity can be collected while the application context stays
        // available.
        if (context == null) return this
        this.context = context.applicationContext
        contextRef = java.lang.ref.WeakReference<Context>(context)
        return this
    }

    fun setMerchantParams(params: Map<String, String>?): PayManager? {
        if (params != null) {
            this.merchantParams = params
            // A non-empty merchant_id entry in the map also overwrites merchantId.
            merchantParams?.let { mp ->
                if (!TextUtils.isEmpty(mp["merchant_id"])) {
                    setMerchantId(mp["merchant_id"])
                }
            }
        }
        return this
    }

    fun setCommonParams(params: MutableMap<String, String>?): PayManager? {
        if (params != null) {
            this.commonParams = params
            // The copy is a separate map, so later in-place merges by getCommonParams change
            // commonParams but leave paramsSnapshot as the caller supplied it.
            snapshotParams(params)
        }
        return this
    }

    private fun snapshotParams(params: Map<String, String>?) {
        if (params == null) return
        paramsSnapshot = LinkedHashMap()
        paramsSnapshot?.putAll(params)
    }

    fun setLanguage(language: String?): PayManager? {
        this.language = language
        return this
    }

    fun setCustomParams(params: Map<String, String>?): PayManager? {
        var parms = ""
        if (params != null) {
            var t = 0
            for ((key, value) in params) {
                t++
                parms = if (t == params.size) {
                    "$parms$key=$value"
                } else {
                    "$parms$key=$value;"
                }
            }
        }
        // A null map keeps the previously stored custom params.
        if (params != null) {
            this.customParams = params
        }
        return this
    }

    fun setOrderId(orderId: String?): PayManager? {
        this.orderId = orderId
        return this
    }

    fun setEnvironment(env: Int): PayManager? {
        this.environment = env
        updateBaseUrl()
        return this
    }

    // Picks the server host for the configured environment
    private fun updateBaseUrl() {
        // Environment 0, 1 and 2 select a host each; any other value falls back to the same host
        // as 1.
        this.baseUrl = when (this.environment) {
            0 -> "https://sandbox.example"
            1 -> "https://prod.example"
            2 -> "http://staging.example"
            else -> "https://prod.example"
        }
    }

    fun setAppId(appId: String?): PayManager? {
        this.appId = appId
        return this
    }

    fun setDeviceId(deviceId: String?): PayManager? {
        this.deviceId = deviceId
        return this
    }

    fun setFullScreen(isFullScreen: Boolean) {
        this.fullScreen = isFullScreen
    }

    // Fills missing or empty entries of the caller's params with the device defaults
    fun getCommonParams(): Map<String, String>? {
        // The cast holds because buildCommonParams returns a LinkedHashMap, which is a HashMap.
        val commonParams = buildCommonParams() as HashMap<String, String>
        val oldParams = this.commonParams
        if (oldParams != null) {
            // Caller values win unless missing or empty, e.g. caller {aid="", x="1"} with default
            // aid="42" ends as aid="42", x="1" plus every other default key; the stored map, which
            // is the one passed to setCommonParams, is modified in place.
            for ((key, value) in commonParams) {
                if (!oldParams.containsKey(key)) {
                    oldParams[key] = value
                } else {
                    if (oldParams.containsKey(key) && TextUtils.isEmpty(oldParams[key])) {
                        oldParams[key] = value
                    }
                }
            }
        }
        // Without caller params the defaults themselves are stored, so later calls merge into this
        // map.
        if (this.commonParams == null) {
            this.commonParams = commonParams
        }
        return this.commonParams
    }

    private fun buildCommonParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        // These reads go through getInstance, which returns this same singleton.
        val context = getInstance().context
        // Without a context the result is an empty map, so getCommonParams then adds nothing.
        if (context != null) {
            val appId = getInstance().appId ?: ""
            val did = getInstance().deviceId ?: ""
            val merchantId = getInstance().merchantId ?: ""
            params["app_name"] = DensityUtils.getAppName(context)
            params["platform"] = "3"
            params["device_id"] = did
            params["did"] = did
            params["device_type"] = Build.MODEL
            params["device_platform"] = "android"
            params["version_code"] = DensityUtils.getVersionCode(context).toString()
            params["aid"] = appId
            params["os_api"] = Build.VERSION.SDK_INT.toString()
            params["os_version"] = Build.VERSION.RELEASE
            params["ac"] = DensityUtils.getNetworkAccessType(context)
            params["brand"] = Build.MANUFACTURER
            params["merchant_id"] = merchantId
            params["biometric_params"] = "1"
            params["resolution"] = DensityUtils.getScreenWidth(context).toString() + "*" + DensityUtils.getScreenHeight(context)
            // Yields "2" when the device is not rooted and "1" when it is.
            params["is_jailbreak"] = if (!DensityUtils.isRooted()) "2" else "1"
        }
        return params
    }

    fun getActivityContext(): Context? {
        // When the weakly held context has been collected, the application context is returned
        // instead.
        if (contextRef != null) {
            return contextRef?.get() ?: context
        }
        return context
    }

    fun getMerchantParams(): Map<String, String>? {
        merchantParams?.let { mp ->
            if (mp.containsKey("merchant_id") && TextUtils.isEmpty(merchantId)) {
                setMerchantId(mp["merchant_id"])
            }
        }
        return merchantParams
    }

    fun setResultCode(code: Int): PayManager? {
        if (payResult == null) {
            payResult = TTCJPayResult()
        }
        payResult?.setCode(code)
        return this
    }

    fun getResultCode(): Int {
        // With no recorded result this reports 104, the code that finishPay also assumes when no
        // result was set.
        return payResult?.getCode() ?: 104
    }

    // Translates the SDK result code into the H5 result code and message
    private fun dispatchH5Result() {
        if (h5PayCallback != null) {
            // Codes not listed below keep their own value with an empty message, e.g. 105 is
            // reported as 105 and "".
            var code: Int = payResult?.getCode() ?: 104
            var msg: String? = null
            // SDK codes are renumbered for the H5 side, e.g. 103 becomes 1 with the timeout text
            // and 104 becomes 4 with the cancel text; 109, 112 and 113 keep their numbers but gain
            // a message.
            when (payResult?.getCode()) {
                0 -> { code = 0; msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_succeed) }
                103 -> { code = 1; msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_timeout) }
                102 -> { code = 2; msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_failed) }
                104 -> { code = 4; msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_cancel) }
                101 -> { code = 9; msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_processing) }
                109 -> { msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_network_error); code = 109 }
                112 -> { msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_illegal_params); code = 112 }
                113 -> { msg = getActivityContext()?.resources?.getString(R.string.cj_pay_h5_result_insufficient); code = 113 }
                else -> msg = ""
            }
            // The message is null when no context is available for resources, and an empty string
            // is sent then.
            h5PayCallback?.onResult(code, msg ?: "")
        }
    }

    fun finishPay() {
        // Finishing without any recorded result reports 104.
        if (payResult == null) {
            payResult = TTCJPayResult()
            payResult?.setCode(104)
        }
        // Only one of the two channels receives the result: the H5 callback when set, otherwise
        // the observer.
        if (h5PayCallback != null) {
            // With result code 110 the H5 callback and the result are kept
            if (payResult?.getCode() != 110) {
                // Dispatch happens before clearing, since dispatchH5Result reads both payResult
                // and h5PayCallback.
                dispatchH5Result()
                payResult = null
                h5PayCallback = null
            }
        } else {
            // The observer may be null; the result is cleared either way, while the observer
            // itself stays until reset.
            observer?.onPayCallback(payResult)
            payResult = null
        }
    }

    fun setRequestRunning(running: Boolean): PayManager {
        this.requestRunning = running
        return this
    }

    fun setTitle(title: String): PayManager {
        this.title = title
        return this
    }

    /**
     * registerServices runs only with a stored context, but reset always runs, clearing the
     * observer and H5 callback, so those must be set after this call.
     */
    fun initSdk() {
        context?.let {
            registerServices(it)
        }
        reset()
    }

    fun registerServices(context: Context?) {
        context ?: return
        // Three events are posted in order pause, resume, hide; the context is only checked for
        // null.
        com.android.ttcjpaysdk.base.eventbus.EventBus.post(com.android.ttcjpaysdk.base.framework.event.PauseEvent())
        com.android.ttcjpaysdk.base.eventbus.EventBus.post(com.android.ttcjpaysdk.base.framework.event.ResumeEvent())
        com.android.ttcjpaysdk.base.eventbus.EventBus.post(com.android.ttcjpaysdk.base.framework.event.HideEvent())
    }

    fun setRetryCount(count: Int): PayManager {
        retryCount = count
        return this
    }

    fun getSdkVersion(): String {
        val version = "5.6.6.0-rc.13"
        // Only the first five characters of the version string are returned, here "5.6.6".
        return if (!TextUtils.isEmpty(version)) version.substring(0, 5) else "5.6.6.0-rc.13"
    }

    fun setDebug(debug: Boolean): PayManager {
        this.debug = debug
        return this
    }

    fun setScreenshot(bitmap: android.graphics.Bitmap): PayManager {
        this.screenshot = bitmap
        return this
    }

    fun setCancelable(cancelable: Boolean): PayManager {
        this.cancelable = cancelable
        return this
    }

    fun setOuterPayCallback(callback: CJOuterPayCallback): PayManager {
        this.outerPayCallback = callback
        return this
    }

    fun setFaceLive(faceLive: TTCJPayDoFaceLive): PayManager {
        this.faceLive = faceLive
        return this
    }

    fun setPhoneCarrierService(service: ITTCJPayPhoneCarrierService): PayManager {
        this.phoneCarrierService = service
        return this
    }

    /**
     * Context, environment, orderId, clientKey, appId, deviceId, fullScreen, monitor, event, both
     * open-scheme callbacks, outerPayCallback, faceLive and phoneCarrierService are not touched
     * here and survive a reset.
     */
    fun reset() {
        observer = null
        payResult = null
        merchantParams = null
        customParams = null
        language = "cn"
        baseUrl = "https://prod.example"
        commonParams = null
        paramsSnapshot = null
        title = null
        bizParams = null
        merchantId = null
        userId = null
        retryCount = 3
        debug = false
        screenshot = null
        requestRunning = false
        cancelable = true
        h5PayCallback = null
    }

    /**
     * Holds the application context set by setContext, never an activity.
     */
    var context: Context? = null
        private set

    /**
     * Defaults to 1, which updateBaseUrl maps to the same host as unknown values.
     */
    var environment: Int = 1
        private set

    private var merchantParams: Map<String, String>? = null

    var customParams: Map<String, String>? = null
        private set

    var orderId: String? = null
        private set

    var title: String? = null
        private set

    var language: String? = "cn"
        private set

    /**
     * The getter recomputes the host from environment on every read, so the value assigned in
     * reset or at declaration is never returned as such.
     */
    var baseUrl: String? = "https://prod.example"
        get() {
            updateBaseUrl()
            return field
        }
        private set

    private var commonParams: MutableMap<String, String>? = null

    /**
     * Replaced on each non-null setCommonParams call and cleared by reset.
     */
    var paramsSnapshot: MutableMap<String, String>? = null
        private set

    var bizParams: HashMap<String, String>? = null
        private set

    var merchantId: String? = null
        private set

    var userId: String? = null
        private set

    var clientKey: String? = null
        private set

    var appId: String? = null
        private set

    var deviceId: String? = null
        private set

    var fullScreen: Boolean = true
        private set

    var observer: TTCJPayObserver? = null
        private set

    var monitor: TTCJPayMonitor? = null
        private set

    var event: TTCJPayEvent? = null
        private set

    var openSchemeCallback: TTCJPayOpenSchemeInterface? = null
        private set

    var openSchemeWithContextCallback: TTCJPayOpenSchemeWithContextInterface? = null
        private set

    /**
     * Volatile so a result set on one thread is seen by the thread that later calls finishPay.
     */
    @Volatile
    var payResult: TTCJPayResult? = null
        private set

    var retryCount: Int = 3
        private set

    var debug: Boolean = false
        private set

    var screenshot: android.graphics.Bitmap? = null
        private set

    var requestRunning: Boolean = false
        private set

    var cancelable: Boolean = true
        private set

    var outerPayCallback: CJOuterPayCallback? = null
        private set

    var faceLive: TTCJPayDoFaceLive? = null
        private set

    var phoneCarrierService: ITTCJPayPhoneCarrierService? = null
        private set

    var activityStack: ArrayList<android.app.Activity> = ArrayList()
        private set

    /**
     * Publicly settable; whether it is non-null decides which path finishPay takes.
     */
    var h5PayCallback: IH5PayCallback? = null

    /**
     * Weak, so holding the instance does not keep an activity alive; read through
     * getActivityContext.
     */
    private var contextRef: java.lang.ref.WeakReference<Context>? = null

    private var tag: String = ""
}
