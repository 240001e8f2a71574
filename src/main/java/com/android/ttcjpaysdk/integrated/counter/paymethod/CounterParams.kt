/*
 * Builds request parameters, headers and analytics payloads for the integrated payment counter,
 * and turns dialog button codes into click handlers. Most builders read shared singletons at call
 * time: PayManager for host-supplied ids, params and result codes, CounterStateCache for the
 * cached counter response and the selected method, and CJPaySettingsManager for the host domain.
 * Request builders attach risk data from one of two sources, PayManager common params or
 * CJPayContext risk info. Event reporting works in layers: buildBaseParams forms the merchant and
 * user core, buildVersionParams adds version, cashier type and trade fields, and caller extras are
 * merged last. Before a counter response is cached, several builders return fewer fields.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.CJPayContext
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.framework.event.JsonEvent
import com.android.ttcjpaysdk.base.json.CJPayJsonUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.data.BindCardRequest
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CardSignRequest
import com.android.ttcjpaysdk.integrated.counter.data.ComboPayParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse2
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayRequestData
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcess
import com.android.ttcjpaysdk.integrated.counter.data.RiskRequestData
import com.android.ttcjpaysdk.integrated.counter.incomepay.bean.CJPayComboParams
import com.android.ttcjpaysdk.integrated.counter.incomepay.state.IncomePayStateHolder
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache

import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state; all behaviour lives in the companion object, so no instance is ever needed.
 */
