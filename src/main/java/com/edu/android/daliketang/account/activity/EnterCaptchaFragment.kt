/*
 * SMS-code login screen. On start it requests a code for the phone number passed in the arguments
 * and locks a retry button behind a countdown. It collects a four-character code typed or pasted
 * into four boxes. The watchers, key listeners and paste listener wired in onCreateView all funnel
 * into quickLogin, which submits only when every box holds text. The two callback fields handle
 * the API replies: they update the error label and countdown, send analytics and hand results to
 * NewLoginActivity. Each callback returns early once isViewValid() is false.
 */
package com.edu.android.daliketang.account.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.common.utility.ToastUtils
import com.bytedance.sdk.account.api.AccountApi
import com.bytedance.sdk.account.api.call.ApiResponse
import com.bytedance.sdk.account.impl.AccountDelegate
import com.bytedance.sdk.account.mobile.call.callback.QuickLoginCallback
import com.bytedance.sdk.account.mobile.call.callback.SendCodeCallback
import com.bytedance.sdk.account.mobile.query.QuickLoginResult
import com.bytedance.sdk.account.mobile.query.SendCodeResult
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.CoolingOffJumper
import com.edu.android.daliketang.account.tracking.LoginLogger
import com.edu.android.utils.ActivityUtils
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class EnterCaptchaFragment : BaseFragment() {

    private var accountAPI: AccountApi? = null // 账号接口
    /**
     * The running retry countdown, kept so that onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set when the user taps retry and never reset, so every later send is reported as resend_msg
     * instead of send_msg.
     */
    private var resendCode = false
    /**
     * Uptime in milliseconds when the last login request went out; quickLoginCallBack.onError
     * subtracts it to log how long the request took.
     */
    private var loginStartTime = 0L

    /**
     * Taken from the argPhoneNum argument, or empty when that argument is absent; it is used for
     * the masked header and for both API calls.
     */
    private var phoneNum: String = ""

    companion object {
        /**
         * Only a number of exactly this length is shown, masked, in the header.
         */
        const val PHONE_LENGTH = 11
        const val CAPTCHA_LENGTH = 4
        // captcha interval
        const val CAPTCHA_INTERVAL = 1000
        /**
         * That is 60,000 ms, the lock applied after a successful send.
         */
        const val CAPTCHA_DURATION = 1000 * 60
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        accountAPI = AccountDelegate.createAccountApi(context)
        phoneNum = arguments?.getString("argPhoneNum") ?: ""
        if (phoneNum.length == PHONE_LENGTH)
            // Keeps the first three and the last four digits; for example, 13812345678 is shown as
            // 138 **** 5678.
            requireView().findViewById<TextView>(R.id.userPhoneNumView).setText(phoneNum.substring(0, 3) + " **** " + phoneNum.substring(7, phoneNum.length))
        // The code is requested as soon as the screen opens, not on a button press.
        sendCaptcha()
    }

    /* 发送验证码 */
    private fun sendCaptcha() {
        // The loading dialog stays up until one of the captchaCallback branches dismisses it.
        showLoadingDialog()
        // 发送请求
        val params: MutableMap<String, Any> =  HashMap()
        params["send_reason"] = "quick_login"
        TeaEventSender.sendEvent("uc_send_sms", params)
        accountAPI?.sendCode(phoneNum, captchaCallback)
    }

    /**
     * Reply to a send-code request. Both branches first report the send outcome and dismiss the
     * loading dialog before changing the UI.
     */
    private val captchaCallback = object : SendCodeCallback {
        override fun onError(response: ApiResponse<SendCodeResult>, errorNo: Int) {
            if (!isViewValid()) {
                return
            }
            codeEvent(false)
            dismissLoadingDialog()
            view?.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE
            // This error locks the retry button for the server's retryTime, which is given in
            // seconds. For example, retryTime 30 becomes a 30,000 ms countdown, and a missing or
            // non-positive value falls back to 60 seconds.
            if (errorNo == 1206) {
                // 太频繁
                view?.findViewById<TextView>(R.id.captchaErrorView)?.text = "验证码发送太频繁，请稍后再试"
                if (response.result != null && response.result!!.retryTime > 0) {
                    startCountDown(response.result!!.retryTime * 1000L)
                } else {
                    startCountDown((1000 * 60).toLong())
                }
            } else {
                // Any other error shows the server's description, or a generic retry prompt when
                // the server sent none.
                view?.findViewById<TextView>(R.id.captchaErrorView)
                        ?.apply {
                            text = response.result?.errorDescription ?: "请重试"
                        }
            }
        }

        override fun onSuccess(response: ApiResponse<SendCodeResult>) {
            if (!isViewValid()) {
                return
            }
            codeEvent(true)
            dismissLoadingDialog()
            ToastUtils.showToast(activity, "验证码已发送")

            // Focus goes to box 1 so that typing starts at the first character.
            view?.findViewById<PasteEditText>(R.id.captcha1EditView)?.requestFocus()
            // open the keyboard on the first field after a short delay
            val keyboardObservable = Observable.timer(50, TimeUnit.MILLISECONDS)
            keyboardObservable.ioToMainObservable()
                    .subscribe(Consumer {
                        KeyboardUtils2.showKeyboard(activity, view?.findViewById<PasteEditText>(R.id.captcha1EditView))
                    })
            // A successful send locks the retry button for the full 60-second window.
            startCountDown(CAPTCHA_DURATION.toLong())
        }
    }

    /**
     * Starts a CountDownTimer that runs for mils milliseconds and ticks every CAPTCHA_INTERVAL
     * (1000 ms). Ticks keep the retry view disabled and counting down, and the finish re-enables
     * it.
     */
    fun startCountDown(mils: Long) {
        countDownTimer = object : CountDownTimer(mils, CAPTCHA_INTERVAL.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isViewValid()) {
                    return
                }
                view?.findViewById<TextView>(R.id.captchaRetryView)?.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(activity!!, R.color.font_color_f3))
                    // Shows whole seconds left, truncated; for example, 59,400 ms remaining is
                    // shown as 59.
                    text = String.format(getString(R.string.account_retry_captcha_timer), millisUntilFinished / 1000)
                }
            }

            override fun onFinish() {
                if (!isViewValid()) {
                    return
                }
                view?.findViewById<TextView>(R.id.captchaRetryView)?.apply {
                    // Once re-enabled, the retry click listener set in onCreateView can send a new
                    // code.
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(this@EnterCaptchaFragment.context!!, R.color.font_color_f5))
                    text = getString(R.string.account_require_code)
                }
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Reports whether a code send succeeded, tagged with position login; resendCode decides the
     * event name.
     */
    private fun codeEvent(success: Boolean) {
        val params: MutableMap<String, Any> =  HashMap()
        params["position"] = "login"
        if (success) {
            params["result"] = "success"
        } else {
            params["result"] = "fail"
        }
        if (resendCode) {
            TeaEventSender.sendEvent("resend_msg", params)
        } else {
            TeaEventSender.sendEvent("send_msg", params)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the layout and attaches the per-box listeners. Box 1 gets the paste listener
        // instead of a delete-key listener, since there is no earlier box to step back into.
        return inflater.inflate(R.layout.account_login_enter_captcha, container, false).apply {
            findViewById<ImageView>(R.id.backImage).setOnClickListener(BackClickListener)
            // 重试
            findViewById<TextView>(R.id.captchaRetryView).setOnClickListener {
                if(!ClickIntervalChecker.isIntervalElapsed()) {
                    return@setOnClickListener
                }
                // Set before sending so that this send and all later ones are reported as resends.
                resendCode = true
                sendCaptcha()
            }
            findViewById<PasteEditText>(R.id.captcha1EditView)
                    .addTextChangedListener(Captcha1TextWatcher(this, this@EnterCaptchaFragment))
            findViewById<PasteEditText>(R.id.captcha1EditView).pasteListener = CaptchaPasteListener(this, this@EnterCaptchaFragment)
            findViewById<EditText>(R.id.captcha2EditView)
                    .addTextChangedListener(Captcha2TextWatcher(this, this@EnterCaptchaFragment))
            findViewById<EditText>(R.id.captcha2EditView).setOnKeyListener(Captcha2KeyListener(this))
            findViewById<EditText>(R.id.captcha3EditView)
                    .addTextChangedListener(Captcha3TextWatcher(this, this@EnterCaptchaFragment))
            findViewById<EditText>(R.id.captcha3EditView).setOnKeyListener(Captcha3KeyListener(this))
            findViewById<EditText>(R.id.captcha4EditView)
                    .addTextChangedListener(Captcha4TextWatcher(this, this@EnterCaptchaFragment))
            findViewById<EditText>(R.id.captcha4EditView).setOnKeyListener(Captcha4KeyListener(this))
        }
    }

    /**
     * Called by the box watchers after every edit. It checks the boxes in order, focuses the first
     * empty one and stops there; for example, filling box 1 moves focus to box 2. Only when all
     * four boxes are filled and the network check passes does it log the submit, show the loading
     * dialog and send the request.
     */
    fun quickLogin() {
        if (requireView().findViewById<EditText>(R.id.captcha1EditView).text.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.captcha1EditView).requestFocus()
            return
        }
        if (requireView().findViewById<EditText>(R.id.captcha2EditView).text.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.captcha2EditView).requestFocus()
            return
        }
        if (requireView().findViewById<EditText>(R.id.captcha3EditView).text.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.captcha3EditView).requestFocus()
            return
        }
        if (requireView().findViewById<EditText>(R.id.captcha4EditView).text.isNullOrEmpty()) {
            requireView().findViewById<EditText>(R.id.captcha4EditView).requestFocus()
            return
        }
        if(!NetHelper.checkNetwork(true)) {
            return
        }
        val params: MutableMap<String, Any> =  HashMap()
        params["login_method"] = "phone_sms"
        TeaEventSender.sendEvent("uc_login_submit", params)
        showLoadingDialog()
        // Read by quickLoginCallBack.onError to compute the duration it logs.
        loginStartTime = SystemClock.uptimeMillis()
        accountAPI?.quickLogin(phoneNum, getEditCaptcha(), null, quickLoginCallBack)
    }

    /**
     * Joins the four boxes in order; boxes holding 1, 2, 3 and 4 give the code 1234.
     */
    private fun getEditCaptcha(): String {
        var code = ""
        code += requireView().findViewById<PasteEditText>(R.id.captcha1EditView).text
        code += requireView().findViewById<EditText>(R.id.captcha2EditView).text.toString()
        code += requireView().findViewById<EditText>(R.id.captcha3EditView).text.toString()
        code += requireView().findViewById<EditText>(R.id.captcha4EditView).text.toString()
        return code
    }

    /**
     * Reply to the login request. Both paths dismiss the loading dialog, and reporting happens
     * only when the host is NewLoginActivity.
     */
    private val quickLoginCallBack = object : QuickLoginCallback {
        override fun onSuccess(response: ApiResponse<QuickLoginResult>?) {
            if (!isViewValid()) {
                return
            }
            dismissLoadingDialog()
            // onLoginSuccess is called only when the result carries user info, but the success
            // result and the security scene are reported either way.
            response?.let {
                if (activity is NewLoginActivity && it.result != null && it.result!!.userInfo != null) {
                    (activity as NewLoginActivity).onLoginSuccess(phoneNum, it.result!!.userInfo)
                }
            }
            (activity as? NewLoginActivity)?.reportLoginResult("phone_sms", "success")
            (activity as? NewLoginActivity)?.reportSecurityScene("login_sms")
        }

        override fun onError(response: ApiResponse<QuickLoginResult>?, i: Int) {
            // startTime is taken when the request is sent, so the duration logged below covers the
            // whole request.
            val startTime = loginStartTime
            if (!isViewValid()) {
                return
            }
            dismissLoadingDialog()
            // The error label is shown only when the server supplied a non-empty description;
            // otherwise no error text appears.
            if (response?.result != null && !TextUtils.isEmpty(response.result!!.errorDescription)) {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.captchaErrorView)?.text = response.result!!.errorDescription
            }
            // Reports the failure with the response's error code and message, and logs the time
            // elapsed since loginStartTime together with the error number i.
            if (activity is NewLoginActivity) {
                (activity as NewLoginActivity).reportLoginResult("phone_sms", "fail", response?.errorCode.toString(), response?.errorMessage ?: "")
                LoginLogger.logUserLogin(1,
                        SystemClock.uptimeMillis() - startTime,
                        JSONObject(),
                        response?.errorMessage ?: "", i)
            }
            // Two error numbers add navigation on top of the reporting above; any other number
            // stops after those steps.
            when (i) {
                // Opens the host's multi-device logout dialog, or main tab 0 when the host is not
                // NewLoginActivity.
                2051 -> {
                    if (activity is NewLoginActivity) {
                        (activity as NewLoginActivity).showMultiDeviceLogoutDialog(context)
                    } else {
                        ActivityUtils.startMainTab(context, 0)
                    }
                }
                1075 -> {
                    // The token is read from data.token in the raw reply JSON and stays null if
                    // any level is missing; it is then handed to the cooling-off navigation.
                    var token: String? = null
                    if (response != null
                            && response.result != null
                            && response.result!!.rawJson != null
                            && response.result!!.rawJson!!.optJSONObject("data") != null) {
                        token = response.result!!.rawJson!!.optJSONObject("data").optString("token")
                    }
                    CoolingOffJumper.navigateToCoolingOff(activity, token)
                }
            }
        }
    }

    override fun initView() {
    }

    /**
     * Cancelling the timer stops further ticks and the finish callback after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

}
