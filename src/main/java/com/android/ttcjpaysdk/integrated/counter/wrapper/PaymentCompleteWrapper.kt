/*
 * Drives the payment-complete page of the counter: user actions and query errors are mapped to
 * numeric result codes, reported through PayManager, and then the host activity is backed out of.
 * finishWithResult is the shared exit. It hides the dialog root view and stops counterController.
 * When the trade's ptcode is "wx" and the cached pay params have trade_type "MWEB", it shows a
 * confirmation dialog instead of finishing at once. That dialog is built once in onPageShow and
 * positioned by updateDialogLayout, and its buttons report either 104 or the code kept in
 * resultCode.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogUtils
import com.android.ttcjpaysdk.base.utils.StatusBarUtils
import com.android.ttcjpaysdk.base.widget.DensityUtils
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.android.ttcjpaysdk.integrated.counter.paymethod.CJPayLayoutUtils
import com.android.ttcjpaysdk.integrated.counter.paymethod.CounterParams
import com.edu.android.daliketang.R

class PaymentCompleteWrapper(contentView: View, private val resId: Int): BaseCounterWrapper(contentView, resId) {
    private val rootView = contentView.findViewById<LinearLayout>(R.id.cj_pay_payment_complete_root_view)
    private val dialogRootView = contentView.findViewById<LinearLayout>(R.id.cj_pay_view_payment_complete_dialog_root_view)
    private var dialog: CJPayCommonDialog? = null
    /**
     * Starts at 101 and is overwritten by showDialogWithCode; only the dialog's confirm button
     * reads it.
     */
    private var resultCode = 101

    override fun onPageShow() {
        buildDialog()
    }

    override fun setLoadingState(isLoading: Boolean) {
        val ctx = context ?: return
        if (isLoading) {
            // Posting defers the visibility change to a later pass of the UI thread's message
            // queue instead of applying it inside this call.
            rootView.post {
                dialogRootView.visibility = View.VISIBLE
            }
        } else {
            // Context must be an Activity here and everywhere else it is cast; any other context
            // type throws ClassCastException.
            StatusBarUtils.setStatusBar(ctx as Activity)
            dialogRootView.visibility = View.VISIBLE
        }
    }

    private fun buildDialog() {
        val ctx = context ?: return
        if (dialog == null) {
            val createInfo = CJPayCommonDialogUtils.createInfo(ctx as Activity)
                .setTitle(ctx.resources.getString(R.string.cj_pay_is_return))
                .setCancelText(ctx.resources.getString(R.string.cj_pay_retry))
                .setConfirmText(ctx.resources.getString(R.string.cj_pay_return))
                .setCancelClickListener {
                    // The cancel button carries the retry text. It reports 104 and hands control
                    // to completeCallback instead of leaving the activity.
                    dialog?.dismiss()
                    PayManager.getInstance().setResultCode(104)?.setPayResultInfo(
                        CJPayLayoutUtils.toResultMap(tipMessage)
                    )
                    completeCallback?.onComplete()
                }
                .setConfirmClickListener {
                    dialog?.dismiss()
                    // The confirm button carries the return text. It reports the stored result
                    // code and then backs out of the activity.
                    PayManager.getInstance().setResultCode(resultCode)?.setPayResultInfo(
                        CJPayLayoutUtils.toResultMap(tipMessage)
                    )
                    (context as Activity).onBackPressed()
                }
                .setWidth(270)
                .setExtraValue(WindowManager.LayoutParams.WRAP_CONTENT)
            // Because of the null check above, the dialog is created only on the first onPageShow;
            // later calls reuse it.
            dialog = CJPayCommonDialogUtils.createDialog(createInfo)
            // the dialog exists now, so its window position is applied here
            updateDialogLayout(null)
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                setOnKeyListener(BackKeyListener)
            }
        }
    }

    // swallows the first press of the back key so the dialog stays open
    object BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Both the down and the up event of a single press have repeatCount 0, so a plain tap
            // of back never reaches the dialog; only held-key repeats fall through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
                return true
            }
            return false
        }
    }

    private fun updateDialogLayout(configuration: Configuration?) {
        val alertDialog = dialog ?: return
        val ctx = context ?: return
        val window = alertDialog.window as Window

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val w = (ctx as Activity).window
            // A color value of 0 is fully transparent, so the activity's navigation bar shows what
            // is behind it.
            w.navigationBarColor = 0
        }

        // Uses the status bar height when positive, otherwise the smaller screen side; for
        // example, no status bar on a 2400 by 1080 screen gives 1080.
        val height =
            if (DensityUtils.getStatusBarHeight(ctx) > 0) DensityUtils.getStatusBarHeight(ctx)
            else if (DensityUtils.getScreenWidth(ctx) > DensityUtils.getScreenHeight(ctx)) {
                DensityUtils.getScreenHeight(ctx)
            } else {
                DensityUtils.getScreenWidth(ctx)
            }
        val isLandscape = CounterParams.isLandscape(configuration, ctx)

        // Landscape anchors the dialog near the bottom edge; portrait centres it with no offset.
        if (isLandscape) {
            setBottomAlignedPosition(height, window)
        } else {
            setCenteredPosition(window)
        }
    }

    private fun setBottomAlignedPosition(height: Int, window: Window) {
        val params = window.attributes
        params.x = 0
        // With bottom gravity, y lifts the window from the bottom edge; height 1080 and 107 dp at
        // density 3 (321 px) give (1080 - 321) / 2 = 379.
        params.y = (height - DensityUtils.dp2px(context, 107f)) / 2
        window.attributes = params
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun setCenteredPosition(window: Window) {
        val params = window.attributes
        params.x = 0
        params.y = 0
        window.attributes = params
        window.setGravity(Gravity.CENTER)
    }

    override fun showError(errorCode: String) {
        // Ends with 101 once the controller reports its limit; until then it only schedules
        // another query and keeps the page open.
        if (counterController?.isMaxReached() == true) {
            finishWithResult(101)
        } else {
            counterController?.scheduleNext()
        }
    }

    override fun onSelectChannel() {
        // onSelectChannel reports 102, onConfirm 103, and onBackPressed2 101.
        finishWithResult(102)
    }

    override fun onBackPressed2() {
        finishWithResult(101)
    }

    override fun onRetry() {
        if (counterController?.isMaxReached() == true) {
            finishWithResult(101)
        } else {
            counterController?.scheduleNext()
        }
    }

    override fun onCancelPay() {
    }

    override fun onDestroyView() {
        // Reports 0 before leaving. When exactly one request was made, the back press waits 200 ms
        // and rechecks that the activity is not finishing; otherwise it happens at once.
        PayManager.getInstance().setResultCode(0)?.setPayResultInfo(
            CJPayLayoutUtils.toResultMap(tipMessage)
        )
        resultListener?.onResult(false)
        if (counterController?.getRequestCount() == 1) {
            rootView.postDelayed({
                if (context != null && !(context as Activity).isFinishing) {
                    (context as Activity).onBackPressed()
                }
            }, 200)
        } else if (context != null) {
            (context as Activity).onBackPressed()
        }
        counterController?.stop()
    }

    override fun onRefresh() {

    }

    override fun onNextStep() {

    }

    override fun onPageHide() {

    }

    override fun onConfirm() {
        finishWithResult(103)
    }

    private fun showDialogWithCode(code: Int) {
        // If onPageShow has not run, the dialog is null and nothing is shown. In that case the
        // MWEB path in finishWithResult reports no result at all.
        if (context != null && dialog != null) {
            resultCode = code
            // resultCode is updated even when the dialog is already showing, so a later call
            // changes what the confirm button reports.
            if (!dialog!!.isShowing && !(context as Activity).isFinishing) {
                dialog?.show()
            }
        }
    }

    private fun finishWithResult(code: Int) {
        dialogRootView.visibility = View.GONE
        counterController?.stop()
        // ptcode stays null without a context, which skips the MWEB branch and finishes directly.
        var ptcode: String? = null
        if (context != null) {
            ptcode = tradeQueryBean?.data?.trade_info?.ptcode
        }
        if (ptcode == "wx") {
            val responseData = CounterStateCache.responseData
            if (responseData?.data?.pay_params?.trade_type == "MWEB") {
                // Returns before reporting anything; the result is reported only when a dialog
                // button is pressed.
                showDialogWithCode(code)
                return
            }
        }
        resultListener?.onResult(false)
        PayManager.getInstance().setResultCode(code)?.setPayResultInfo(
            CJPayLayoutUtils.toResultMap(tipMessage)
        )
        if (context != null) {
            (context as Activity).onBackPressed()
        }
    }

    override fun dismissAll() {
        // Closes the completion dialog before the base class dismisses the rest.
        dialog?.dismiss()
        super.dismissAll()
    }
}