class CounterParams {
    companion object {
        /**
         * Sets an empty identity token and uses the host's common params from PayManager as the
         * risk map. buildCommonParamsWithFlag uses this variant. It always returns a non-null
         * object, even though the return type is nullable.
         */
        @JvmStatic
        fun buildRiskParams(): RiskRequestData? {
            val riskRequestData = RiskRequestData()
            val riskInfoStr = RiskRequestData.RiskStrInfo()
            riskRequestData.identity_token = ""
            riskInfoStr.riskInfoParamsMap = PayManager.getInstance().getCommonParams()
            riskRequestData.risk_str = riskInfoStr
            return riskRequestData
        }


        /**
         * Same shape as buildRiskParams, but the risk map comes from CJPayContext.riskInfoParams;
         * the pay and card-sign requests below use this variant.
         */
        @JvmStatic
        fun buildRiskParamsWithDeviceInfo(): RiskRequestData? {
            val riskRequestData = RiskRequestData()
            val riskInfoStr = RiskRequestData.RiskStrInfo()
            riskRequestData.identity_token = ""
            riskInfoStr.riskInfoParamsMap = CJPayContext.getInstance().riskInfoParams
            riskRequestData.risk_str = riskInfoStr
            return riskRequestData
        }

        /**
         * Starts from PayManager.baseUrl plus relativePath when the base URL is set, and from an
         * empty string otherwise. A configured host domain then replaces that result. No separator
         * is inserted, so relativePath is joined exactly as given. With needLogId a tp_log_id
         * query from buildLogId is appended; e.g. domain H and path /p give H/p?tp_log_id=<id>.
         */
        @JvmStatic
        fun getLogUrl(needLogId:Boolean, relativePath:String):String?{
            var logUrl = ""
            if(!TextUtils.isEmpty(PayManager.getInstance().baseUrl)) {
                logUrl = PayManager.getInstance().baseUrl + relativePath
            }else{
                if(PayManager.getInstance().environment == 0) {
                    logUrl = ""
                }else{
                    logUrl = ""
                }
            }
            // The settings host domain takes priority: when it is non-empty it overrides whatever
            // the base URL step produced.
            val settingsManager = CJPaySettingsManager.getInstance()
            if(!TextUtils.isEmpty(settingsManager.hostDomain)){
                logUrl =""+ CJPaySettingsManager.getInstance().hostDomain+ relativePath
            }
            // The log id starts the query string with '?' and is appended without URL-encoding.
            if(needLogId){
                logUrl+= "?tp_log_id=" + buildLogId()
            }
            return logUrl
        }

        /**
         * Joins merchant_id, timestamp, trade_no and out_order_no from the host's merchant params
         * with underscores, so M, T, N and O give M_T_N_O. A missing merchant_id adds nothing, but
         * a missing timestamp or trade_no still adds its underscore: only O gives __O. Null
         * merchant params give an empty id.
         */
        private fun buildLogId(): String {
            var logId = ""
            val merchantParams = PayManager.getInstance().getMerchantParams()
            if(merchantParams != null){
                logId = if(!TextUtils.isEmpty(merchantParams.get("merchant_id"))){
                    logId + merchantParams.get("merchant_id")+"_"
                } else{
                    logId
                }
                logId = if(!TextUtils.isEmpty(merchantParams.get("timestamp"))){
                    logId + merchantParams.get("timestamp")+"_"
                } else{
                    logId + "_"
                }
                logId = if(!TextUtils.isEmpty(merchantParams.get("trade_no"))){
                    logId + merchantParams.get("trade_no")+"_"
                } else{
                    logId + "_"
                }
                logId = if(!TextUtils.isEmpty(merchantParams.get("out_order_no"))){
                    logId + merchantParams.get("out_order_no")
                } else{
                    logId + ""
                }
            }
            return logId
        }

        /**
         * Shorthand for the non-bind-card case, so app_id is filled when one can be found.
         */
        @JvmStatic
        fun buildCommonParams(method: String?, bizContent: String?, appId: String?): Map<String, String?> {
            return buildCommonParamsWithFlag(method, bizContent, appId, false)
        }

        /**
         * Builds the envelope for a gateway call in insertion order (LinkedHashMap): method, the
         * fixed format, charset and version, then app_id, process, the caller's biz_content, scene
         * and risk_info. Bind-card requests omit app_id. Otherwise an explicit appId wins, the
         * cached counter's merchant app_id is the fallback, and the key is left out when both are
         * empty.
         */
        @JvmStatic
        fun buildCommonParamsWithFlag(
            method: String?,
            bizContent: String?,
            appId: String?,
            isBindCard: Boolean
        ): Map<String, String?> {
            val params = LinkedHashMap<String, String?>()
            params["method"] = method
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "2.0.0"
            if (!isBindCard) {
                if (!TextUtils.isEmpty(appId)) {
                    params["app_id"] = appId
                } else {
                    val merchantInfo = CounterStateCache.counterInfo?.data?.merchant_info
                    if (merchantInfo != null) {
                        if (!TextUtils.isEmpty(merchantInfo.app_id)) {
                            params["app_id"] = merchantInfo.app_id
                        }
                    }
                }
            }
            // process is sent only for a non-empty method other than tp.cashier.trade_create, and
            // is an empty string when no counter response is cached.
            if (!TextUtils.isEmpty(method) && "tp.cashier.trade_create" != method) {
                params["process"] = CounterStateCache.counterInfo?.process ?: ""
            }
            params["biz_content"] = bizContent
            params["scene"] = ""
            // Risk info comes from PayManager common params via buildRiskParams and is serialised
            // through RiskStrInfo.toJson into a JSON string.
            val riskParams: RiskRequestData? = buildRiskParams()
            var riskInfoJson: JSONObject? = null
            riskParams?.risk_str?.let { riskStr ->
                riskInfoJson = riskStr.toJson()
            }
            params["risk_info"] = riskInfoJson.toString()
            return params
        }

        /**
         * Header order is URL-encoded devinfo, then a Cookie built from custom params unless
         * PayManager.fullScreen is set, then the host's bizParams. bizParams are copied last with
         * putAll, so a devinfo or Cookie key there replaces the value set above.
         */
        @JvmStatic
        fun buildHeaders(userId: String?, merchantId: String?): Map<String, String?> {
            val headers: MutableMap<String, String?> = LinkedHashMap()
            headers["devinfo"] = getDevInfo()
            if (!PayManager.getInstance().fullScreen) {
                val cookie = getCookie()
                headers["Cookie"] = cookie
            }
            val bizParams = PayManager.getInstance().bizParams
            bizParams?.let { bizParamMap ->
                headers.putAll(bizParamMap)
            }
            return headers
        }

        /**
         * Collects the app version, a language value, the host app id, the device id and, when
         * CJPayLayoutUtils.isPad is true, one more field into JSON. It then URL-encodes the JSON
         * with UTF-8 so it fits in a header. Any exception during building or encoding is printed,
         * and an empty string is returned.
         */
        @JvmStatic
        fun getDevInfo(): String {
            try {
                val json = JSONObject()
                json.put("", DensityUtils.getAppVersionName(PayManager.getInstance().context))
                json.put("lang", if ("" == PayManager.getInstance().language) "zh-Hans" else "")
                json.put("", PayManager.getInstance().appId)
                json.put("device_id", PayManager.getInstance().deviceId)
                if (CJPayLayoutUtils.isPad(null, PayManager.getInstance().context)) {
                    json.put("", 1)
                }
                try {
                    return URLEncoder.encode(json.toString(), "UTF-8")
                } catch (ignored: java.lang.Exception) {
                    ignored.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Serialises PayManager custom params as key=value pairs in the map's iteration order,
         * joined by ';' with none after the last, so {a=1, b=2} gives a=1;b=2. A null or empty map
         * gives an empty string. Keys and values are not escaped.
         */
        @JvmStatic
        fun getCookie(): String {
            var cookie = ""
            val customParams = PayManager.getInstance().customParams
            customParams?.let { customParamMap ->
                var index = 0
                for ((key, value) in customParamMap) {
                    // index counts entries so the last pair can be written without a trailing
                    // separator.
                    index++
                    cookie = if (index == customParamMap.size) {
                        "$cookie$key=$value"
                    } else {
                        "$cookie$key=$value;"
                    }
                }
            }
            return cookie
        }

        /**
         * Builds the trade request for a chosen pay type from the counter response's trade number,
         * the ptcode and optional combo info. It also fills ptcode_info with a BindCardRequest
         * carrying the card id, business scene and the promotion process parsed from its JSON
         * string. Returns null when no counter response is given.
         */
        fun buildTradeParams(
            counterResponse: CounterResponse?,
            businessScene: String?,
            ptcode: String?,
            bankCardId: String?,
            promotionProcess: String?,
            combopay_ptcode: String?
        ): ComboPayParams? {
            val comboPayParams = ComboPayParams()
            if (counterResponse == null) return null
            val bindCardRequest = BindCardRequest()
            bindCardRequest.bank_card_id = bankCardId
            bindCardRequest.business_scene = businessScene
            //促活营销流程
            bindCardRequest.promotion_process = CJPayJsonUtils.fromJson<PromotionProcess>(promotionProcess, PromotionProcess::class.java)
            comboPayParams.trade_no = counterResponse.data.trade_info.trade_no
            comboPayParams.ptcode = ptcode
            // Only a null combo ptcode skips combo_info; an empty string still creates it.
            if (combopay_ptcode != null) {
                val comboParams = CJPayComboParams()
                comboParams.combo_ptcode = combopay_ptcode
                comboPayParams.combo_info = comboParams
            }
            // ptcode_info carries the BindCardRequest as a nested JSON string, not as an object.
            comboPayParams.ptcode_info =
                CJPayJsonUtils.toJson(bindCardRequest).toString()
            return comboPayParams
        }

        // 组建支付接口的参数
        fun buildPayParams(
            responseData: CounterResponse2?,
            paymentMethodInfoModel: PaymentMethodInfo?
        ): PayRequestData? {
            // Fills the pay request from the second-stage response's channel data: trade number,
            // amounts, merchant id and process info, plus risk info from
            // buildRiskParamsWithDeviceInfo. pay_amount takes the same trade_amount value as
            // trade_amount. Returns null without a response.
            if (responseData == null) {
                return null
            }
            val requestData = PayRequestData()
            requestData.trade_no =
                responseData.data.pay_params.channel_data.trade_info.trade_no
            requestData.trade_amount =
                responseData.data.pay_params.channel_data.trade_info.trade_amount
            requestData.pay_amount =
                responseData.data.pay_params.channel_data.trade_info.trade_amount
            requestData.merchant_id =
                responseData.data.pay_params.channel_data.merchant_info.merchant_id
            // A null model gives a null type, and pay_type is then left untouched.
            val type = if (paymentMethodInfoModel != null) paymentMethodInfoModel.paymentType else null
            if (!TextUtils.isEmpty(type)) {
                requestData.pay_type = type
            }
            requestData.process_info =
                responseData.data.pay_params.channel_data.process_info
            // Only quickpay carries card details; balance and any other type send no card_item.
            // For quickpay a CardItem is always attached. It is filled with the chosen card and
            // the user's certificate and name only when a model is given and the response lists at
            // least one quick-pay card.
            if ("balance" == type) {
                // do nothing
            } else if ("quickpay" == type) {
                requestData.card_item = CardItem()
                if (paymentMethodInfoModel != null && responseData.data.pay_params.channel_data.paytype_info.quick_pay.cards.size > 0) {
                    requestData.card_item.bank_card_id = paymentMethodInfoModel.bank_card_id
                    requestData.card_item.card_no = paymentMethodInfoModel.card_no
                    requestData.card_item.certificate_num = responseData.data.pay_params.channel_data.user_info.certificate_num
                    requestData.card_item.certificate_type =
                        responseData.data.pay_params.channel_data.user_info.certificate_type
                    requestData.card_item.true_name = responseData.data.pay_params.channel_data.user_info.m_name
                }
            }
            requestData.risk_info = buildRiskParamsWithDeviceInfo()
            return requestData
        }

        /**
         * Builds the card-sign request: process info from the response, the model's bank card id
         * (null when no model is given) and risk info from buildRiskParamsWithDeviceInfo. Returns
         * null without a response.
         */
        fun buildRiskPayParams(
            responseData: CounterResponse2?,
            payModel: PaymentMethodInfo?
        ): CardSignRequest? {
            if (responseData == null) {
                return null
            }
            val signRequestData = CardSignRequest()
            signRequestData.process_info = responseData.data.pay_params.channel_data.process_info
            signRequestData.bank_card_id = payModel?.bank_card_id
            signRequestData.risk_info = buildRiskParamsWithDeviceInfo()
            return signRequestData
        }

        /**
         * Returns null when the activity is null or finishing. Otherwise returns a listener that
         * acts on clickType. Codes 1 and the fallback set result code 104 and go back. Code 3 sets
         * 113 and returns to the counter, and code 5 goes back without a result code. Codes 2, 8,
         * 9 and 10 act only when act is a CJPayCounterActivity.
         */
        fun createClickListener(
            clickType: Int,
            dialog: Dialog?,
            act: Activity?,
            url: String?,
            title: String?,
            process_params: String?,
            wrapper: View.OnClickListener?
        ): View.OnClickListener? {
            // The activity's finishing state is checked once, when the listener is created.
            if (act != null && !act.isFinishing) {
                return object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Order matters: the caller's wrapper sees the click before the dialog is
                        // dismissed and before any navigation.
                        wrapper?.onClick(v)
                        dialog?.dismiss()
                        if (act != null) {
                            if (clickType == 1) {
                                PayManager.getInstance().setResultCode(104)
                                act.onBackPressed()
                            } else if (clickType == 2) {
                                if (act is CJPayCounterActivity) {
                                    act.retryPay()
                                }
                            } else if (clickType == 3) {
                                PayManager.getInstance().setResultCode(113)
                                if (act is CJPayCounterActivity) {
                                    act.returnToCounter()
                                }
                            } else if (clickType == 4) {
                            } else if (clickType == 5) {
                                act.onBackPressed()
                            } else if (clickType == 6) {
                                // The password-setup guide URL is baseUrl plus the guide path,
                                // with merchant_id from PayManager.merchantId and app_id from
                                // PayManager.userId. It opens through the H5 service, and nothing
                                // happens if that service is not registered.
                                val setPwdUrl =
                                    PayManager.getInstance().baseUrl + "/usercenter/setpass/guide" + "?merchant_id=" + PayManager.getInstance().merchantId + "&app_id=" + PayManager.getInstance().userId
                                val service =
                                    CJPayServiceManager.getInstance()
                                        .getIService(ICJPayH5Service::class.java) as? ICJPayH5Service
                                if (service != null) {
                                    service.openH5(
                                        act,
                                        setPwdUrl,
                                        "",
                                        "0",
                                        null,
                                        null
                                    )
                                }
                            } else if (clickType == 7) {
                            } else if (clickType == 8) {
                                if (act is CJPayCounterActivity) {
                                    act.returnToCounter()
                                }
                            } else if (clickType == 9) {
                                if (act is CJPayCounterActivity) {
                                    act.closeCounter()
                                }
                            } else if (clickType == 10) {
                                if (act is CJPayCounterActivity) {
                                    // Appends service=120 and source=sdk to the given url, keeping
                                    // its existing query, then opens the result through the H5
                                    // service if one is registered.
                                    val realUrl = Uri.parse(url).buildUpon()
                                    realUrl.appendQueryParameter("service", "120")
                                    realUrl.appendQueryParameter("source", "sdk")
                                    val service = CJPayServiceManager.getInstance()
                                        .getIService(ICJPayH5Service::class.java) as? ICJPayH5Service
                                    if (service != null) {
                                        service.openH5(
                                            act,
                                            realUrl.toString(),
                                            "",
                                            "0",
                                            null,
                                            null
                                        )
                                    }
                                }
                            } else if (clickType == 11) {
                                // Posts a JsonEvent carrying nonblock_anti_laundering_canceled=1
                                // to EventBus subscribers. A JSON failure is caught and ignored.
                                val data = JSONObject()
                                try {
                                    data.put("nonblock_anti_laundering_canceled", "1")
                                    EventBus.post(JsonEvent(data))
                                } catch (e: Exception) {

                                }
                            } else {
                                // Any code not listed above behaves like 1: result code 104, then
                                // back.
                                if (PayManager.getInstance() != null) {
                                    PayManager.getInstance().setResultCode(104)
                                }
                                act.onBackPressed()
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Sends an analytics event through PayManager's observer. The payload starts from
         * getSourceParams and is overlaid with extraParams, so extras win on clashing keys.
         * DensityUtils then converts it to a map. With no observer set, the event is not
         * delivered.
         */
        fun reportEvent(eventName: String?, extraParams: JSONObject?) {
            val params = getSourceParams()
            if (extraParams != null) {
                val keys = extraParams.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    params.put(key, extraParams.get(key))
                }
            }
            val map = DensityUtils.jsonToMap(params)
            PayManager.getInstance().observer?.onEvent(eventName, map)
        }

        /**
         * Same as reportEvent but starts from getContextParams, which adds version, cashier type
         * and trade fields. The context is used there to compare screen width and height.
         */
        fun reportEventWithContext(context: Context?, eventName: String?, extraParams: JSONObject?) {
            val params =
                getContextParams(context)
            if (extraParams != null) {
                val keys = extraParams.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    params.put(key, extraParams.get(key))
                }
            }
            val map = DensityUtils.jsonToMap(params)
            PayManager.getInstance().observer?.onEvent(eventName, map)
        }

        /**
         * Turns a null or empty cached source into an empty string, which buildBaseParams then
         * leaves out of caijing_source, and delegates.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getContextParams(context: Context?): JSONObject {
            var source = CounterStateCache.counterInfo?.source
            if (TextUtils.isEmpty(source)) {
                source = ""
            }
            return buildContextParams(context, source)
        }

        /**
         * When either PayManager id is empty and a counter response is cached, both ids come from
         * the cached merchant info, with its app_id passed as userId. Otherwise PayManager's ids
         * are used as they are.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildContextParams(
            context: Context?,
            source: String?
        ): JSONObject {
            if (TextUtils.isEmpty(PayManager.getInstance().userId) || TextUtils.isEmpty(PayManager.getInstance().merchantId)) {
                val merchantInfo = CounterStateCache.counterInfo?.data?.merchant_info
                if (merchantInfo != null) {
                    return buildVersionParams(context, source, merchantInfo.app_id, merchantInfo.merchant_id)
                }
            }
            return buildVersionParams(
                context,
                source,
                PayManager.getInstance().userId,
                PayManager.getInstance().merchantId
            )
        }

        /**
         * Extends buildBaseParams with the SDK version. With a counter response cached it also
         * adds a cashier_type chosen from show_style and PayManager.retryCount, the amount, the
         * product name and several fixed fields. Without a cached response, only the base params
         * and version are returned.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildVersionParams(
            context: Context?,
            source: String?,
            userId: String?,
            merchantId: String?
        ): JSONObject {
            val params =
                buildBaseParams(source, userId, merchantId)
            params.put("version", "CJPay-" + PayManager.getInstance().getSdkVersion())
            val counterInfoModel = CounterStateCache.counterInfo
            if (counterInfoModel == null) {
                return params
            }
            val config =
                counterInfoModel.data.cashdesk_show_conf
            // show_style 0 and 1 set cashier_type directly, while 2 to 5 defer to retryCount. With
            // retryCount 2 the requested orientation decides, and an orientation other than the
            // three listed adds no cashier_type. With 3 it compares screen width to height and
            // needs a context. Other retryCount values and other styles add nothing.
            when (config.show_style) {
                0 -> params.put(
                    "cashier_type",
                    ""
                )
                1 -> params.put(
                    "cashier_type",
                    ""
                )
                2,
                3,
                4,
                5 -> when (PayManager.getInstance().retryCount) {
                    -1 -> params.put("cashier_type", "")
                    0 -> params.put("cashier_type", "")
                    1 -> params.put("cashier_type", "")
                    2 -> {
                        val activityInfo =
                            OrientationHelper.instance.getRequestedOrientation()
                        when (activityInfo) {
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> params.put(
                                "cashier_type",
                                ""
                            )
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> params.put(
                                "cashier_type",
                                ""
                            )
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> params.put(
                                "cashier_type",
                                ""
                            )
                        }
                    }
                    3 -> {
                        if (context != null) {
                            // A width equal to the height takes the first branch, because the test
                            // is <=.
                            if (DensityUtils.getScreenWidth(context) <= DensityUtils.getScreenHeight(context)) {
                                params.put("cashier_type", "")
                            } else {
                                params.put("cashier_type", "")
                            }
                        }
                    }
                }
            }
            params.put("amount", counterInfoModel.data.trade_info.amount)
            params.put("info", "")
            params.put("type", "")
            params.put("product_info", counterInfoModel.data.trade_info.trade_name)
            params.put("", 0)
            params.put("campaign_info", "")
            params.put("activity_info", "")

            return params
        }

        /**
         * Decides by retryCount. For -1, 1 and 3 a given newConfig counts as landscape whenever it
         * is not portrait. Without one, screen width is compared to height, so 2340x1080 is
         * landscape and 1080x2340 is not. 0 is always false. Any other value, such as 2, uses only
         * the requested orientation. A null context returns false first.
         */
        @JvmStatic
        fun isLandscape(newConfig: Configuration?, context: Context?): Boolean {
            var isHorizontal = false
            if (context == null) {
                return isHorizontal
            }
            when (PayManager.getInstance().retryCount) {
                -1 -> {
                    isHorizontal = if (newConfig == null) {
                        val width: Int =
                            DensityUtils.getScreenWidth(context)
                        val height =
                            DensityUtils.getScreenHeight(context)
                        width > height
                    } else {
                        newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                    }
                }
                0 -> {
                    isHorizontal = false
                }
                1 -> {
                    isHorizontal = if (newConfig == null) {
                        val width = DensityUtils.getScreenWidth(context)
                        val height = DensityUtils.getScreenHeight(context)
                        width > height
                    } else {
                        newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                    }
                }
                3 -> {
                    isHorizontal = if (newConfig == null) {
                        val width = DensityUtils.getScreenWidth(context)
                        val height = DensityUtils.getScreenHeight(context)
                        width > height
                    } else {
                        newConfig.orientation != Configuration.ORIENTATION_PORTRAIT
                    }
                }
                else -> {
                    // Only LANDSCAPE and REVERSE_LANDSCAPE yield true, because the last clause
                    // already excludes the portrait values. A null requested orientation yields
                    // false.
                    val requestedOrientation =
                        OrientationHelper.instance.getRequestedOrientation()
                    isHorizontal =
                        requestedOrientation != null &&
                                requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                                requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT &&
                                (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                                        requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                }
            }
            return isHorizontal
        }

        /**
         * True only with a cached counter response whose show_style is 2 or 3, or is 5 while
         * isLandscape (with no config) reports landscape. && binds tighter than ||, so the
         * landscape check applies to style 5 alone.
         */
        @JvmStatic
        fun isSpecialCashier(context: Context?): Boolean {
            val counterInfoModel =
                CounterStateCache.counterInfo
            return counterInfoModel != null &&
                    (counterInfoModel.data.cashdesk_show_conf.show_style == 2 ||
                            counterInfoModel.data.cashdesk_show_conf.show_style == 3 ||
                            counterInfoModel.data.cashdesk_show_conf.show_style == 5 &&
                            isLandscape(null, context))
        }

        /**
         * Builds the callback info returned to the host. With no pay result the map is empty, not
         * null. When the result has callback info, it is copied and tt_cj_pay_payment_method is
         * added for a non-empty method. Otherwise the method alone is returned, or null when it is
         * empty too; e.g. method balance gives {tt_cj_pay_payment_method=balance}.
         */
        @JvmStatic
        fun getCallBackInfo(paymentMethodType: String?): Map<String, String?>? {
            val callbackInfoMap: MutableMap<String, String?> =
                LinkedHashMap()
            if (PayManager.getInstance().payResult != null) {
                val paymentMethod = paymentMethodType ?: ""
                if (PayManager.getInstance().payResult?.getCallBackInfo() != null) {
                    val callBackInfoMap2 = PayManager.getInstance().payResult!!.getCallBackInfo()
                    callbackInfoMap.putAll(callBackInfoMap2)
                    if (!TextUtils.isEmpty(paymentMethod)) {
                        callbackInfoMap["tt_cj_pay_payment_method"] = paymentMethod
                    }
                } else {
                    if (TextUtils.isEmpty(paymentMethod)) {
                        return null
                    }
                    callbackInfoMap["tt_cj_pay_payment_method"] = paymentMethod
                }
            }
            return callbackInfoMap
        }

        /**
         * Merchant-level analytics params for the cached source, with a null or empty source
         * handled as in getContextParams.
         */
        @JvmStatic
        fun getSourceParams(): JSONObject {
            var source = CounterStateCache.counterInfo?.source
            if (TextUtils.isEmpty(source)) {
                source = ""
            }
            return getMerchantParams(source)
        }

        /**
         * Uses the same id fallback as buildContextParams, but returns the base params without
         * version or cashier fields.
         */
        @JvmStatic
        fun getMerchantParams(source: String?): JSONObject {
            val merchantInfo = CounterStateCache.counterInfo?.data?.merchant_info
            if (TextUtils.isEmpty(PayManager.getInstance().userId) || TextUtils.isEmpty(PayManager.getInstance().merchantId)) {
                if (merchantInfo != null) {
                    return buildBaseParams(source, merchantInfo.app_id, merchantInfo.merchant_id)
                }
            }
            return buildBaseParams(
                source,
                PayManager.getInstance().userId,
                PayManager.getInstance().merchantId
            )
        }

        /**
         * Core analytics payload shared by every report. It holds ids that fall back to PayManager
         * when the given ones are empty, the OS and SDK versions and fixed flags. With a counter
         * response cached it adds user status, method list, fold state, balance and income flags,
         * and the selected method and card. check_type is added from the cached pay response.
         */
        @JvmStatic
        fun buildBaseParams(
            source: String?,
            userId: String?,
            merchantId: String?
        ): JSONObject {
            val params = JSONObject()
            params.put("app_id", if (TextUtils.isEmpty(userId)) PayManager.getInstance().userId else userId)
            params.put(
                "merchant_id",
                if (TextUtils.isEmpty(merchantId)) PayManager.getInstance().merchantId else merchantId
            )
            params.put(
                "",
                PayManager.getInstance().appId
            )
            params.put("os_name", "Android" + Build.VERSION.RELEASE)
            params.put("app_platform", "native")
            params.put("sdk_version", "CJPay-" + PayManager.getInstance().getSdkVersion())
            params.put("params_for_special", "")
            params.put("is_chaselight", 1)
            params.put("is_bankfold", 0)
            if (!TextUtils.isEmpty(source)) {
                params.put("caijing_source", source)
            }
            val counterInfoModel = CounterStateCache.counterInfo
            if (counterInfoModel != null) {
                val authInfo = PaymentMethodFactory.getUserInfo(counterInfoModel)
                params.put("identity_type", authInfo.auth_status)
                params.put("trade_no", counterInfoModel.data.trade_info.trade_no)
                params.put(
                    "is_new_user",
                    if (PaymentMethodFactory.getUserInfo(counterInfoModel).is_new_user
                    ) 1 else 0
                )
                // With income pay, method_list is the sorted ptcodes plus income, added only once.
                // The list's toString brackets are cut, so [balance, quickpay] becomes "balance,
                // quickpay, income".
                if (counterInfoModel.isHasIncomePay) {
                    // the income method is appended to the factory's own list
                    val incomeMethods = PaymentMethodFactory.getSortedPtcodes(counterInfoModel)
                    if (incomeMethods != null) {
                        if (!incomeMethods.contains("income")) {
                            incomeMethods.add("income")
                        }
                    }
                    var methodList = incomeMethods.toString()
                    methodList = methodList.substring(1, methodList.length - 1)
                    params.put("method_list", methodList)
                } else {
                    val logInfo =
                        PaymentMethodFactory.getSortedPtcodesText(counterInfoModel)
                    params.put("method_list", logInfo)
                }
                // is_bankcard is sent as the string 1 or 0, unlike the integer flags around it.
                val bindCardCount =
                    PaymentMethodFactory.countBoundCards(counterInfoModel)
                params.put("is_bankcard", if (bindCardCount > 0) "1" else "0")
                params.put(
                    "is_balavailable",
                    if (PaymentMethodFactory.isBalanceEnabled(counterInfoModel)) 1 else 0
                )
                params.put(
                    "is_have_balance",
                    if (PaymentMethodFactory.hasBalancePayChannel(counterInfoModel)) 1 else 0
                )
                params.put("is_incavailable", if (counterInfoModel.isHasIncomePay) 1 else 0)
                // is_selected_income is 1 only when income pay is offered and IncomePayStateHolder
                // says it can be used.
                val incomeState = if (counterInfoModel.isHasIncomePay) {
                    if (IncomePayStateHolder.getInstance().canUseIncomePay()) 1 else 0
                } else {
                    0
                }
                params.put("is_selected_income", incomeState)
                params.put(
                    "income_amount",
                    if (counterInfoModel.isHasIncomePay) counterInfoModel.incomeAmount else 0L
                )
                params.put("dy_charge_scene", counterInfoModel.data?.trade_info?.stat_info?.scene)
                params.put("amount", counterInfoModel.data.trade_info.amount)
                // Folding applies when show_num is positive and smaller than the number of sorted
                // ptcodes. With codes a to e and show_num 2, is_fold is 1 and fold_method is "c,
                // d, e", the sublist from index 2 with its brackets stripped.
                if (counterInfoModel.data.show_num > 0 && counterInfoModel.data.sorted_ptcodes.size > counterInfoModel.data.show_num) {
                    params.put("is_fold", 1)
                    val descriptionText = counterInfoModel.data.sorted_ptcodes.subList(
                        counterInfoModel.data.show_num,
                        counterInfoModel.data.sorted_ptcodes.size
                    ).toString()
                    val descriptionWithoutTail = descriptionText.substring(1, descriptionText.length - 1)
                    params.put("fold_method", descriptionWithoutTail)
                } else {
                    params.put("is_fold", 0)
                    params.put("fold_method", "")
                }

                // The add-card path is reported as quickpay; an empty cached payment type leaves
                // method out.
                val paymentType = CounterStateCache.getPaymentType()
                if (!TextUtils.isEmpty(paymentType)) {
                    params.put(
                        "method",
                        if ("addcard" == paymentType) "quickpay" else paymentType
                    )
                }
                // Bank type and name are reported only when a card type is cached; the type value
                // depends on whether it equals 1.
                val cardType = CounterStateCache.getCardType()
                if (!TextUtils.isEmpty(cardType)) {
                    params.put("bank_type", if (TextUtils.equals("1", cardType)) "" else "")
                    params.put("bank_name", CounterStateCache.getBankName())
                }
            }
            // check_type reads the cached pay response, not the counter response, and is skipped
            // for the qrcode ptcode. Its value depends on whether pwd_check_way is 1.
            val request = CounterStateCache.responseData
            if (request != null && "qrcode" != request.data.pay_params.ptcode) {
                params.put("check_type", if ("qrcode" != request.data.pay_params.ptcode) {
                        if ("1" == request.data.pay_params.channel_data.user_info.pwd_check_way) {
                            ""
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                )
            }
            return params
        }
    }
}
