/*
 * Opens a payment started from an outer app link. It reads a token from the query of the Uri
 * passed in the launching intent and asks the presenter to query the counter. A good response
 * stores merchant params and opens either the offline cash desk or CJPayCounterActivity.
 * StatusEvent and ResultEvent from the event bus then decide what goes to the outer pay callback.
 * Every failure path goes through one shared error dialog and reports timing and result events
 * measured from startTime.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.framework.event.ResultEvent
import com.android.ttcjpaysdk.base.framework.event.StatusEvent
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.showIfActive
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.StatusBarUtils
import com.android.ttcjpaysdk.degrade.DegradeManager
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.data.ResponseBean
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.android.ttcjpaysdk.integrated.counter.presenter.PayInfoPresenter
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback

import org.json.JSONObject

import com.edu.android.daliketang.R

class CJPayOuterCounterActivity : MvpBaseActivity<PayInfoPresenter>(), CounterContract.PayInfoView {
    private lateinit var rootView: View
    private lateinit var loadingView: CJPayTextLoadingView
    private var dialog: CJPayCommonDialog? = null
    /**
     * Set when loadPayParams starts; reportLoadingTime measures elapsed milliseconds from this
     * value.
     */
    private var startTime: Long = 0
    private lateinit var payInfoView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayManager.getInstance().setContext(this)
        StatusBarUtils.setStatusBar(this)
        loadPayParams()
    }

    override fun initViews() {
        rootView = findViewById(R.id.root_layout)
        rootView.setBackgroundColor(resources.getColor(R.color.cj_pay_color_black_34))
        StatusBarUtils.fitStatusBarView(this, rootView)
        loadingView = findViewById(R.id.cj_pay_activity_loading_view)
        payInfoView = findViewById(R.id.tv_outer_pay_info)
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_outer_counter
    }

    /**
     * Exposes the framework onStop, because the override below hands the stop to
     * OuterCounterActivityStopHook instead of calling super itself.
     */
    fun superOnStop() {
        super.onStop()
    }

    override fun onStop() {
        OuterCounterActivityStopHook.onStop(this)
    }

    override fun createPresenter(): RequestTracker? {
        return QrCodeModel()
    }

    override fun getEventClasses(): Array<Class<out BaseEvent>>? {
        return arrayOf(StatusEvent::class.java, ResultEvent::class.java)
    }

    override fun onLoadData() {}

    private fun loadPayParams() {
        startTime = System.currentTimeMillis()
        // If the intent has no such Uri extra, nothing is requested and the loading view is never
        // shown.
        intent?.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")?.let { uri ->
            val queryParams: Map<String, String?> = parseQuery(uri)
            // May be null when the link has no token parameter; it is passed to queryCounter
            // unchanged.
            val token = queryParams["token"]
            loadingView.show()
            presenter?.queryCounter(token)
        }
    }

    override fun payInfoSuccess(response: ResponseBean?) {
        if (response != null) {
            // Continues only when the code is CD0000 and params is non-empty; any other code, or
            // empty params, shows the server's code and message and then finishes with a params
            // error.
            if ("CD0000" == response.code) {
                if (!TextUtils.isEmpty(response.params)) {
                    PayManager.getInstance().setMerchantParams(response.getRequestParams())
                    // The degrade check picks the offline cash desk over the regular counter
                    // activity; both receive the same request params.
                    if (DegradeManager.getInstance().isDefaultDegraded()) {
                        DegradeManager.getInstance().openOfflineCashDesk(this, response.getRequestParams())
                    } else {
                        val intent = Intent(this, CJPayCounterActivity::class.java)
                        intent.putExtra("param_checkout_counter_enter_from_dy_outer", true)
                        startActivity(intent)
                    }
                } else {
                    showErrorDialog(response.code, response.msg) {
                        finishWithParamsError()
                    }
                }
            } else {
                showErrorDialog(response.code, response.msg) {
                    finishWithParamsError()
                }
            }
        } else {
            // A null response is handled like a network failure and uses the local code -9999.
            showErrorDialog("-9999", getString(R.string.cj_pay_network_error)) {
                finishWithParamsError()
            }
        }
    }

    override fun payInfoFailure(msg: String?) {
        loadingView.hide()
        showErrorDialog("-9999", getString(R.string.cj_pay_network_error)) {
            finishWithParamsError()
        }
    }

    private fun parseQuery(uri: Uri): Map<String, String?> {
        val map: MutableMap<String, String?> = LinkedHashMap()
        // For a key that repeats, getQueryParameter returns only its first value; an empty query
        // gives an empty map.
        for (key in uri.queryParameterNames) {
            map[key] = uri.getQueryParameter(key)
        }
        return map
    }

    private fun finishWithParamsError() {
        // The safe call skips the report when no outer callback is registered, but the activity
        // still finishes.
        PayManager.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PARAMS_ERROR)
        finish()
    }

    override fun onEvent(event: BaseEvent) {
        if (event is StatusEvent) {
            PayManager.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PROCESS_FINISH)
            finish()
        } else if (event is ResultEvent) {
            // Merchant params are cleared before the result is shown, whether it succeeded or
            // failed.
            PayManager.getInstance().setMerchantParams(mapOf<String, String>())
            // View changes and the dialog are posted to the UI thread with runOnUiThread.
            runOnUiThread {
                loadingView.hide()
                if (event.getResult()) {
                    // ifEmpty turns an empty string into null, so the label is shown only for a
                    // non-empty message.
                    val upperMsg = CounterStateCache.counterInfo?.data?.cashdesk_show_conf?.half_screen_upper_msg?.ifEmpty { null }
                    if (upperMsg != null) {
                        payInfoView.visibility = View.VISIBLE
                        payInfoView.text = upperMsg
                    }
                    reportLoadingTime()
                    reportResult("1", "", "")
                } else {
                    showErrorDialog(event.getErrCode(), event.getErrMsg()) {
                        PayManager.getInstance().outerPayCallback?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_CREATE_FAILED)
                        finish()
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0)
    }

    private fun showErrorDialog(code: String?, msg: String?, callback: () -> Unit) {
        reportLoadingTime()
        reportResult("0", code, msg)
        // Only the first call builds the dialog, so its button keeps running the callback passed
        // on that call; later calls just show the same dialog again.
        if (dialog == null) {
            val info = CJPayCommonDialogUtils.createInfo(this)
                .setTitle(if (TextUtils.isEmpty(msg)) getString(R.string.cj_pay_network_error) else msg)
                .setSubTitle("")
                .setCancelText("")
                .setConfirmText("")
                .setSingleText(getString(R.string.cj_pay_i_know))
                .setCancelClickListener(null)
                .setConfirmClickListener(null)
                .setSingleClickListener(View.OnClickListener {
                    dialog?.dismiss()
                    callback()
                })
                .setHeight(0)
                .setCancelColor(resources.getColor(R.color.cj_pay_color_gray_202))
                .setCancelBold(false)
                .setConfirmColor(resources.getColor(R.color.cj_pay_color_new_blue))
                .setConfirmBold(false)
                .setSingleColor(resources.getColor(R.color.cj_pay_color_new_blue))
                .setSingleBold(false)
                .setDialogStyle(R.style.CJ_Pay_Dialog_Without_Layer)
            dialog = CJPayCommonDialogUtils.createDialog(info)
        }
        // showIfActive does nothing while the activity is finishing.
        dialog.showIfActive(this)
    }

    private fun reportLoadingTime() {
        val json = JSONObject()
        try {
            // Elapsed time since loadPayParams; this event always sends result "0", even when the
            // load succeeded.
            json.put("loading_time", System.currentTimeMillis() - startTime)
            json.put("result", "0")
        } catch (e: Exception) {
        }
        CounterParams.reportEvent("wallet_cashier_opendouyin_loading", json)
    }

    private fun reportResult(result: String, code: String?, msg: String?) {
        val json = JSONObject()
        try {
            json.put("result", result)
            // With org.json, putting a null value removes the key, so a null code or message is
            // left out of the event.
            json.put("error_code", code)
            json.put("error_message", msg)
        } catch (e: Exception) {
        }
        CounterParams.reportEvent("wallet_cashier_douyincashier_result", json)
    }
}
