/*
 * Drives an identity check by SMS code for the current phone number. A tap on the retry view logs
 * an event and calls accountAPI.a with captchaCallback, which focuses the field, shows the
 * keyboard and starts a countdown that locks the retry view. The same-package listeners enable
 * next only at four characters. NextClickListener then submits the typed code, and
 * ValidateSmsCallback either shows an error or navigates on with a ticket bundle. Each callback
 * returns early unless isViewValid() holds, and accountAPI stays null until initData, so calls
 * made before then are skipped.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.bytedance.common.utility.n
import com.bytedance.sdk.account.api.a.b
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.g.a.h
import com.bytedance.sdk.account.g.b.a.e
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit

class CheckPhoneFragment : BaseFragment() {

    companion object {
        /**
         * The exact number of characters CaptchaTextWatcher needs before it enables nextView.
         */
        const val CAPTCHA_LENGTH = 4
    }

    private var password: String = ""
    /**
     * Null until initData assigns it, so the safe calls in sendCaptcha and NextClickListener do
     * nothing before then.
     */
    var accountAPI: f? = null
    /**
     * False until the first retry tap, so the first request logs is_first "yes" and every later
     * one logs "no".
     */
    private var resendCode = false
    /**
     * Holds the timer from the latest startCountDown call so that onDestroyView can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initData(savedInstanceState: Bundle?) {
        accountAPI = com.bytedance.sdk.account.d.e.b(context)
        // Next starts disabled; only CaptchaTextWatcher turns it on, once four characters are
        // typed.
        requireView().findViewById<TextView>(R.id.nextView).isEnabled = false
        requireView().findViewById<TextView>(R.id.curPhone).text =
            ModuleManager.getModule(AccountDepend::class.java).userPhone

    }

    override fun initView() {
    }

    /**
     * Shows the loading dialog first. captchaCallback dismisses it in both d and a, provided the
     * view is still valid.
     */
    private fun sendCaptcha() {
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["send_reason"] = "change_code"
        TeaEventSender.sendEvent("uc_send_sms", params)
        // Passes the same 22 that NextClickListener passes when it submits the code.
        accountAPI?.a(null, 22, captchaCallback)
    }

    /**
     * Result handler for sendCaptcha. d runs the sent path with the message, focus, keyboard and a
     * 60 second countdown. a shows an error and may start a countdown. e forwards to d.
     */
    private val captchaCallback = object : e() {
        override fun d(response: d<h>) {
            if (!isViewValid()) {
                return
            }
            dismissLoadingDialog()

            n.a(activity, "验证码已发送")
            // Focus is set before the delayed keyboard call, which targets the same field 50 ms
            // later.
            view?.findViewById<EditText>(R.id.checkPhoneCaptchaEditView)?.requestFocus()

            // 短信发送成功时调showkeyboard
            Observable.timer(50, TimeUnit.MILLISECONDS).ioToMainObservable<Long>()
                    .subscribe(Consumer {
                        KeyboardUtils2.showKeyboard(
                            activity,
                            view?.findViewById<EditText>(R.id.checkPhoneCaptchaEditView)
                        )
                    })

            // 开始倒计时
            startCountDown(60 * 1000L)
        }

        override fun e(response: b?) {
            // Forwarding to d means this path gives the same message, keyboard and 60 second
            // countdown.
            d(response as d<h>)
        }

        override fun a(response: d<h>, error: Int) {
            if (!isViewValid()) {
                return
            }
            dismissLoadingDialog()

            // The error view becomes visible for any error code; only its text differs below.
            view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.visibility =
                View.VISIBLE

            // 1206：验证码发送太频繁
            if (error == 1206) {
                view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.text =
                    "验证码发送太频繁，请稍后再试"
                // Reads response.k.t as seconds when it is positive, so t = 30 gives a 30000 ms
                // countdown. A null k or a t of 0 or less falls back to 60 seconds.
                if (response.k != null && response.k!!.t > 0) {
                    startCountDown(response.k!!.t * 1000L)
                } else {
                    startCountDown(60 * 1000L)
                }

            } else {
                // Shows response.k.h when it is present, otherwise the fixed retry text. No
                // countdown starts on this path.
                view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.text =
                        response.k?.h ?: "请重试"
            }
        }
    }

    /**
     * Created once with this fragment so that every NextClickListener submit reuses the same
     * handler.
     */
    private val validateSMSCodeCallback = ValidateSmsCallback(this)

    /**
     * Counts down in one-second steps. onTick disables the retry view and shows the remaining
     * seconds; onFinish enables it again and restores the request-code text.
     */
    fun startCountDown(countMillisInFuture: Long) {
        countDownTimer = object : CountDownTimer(countMillisInFuture, 1000) {
            override fun onFinish() {
                if (!isViewValid()) {
                    return
                }

                // Returns quietly if the layout has no retry view.
                val captchaRetryView =
                    view?.findViewById<TextView>(R.id.checkPhoneCaptchaRetryView)
                        ?: return
                val verticalSplitLine =
                    view?.findViewById<ImageView>(R.id.checkPhoneCaptchaVerticalSplitLine)
                // The split line hides here and shows in onTick, so it is visible only while a
                // countdown runs.
                if (verticalSplitLine != null && verticalSplitLine.visibility == View.VISIBLE) {
                    view?.findViewById<ImageView>(R.id.checkPhoneCaptchaVerticalSplitLine)?.visibility =
                        View.GONE
                }
                captchaRetryView.isEnabled = true
                captchaRetryView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.font_color_f5
                    )
                )
                captchaRetryView.text = getString(R.string.account_require_code)
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isViewValid()) {
                    return
                }
                val captchaRetryView =
                    view?.findViewById<TextView>(R.id.checkPhoneCaptchaRetryView)
                        ?: return
                if (view?.findViewById<ImageView>(R.id.checkPhoneCaptchaVerticalSplitLine)?.visibility != View.VISIBLE) {
                    view?.findViewById<ImageView>(R.id.checkPhoneCaptchaVerticalSplitLine)?.visibility =
                        View.VISIBLE
                }

                captchaRetryView.isEnabled = false
                captchaRetryView.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.font_color_f1
                    )
                )
                // Integer division drops the fraction, so 42700 ms left shows 42.
                captchaRetryView.text =
                    String.format(getString(R.string.account_retry_captcha_timer), millisUntilFinished / 1000)
            }
        }
        countDownTimer?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each helper listener gets this root view and finds its own child views through it, so
        // they share no state other than the views.
        val view = inflater.inflate(R.layout.account_modify_check_phone, container, false)
        view.findViewById<TextView>(R.id.nextView)
            ?.setOnClickListener(NextClickListener(view, this))

        view.findViewById<ImageView>(R.id.closeImage)?.setOnClickListener {
            TeaEventSender.sendEvent("change_phone_identity_verify_back_click")
            // Finishing the host activity leaves the whole flow, not just this fragment.
            activity?.finish()
        }

        view.findViewById<TextView>(R.id.checkPhoneCaptchaRetryView)?.setOnClickListener {
            // While ClickIntervalChecker reports the interval has not elapsed, the tap has no
            // effect: no event, no flag change and no request.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            val params = HashMap<String, Any>()
            params["is_first"] = if (resendCode) "no" else "yes"
            TeaEventSender.sendEvent("identity_verify_get_verfication_code", params)
            // Set only after logging, so the event records whether this was the first request.
            resendCode = true

            sendCaptcha()
        }


        view.findViewById<EditText>(R.id.checkPhoneCaptchaEditView)
            ?.addTextChangedListener(CaptchaTextWatcher(view))

        view.findViewById<EditText>(R.id.checkPhoneCaptchaEditView)
            ?.onFocusChangeListener = CaptchaFocusListener(view)

        view.findViewById<ImageView>(R.id.checkPhoneCaptchaEditDelView)
            ?.setOnClickListener(ClearCaptchaClickListener(view))

        view.findViewById<TextView>(R.id.checkPhoneUserServiceView)
            ?.setOnClickListener(CustomerServiceClickListener(view))

        return view
    }

    override fun onDestroyView() {
        // Cancels the stored timer so that no further ticks run against the destroyed view.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * A nested class, not an inner one, so it receives the fragment explicitly to reach accountAPI
     * and validateSMSCodeCallback.
     */
    class NextClickListener(
            private val anchorView: View,
            private val fragment: CheckPhoneFragment
    ): View.OnClickListener{
        override fun onClick(v: View?) {
            if (!ClickIntervalChecker.isIntervalElapsed()) return
            // Either a method of ValidateSmsCallback dismisses this dialog once the view is valid.
            fragment.showLoadingDialog()
            //短信验证码接口
            fragment.accountAPI?.a(
                anchorView.findViewById<EditText>(R.id.checkPhoneCaptchaEditView).text.toString(),
                22,
                true,
                fragment.validateSMSCodeCallback
            )
        }
    }

    /**
     * Handles the submit result. The two-argument a always logs "fail" and shows an error. The
     * one-argument a moves on only when data.a() is non-empty.
     */
    class ValidateSmsCallback(
            private val fragment: CheckPhoneFragment
    ): com.bytedance.sdk.account.g.b.a.h() {

        override fun a(data: com.bytedance.sdk.account.api.a.f?, error: Int) {
            if (!fragment.isViewValid()) {
                return
            }
            fragment.dismissLoadingDialog()
            val extraParams = HashMap<String, Any>()
            extraParams["result"] = "fail"
            TeaEventSender.sendEvent("change_phone_next_step", extraParams)
            // Shows data.g when it is non-empty; otherwise falls back to the fixed error text.
            if (data != null && !TextUtils.isEmpty(data.g)) {
                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.visibility = View.VISIBLE
                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.text =
                        data.g
            } else {
                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.visibility =
                        View.VISIBLE
                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.text =
                        "验证码错误"
            }
        }

        override fun e(response: b?) {
            // Forwards to the one-argument a, which decides the outcome by data.a().
            a(response as com.bytedance.sdk.account.api.a.f?)
        }

        fun a(data: com.bytedance.sdk.account.api.a.f?) {
            if (!fragment.isViewValid()) {
                return
            }
            fragment.dismissLoadingDialog()
            // A null data or an empty data.a() counts as failure and logs "fail", just like the
            // two-argument a.
            if (data != null && !TextUtils.isEmpty(data.a())) {
                val extraParams = HashMap<String, Any>()
                extraParams["result"] = "success"
                TeaEventSender.sendEvent("change_phone_next_step", extraParams)

                val bundle = Bundle()
                // The non-empty data.a() goes to the next destination under the "ticket" key.
                bundle.putString("ticket", data.a() ?: "")

                // Clearing the field fires CaptchaTextWatcher, which hides the clear icon and
                // disables next before navigation.
                fragment.requireView().findViewById<EditText>(R.id.checkPhoneCaptchaEditView).setText("")
                Navigation.findNavController(fragment.requireView().findViewById<TextView>(R.id.nextView))
                        .navigate(R.id.action_to_check_phone, bundle)
            } else {
                val extraParams = HashMap<String, Any>()
                extraParams["result"] = "fail"
                TeaEventSender.sendEvent("change_phone_next_step", extraParams)

                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.visibility = View.VISIBLE
                fragment.view?.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView)?.text =
                        "验证码错误"
            }
        }
    }
}
