/*
 * Shows a QR code for payment and polls the trade status until it reaches an end state. bindViews
 * picks a QrCodeWrapper from the cached show style, and initData binds the cached response and
 * attaches a RequestPoller whose polls call the presenter's queryTrade. onResume starts the
 * poller, and each query result either schedules another poll or stops it. SUCCESS, FAIL and
 * TIMEOUT statuses reach actionListener.onComplete, and polling also stops on ShowEvent and when
 * the view is destroyed.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.framework.BaseFragmentCallback
import com.android.ttcjpaysdk.base.framework.event.ShowEvent
import com.android.ttcjpaysdk.base.framework.fragment.FragmentStackManager
import com.android.ttcjpaysdk.base.mvp.core.RequestTracker
import com.android.ttcjpaysdk.integrated.counter.CounterContract
import com.android.ttcjpaysdk.integrated.counter.model.QrCodeModel
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.presenter.TradeQueryPresenter
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.android.ttcjpaysdk.integrated.counter.paymethod.RequestPoller
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.android.ttcjpaysdk.integrated.counter.wrapper.PayQrcodeWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.QrCodePanel
import com.android.ttcjpaysdk.integrated.counter.wrapper.QrCodeWrapper
import com.edu.android.daliketang.R
import org.json.JSONObject

/**
 * 二维码支付合一页。
 *
 */
class CJPayQrCodeFragment() : CommonFragment<TradeQueryPresenter>(),
    CounterContract.TradeQueryView {

    /**
     * Receives onComplete once a queried trade reaches SUCCESS, FAIL or TIMEOUT.
     */
    var actionListener: QrCodeActionListener? = null

    /**
     * Assigned in bindViews; initData, initActions, onResume and onEvent read it, so they must run
     * after bindViews or the lateinit access throws.
     */
    lateinit var wrapper: QrCodeWrapper

    /**
     * Returned by getOutAnim; it starts at -1 and is changed by setOutAnim or set to
     * FragmentStackManager.noneAnim on a GW400008 response.
     */
    private var outAnim = -1

    private var showStyle = 0

    override fun getModel(): RequestTracker? {
        return QrCodeModel()
    }

    class WrapperFactory {

        companion object {

            /**
             * Style 2 selects PayQrcodeWrapper with the game layout; 0 and any other value, for
             * example 1, fall back to QrCodePanel with the normal layout.
             */
            fun create(contentView: View, style: Int): QrCodeWrapper {
                return when (style) {
                    0 -> QrCodePanel(contentView, R.layout.cj_pay_view_integrated_qrcode_normal)
                    2 -> PayQrcodeWrapper(contentView, R.layout.cj_pay_view_integrated_qrcode_game_new)
                    else -> QrCodePanel(contentView, R.layout.cj_pay_view_integrated_qrcode_normal)
                }
            }

        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_integrated_qrcode_layout
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }


    override fun bindViews(contentView: View) {
        // Falls back to style 0 when CounterStateCache.counterInfo is null.
        showStyle = CounterStateCache.counterInfo?.let { it.data.cashdesk_show_conf.show_style } ?: 0
        wrapper = WrapperFactory.create(contentView, showStyle)
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
    }

    override fun initData() {
        wrapper.bindQrCode(CounterStateCache.responseData)
        // Each poll sends its form to queryTrade, and the reply arrives in tradeQuerySuccess or
        // tradeQueryFailure.
        wrapper.controller = RequestPoller(2000, -1)
        wrapper.controller?.setCallback(object : RequestPoller.PollCallback {
            override fun onPoll(form: Map<String, String>?) {
                getPresenter()?.queryTrade(form, null)
            }
        })
        walletCashierScancodeImp()
    }

    override fun refreshData() {
    }

    override fun onEvent(event: BaseEvent) {
        // ShowEvent is the only event type registered in observerableEvents, so only it stops
        // polling here.
        if (event is ShowEvent) {
            wrapper.controller?.stop()
        }
    }

    override fun observerableEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(ShowEvent::class.java)
    }

    override fun initActions(contentView: View?) {
        wrapper.onQrCodeError()
    }

    override fun onResume() {
        super.onResume()
        // isProcessing is set before start, so later resumes skip starting again while the flag
        // stays true.
        wrapper.controller?.takeIf { !wrapper.isProcessing }?.let {
            wrapper.isProcessing = true
            it.start()
        }
    }

    override fun tradeQuerySuccess(result: TradeQueryBean?) {
        if (result != null) {
            // On code GW400008, polling stops, the exit animation is cleared, and PayManager
            // finishes the payment with result code 108.
            if ("GW400008" == result.code) {
                goOnQuerying(false)
                outAnim = FragmentStackManager.noneAnim
                PayManager.getInstance().setResultCode(108)?.finishPay()
                PayManager.getInstance().registerServices(activity)
            } else {
                handleSuccess(result)
            }
        } else {
            handleError()
        }
    }

    override fun tradeQueryFailure(message: String?) {
        handleError()
    }

    private fun handleSuccess(tradeInfo: TradeQueryBean) {
        try {
            // Only a CA0000 response with a non-empty trade status can end polling; a status such
            // as PROCESSING, or any other code, schedules the next poll.
            if ("CA0000" == tradeInfo.code && tradeInfo.data.trade_info != null && !TextUtils.isEmpty(
                    tradeInfo.data.trade_info.status
                )
            ) {
                when (tradeInfo.data.trade_info.status) {
                    "SUCCESS", "FAIL", "TIMEOUT" -> toComplete()
                    else -> goOnQuerying(true)
                }
            } else {
                goOnQuerying(true)
            }
        } catch (e: Exception) {
            // An exception is only printed, so neither scheduleNext nor stop is called for that
            // result.
            e.printStackTrace()
        }
    }

    private fun handleError() {
        goOnQuerying(true)
    }

    private fun toComplete() {
        goOnQuerying(false)
        actionListener?.onComplete()
    }

    /**
     * true asks the poller for one more round through scheduleNext; false stops it.
     */
    private fun goOnQuerying(isGoOn: Boolean) {
        if (isGoOn) {
            wrapper.controller?.scheduleNext()
        } else {
            wrapper.controller?.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        goOnQuerying(false)
    }

    fun setOutAnim(outAnim: Int) {
        this.outAnim = outAnim
    }

    override fun getOutAnim(): Int {
        return outAnim
    }

    interface QrCodeActionListener : BaseFragmentCallback {
        fun onComplete()
    }

    private fun walletCashierScancodeImp() {
        val data = JSONObject()
        // Reports the scan-code impression event with an empty JSON payload once per initData
        // call.
        CounterParams.reportEventWithContext(context, "wallet_cashier_scancode_imp", data)
    }
}
