/*
 * Fragment for resetting a password with a phone number, a captcha and a new password.
 * onCreateView attaches the helper listeners and watchers to the inflated layout. The watchers
 * write into the public phoneNum, captcha and password fields and then call updateDoneBtn;
 * PhoneTextWatcher also calls sendCaptcha once 11 valid digits are present. sendCaptcha hands the
 * number to accountAPI.a with captchaCallback. On success that callback starts a 60-second resend
 * countdown; on failure it fills captchaErrorView. DoneClickListener then submits phone, captcha
 * and password through another accountAPI.a call and reports the outcome to NewLoginActivity when
 * that activity hosts the fragment.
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
import com.bytedance.common.utility.n
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.d.e
import com.bytedance.sdk.account.g.a.g
import com.bytedance.sdk.account.g.a.h
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class FindPasswordFragment : BaseFragment() {

    companion object {
        /**
         * Exact phone length that PhoneTextWatcher, initData and updateDoneBtn test against;
         * shorter or longer input never sends a captcha.
         */
        const val PHONE_LENGTH = 11

        /**
         * Whole-string pattern used by isPhoneNumber: a 1 followed by ten digits. For example,
         * 10000000000 matches and 20000000000 does not.
         */
        const val REGEX_MOBILE_EXACT = "1[0-9]{10}"

        //验证码长度
        const val CAPTCHA_LENGTH = 4

        //密码长度 最小8位
        const val PASSWORD_MIN_LENGTH = 8

    }

    /**
     * Set by startCountDown and cancelled in onDestroy, so ticks do not keep running after the
     * fragment is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Makes sendCaptcha return early. It becomes true after a successful send and returns to false
     * when the countdown finishes or a send fails.
     */
    private var isInSending = false

    /**
     * Rewritten on every edit by PhoneTextWatcher, and also set from the argPhoneNum argument in
     * initData; read by isPhoneNumber, sendCaptcha, updateDoneBtn and DoneClickListener.
     */
    @JvmField
    var phoneNum = ""

    /**
     * Rewritten on every edit by PasswordTextWatcher and submitted by DoneClickListener.
     */
    @JvmField
    var password = ""

    /**
     * Rewritten by FindPasswordCaptchaTextWatcher; updateDoneBtn requires exactly CAPTCHA_LENGTH
     * characters.
     */
    @JvmField
    var captcha = ""

    //是否重新发送验证码
    private var resendCode = false

    /**
     * Sends a tracking event with result success or fail. The event is resend_msg once the retry
     * label has been clicked, otherwise send_msg; resendCode is never set back to false, so every
     * send after the first retry click counts as a resend.
     */
    private fun codeEvent(isSuccess: Boolean) {
        val info = HashMap<String, Any>()
        info["position"] = "login"
        if (isSuccess) {
            info["result"] = "success"
        } else {
            info["result"] = "fail"
        }
        if (resendCode) {
            TeaEventSender.sendEvent("resend_msg", info)
        } else {
            TeaEventSender.sendEvent("send_msg", info)
        }
    }

    /**
     * Assigned in initData from e.b(context). Every request goes through it with ?., so no request
     * is made while it is null.
     */
    @JvmField
    var accountAPI: f? = null

    /**
     * Single shared callback for every sendCaptcha request, so first sends and retries arrive in
     * the same handlers.
     */
    private val captchaCallback = object : com.bytedance.sdk.account.g.b.a.e() {

        // Casts the general response to d<h> and routes it to the handler d below, which takes the
        // success path.
        override fun e(b: com.bytedance.sdk.account.api.a.b) {
            d(b as d<h>)
        }

        override fun d(response: d<h>) {
            // Results can arrive after the view is gone; everything below reads or changes views,
            // so nothing runs unless isViewValid is true.
            if (isViewValid.not()) {
                return
            }

            codeEvent(true)

            dismissLoadingDialog()
            // The message is passed to n.a only for a send that did not come from the retry label.
            if (resendCode.not()) {
                n.a(activity, "验证码已发送")
            }
            // Blocks further sendCaptcha calls until the countdown's onFinish clears the flag.
            isInSending = true
            view?.findViewById<EditText>(R.id.captchaEditView)?.requestFocus()

            // Shows the keyboard on the captcha field after a 50 ms timer instead of straight
            // after requestFocus.
            Observable.timer(50, TimeUnit.MILLISECONDS).ioToMainObservable().subscribe(Consumer {
                KeyboardUtils2.showKeyboard(activity, view?.findViewById(R.id.captchaEditView))
            })

            startCountDown()

        }

        // Clears isInSending so the user can send again at once, without waiting for a countdown.
        override fun a(response: d<h>, error: Int) {
            if (isViewValid.not()) {
                return
            }

            codeEvent(false)

            dismissLoadingDialog()
            isInSending = false

            // The captcha error label is shown for every failure. Code 1206 gets a fixed text; any
            // other code shows response.h, or a fallback text when h is null.
            view?.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE

            //验证码发送失败
            if (error == 1206) {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.setText("验证码发送太频繁，请稍后再试")
            } else {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.setText(response.h
                        ?: "请重试")
            }

        }
    }

    override fun initView() {
    }

    /**
     * The done button starts disabled. A prefilled number of exactly 11 characters that passes
     * isPhoneNumber sends the captcha straight away. Any other non-empty number is left in the
     * field with focus and the keyboard on it, and an absent number just focuses the empty phone
     * field.
     */
    override fun initData(savedInstanceState: Bundle?) {
        accountAPI = e.b(context)
        requireView().findViewById<TextView>(R.id.doneView).isEnabled = false
        // A missing argPhoneNum argument becomes an empty string and takes the final else branch.
        phoneNum = arguments?.getString("argPhoneNum") ?: ""
        if (phoneNum.isNullOrEmpty().not()) {
            requireView().findViewById<EditText>(R.id.phoneEditView).setText(phoneNum)
            // Example: 10000000000 passes and sends immediately. A 10-digit value instead gets the
            // cursor after its last digit. An 11-character value that fails isPhoneNumber does
            // nothing further.
            if (phoneNum.length == PHONE_LENGTH) {
                if (isPhoneNumber()) {
                    sendCaptcha()
                }
            } else {
                requireView().findViewById<EditText>(R.id.phoneEditView).setSelection(phoneNum.length)
                requireView().findViewById<EditText>(R.id.phoneEditView).requestFocus()
                KeyboardUtils2.showKeyboard(activity, requireView().findViewById(R.id.phoneEditView))
            }
        } else {
            requireView().findViewById<EditText>(R.id.phoneEditView).requestFocus()
            KeyboardUtils2.showKeyboard(activity, requireView().findViewById(R.id.phoneEditView))
        }
        val info = HashMap<String, Any>()
        info["position"] = "forget_password"
        TeaEventSender.sendEvent("uc_set_password_show", info)
    }

    /**
     * Returns while a send has succeeded and its countdown is still running. Otherwise it shows
     * the loading dialog, logs uc_send_sms, and passes phoneNum, null and 4 to accountAPI.a, with
     * the result arriving in captchaCallback.
     */
    fun sendCaptcha() {
        if (isInSending) {
            return
        }

        showLoadingDialog()

        val info = HashMap<String, Any>()
        info["send_reason"] = "reset_code"
        TeaEventSender.sendEvent("uc_send_sms", info)

        accountAPI?.a(phoneNum, null, 4, captchaCallback)
    }

    /**
     * Runs for 60 s and ticks every second. Each tick disables the retry label and shows the whole
     * seconds left, so 59999 ms left shows 59 through integer division.
     */
    fun startCountDown() {
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

                if (isViewValid.not()) {
                    return
                }

                view?.findViewById<TextView>(R.id.captchaRetryView)?.apply {
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(activity!!, R.color.font_color_f3))
                    text = String.format(getString(R.string.account_retry_captcha_timer), millisUntilFinished / 1000)
                }
            }

            // Re-enables the retry label with its normal text and color, and clears isInSending so
            // sendCaptcha works again.
            override fun onFinish() {
                if (isViewValid.not()) {
                    return
                }
                isInSending = false
                view?.findViewById<TextView>(R.id.captchaRetryView)?.apply {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(this@FindPasswordFragment.context!!, R.color.font_color_f1))
                    text = getString(R.string.account_retry_captcha)
                }
            }
        }
                .apply { start() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each helper receives the inflated root so it can find sibling views; the watchers also
        // receive this fragment so they can write its fields and call updateDoneBtn.
        val contentView = inflater.inflate(R.layout.account_find_password, container, false)
        contentView.apply {
            findViewById<ImageView>(R.id.backImage).setOnClickListener(BackClickListener)
            findViewById<EditText>(R.id.phoneEditView).addTextChangedListener(PhoneTextWatcher(this, this@FindPasswordFragment))
            findViewById<EditText>(R.id.phoneEditView).onFocusChangeListener = PhoneFocusListener(this)
            findViewById<ImageView>(R.id.phoneEditDelView).setOnClickListener(PhoneClearListener(this))
            // Clicks are throttled by ClickIntervalChecker. resendCode is set before sendCaptcha,
            // so codeEvent reports a resend even when sendCaptcha returns early because
            // isInSending is true.
            findViewById<TextView>(R.id.captchaRetryView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    resendCode = true
                    sendCaptcha()
                }
            })
            findViewById<EditText>(R.id.captchaEditView).addTextChangedListener(FindPasswordCaptchaTextWatcher(this, this@FindPasswordFragment))
            findViewById<EditText>(R.id.captchaEditView).onFocusChangeListener = FindPasswordCaptchaFocusListener(this)
            findViewById<ImageView>(R.id.captchaEditDelView).setOnClickListener(CaptchaClearListener(this))
            findViewById<ImageView>(R.id.pswdVisibilityView).setOnClickListener(PasswordVisibilityListener(this))
            findViewById<EditText>(R.id.pswdEditView).addTextChangedListener(PasswordTextWatcher(this, this@FindPasswordFragment))
            findViewById<EditText>(R.id.pswdEditView).onFocusChangeListener = PasswordFocusListener(this)
            findViewById<ImageView>(R.id.pswdEditDelView).setOnClickListener(PasswordClearListener(this))
            findViewById<TextView>(R.id.doneView).setOnClickListener(DoneClickListener(this, this@FindPasswordFragment))
        }
        return contentView
    }

    /**
     * Enabled only when all of these hold: a non-empty password whose field text has at least 8
     * characters, a phone of exactly 11 characters and a captcha of exactly 4. Example: a
     * 7-character password keeps the button disabled whatever the other fields hold.
     */
    fun updateDoneBtn() {
        requireView().findViewById<TextView>(R.id.doneView).isEnabled = password.isNullOrEmpty().not()
                && requireView().findViewById<EditText>(R.id.pswdEditView).text.length >= PASSWORD_MIN_LENGTH
                && phoneNum.isNullOrEmpty().not()
                && phoneNum.length == PHONE_LENGTH
                && captcha.isNullOrEmpty().not()
                && captcha.length == CAPTCHA_LENGTH
    }

    /**
     * Example: 10000000000 passes all three checks, 1000000000a fails isDigitsOnly, and an empty
     * string fails the first check.
     */
    fun isPhoneNumber() = phoneNum.isNullOrEmpty().not() && TextUtils.isDigitsOnly(phoneNum) && Pattern.matches(REGEX_MOBILE_EXACT, phoneNum)

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Done handler, throttled by ClickIntervalChecker. An invalid phone shows phoneErrorView and
     * stops. Otherwise it clears password focus, shows the loading dialog, and passes phone,
     * captcha and password to accountAPI.a with the callback below.
     */
    class DoneClickListener(
            private val rootView: View,
            private val fragment: FindPasswordFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            if (fragment.isPhoneNumber().not()) {
                rootView.findViewById<TextView>(R.id.phoneErrorView).visibility = View.VISIBLE
                return
            }
            rootView.findViewById<EditText>(R.id.pswdEditView).clearFocus()
            fragment.showLoadingDialog()
            fragment.accountAPI?.a(fragment.phoneNum, fragment.captcha, fragment.password, null, object : com.bytedance.sdk.account.g.b.a.d {
                // Casts the general response to d<g> and hands it to d below, which takes the
                // success path.
                override fun e(b: com.bytedance.sdk.account.api.a.b) {
                    d(b as d<g>)
                }

                override fun d(response: d<g>?) {
                    if (fragment.isViewValid.not()) {
                        return
                    }

                    fragment.dismissLoadingDialog()

                    n.a(fragment.activity, "密码已重置")
                    // After 1 second, and only while the view is valid and NewLoginActivity hosts
                    // the fragment, it passes phoneNum and response.k.e to onLoginSuccess when
                    // both k and e are non-null. It then reports a phone_password success and the
                    // login_find_password security scene.
                    Observable.timer(1000, TimeUnit.MILLISECONDS).ioToMainObservable().subscribe(Consumer {
                        if (!fragment.isViewValid) {
                            return@Consumer
                        }

                        if (fragment.activity is NewLoginActivity) {
                            if (response?.k != null && response.k.e != null) {
                                (fragment.activity as NewLoginActivity).onLoginSuccess(fragment.phoneNum, response.k.e)
                            }
                            (fragment.activity as NewLoginActivity).reportLoginResult(
                                    "phone_password", "success"
                            )
                            (fragment.activity as NewLoginActivity).reportSecurityScene("login_find_password")
                        }
                    })

                    // This success event is sent at once, before the delayed block above runs.
                    val info = HashMap<String, Any>()
                    info["position"] = "forget_password"
                    TeaEventSender.sendEvent("uc_set_password_success", info)
                }

                override fun a(response: d<g>?, error: Int) {
                    if (fragment.isViewValid.not()) {
                        return
                    }

                    fragment.dismissLoadingDialog()

                    // Example: an f of 1205 puts response.h under the captcha field and 1301 puts
                    // it under the password field. A null response or an empty h leaves both
                    // labels hidden.
                    if (response != null && !TextUtils.isEmpty(response.h)) {
                        // error codes 1201..1299 are shown on the captcha field
                        if (response.f in 1201..1299) {
                            rootView.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.captchaErrorView)?.text = response.h
                        } else {
                            rootView.findViewById<TextView>(R.id.pswdErrorView)?.visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.pswdErrorView)?.text = response.h
                        }
                    }

                    // Reported even when response is null; the code is then sent as the text
                    // "null" and the message as an empty string.
                    if (fragment.activity is NewLoginActivity) {
                        (fragment.activity as NewLoginActivity).reportLoginResult(
                                "phone_password",
                                "fail",
                                "${response?.f}",
                                response?.h ?: "")
                    }
                }

            })
        }
    }
}
