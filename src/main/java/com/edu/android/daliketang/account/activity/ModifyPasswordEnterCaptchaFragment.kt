/*
 * Runs the second step of changing a password. It requests an SMS code for the signed-in user,
 * runs a 60-second resend countdown, and submits the entered code together with the new password
 * passed in through the fragment arguments. initData loads the account API and the password, then
 * calls sendCaptcha. The code callback either shows an error, or focuses the input, opens the
 * keyboard and starts the countdown. Done stays disabled until the input holds exactly
 * CAPTCHA_LENGTH characters, and PasswordSetCallback handles the submit result. Each method except
 * the empty initView first asks PatchProxy whether the call is handled and, if so, returns without
 * running its body.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import com.bytedance.common.utility.n
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.g.a.h
import com.bytedance.sdk.account.g.b.a.b
import com.bytedance.sdk.account.g.b.a.e
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ModifyPasswordEnterCaptchaFragment : BaseFragment() {

    /**
     * Set in initData from the fragment context and null before that. Every call on it uses a safe
     * call.
     */
    private var accountAPI: f? = null

    /**
     * Holds the latest countdown so onDestroy can cancel it. It is replaced each time
     * startCountDown runs.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Taken from the "argPassword" argument, or empty when that argument is absent. It is sent
     * unchanged with the code on confirm.
     */
    private var password = ""

    private var resendCode = false

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 2865).isSupported) {
            return
        }
        accountAPI = com.bytedance.sdk.account.d.e.b(context)
        // Done starts disabled. Only CaptchaTextWatcher enables it, once the input reaches
        // CAPTCHA_LENGTH characters.
        requireView().findViewById<TextView>(R.id.doneView).isEnabled = false
        password = arguments?.getString("argPassword") ?: ""
        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        // The phone is shown only when AccountDepend is located and its phone is non-empty;
        // otherwise the layout's own text stays.
        if (accountDepend != null && !TextUtils.isEmpty(accountDepend.userPhone)) {
            requireView().findViewById<TextView>(R.id.userPhoneNumView).text = accountDepend.userPhone
        }
        // The first code is requested as soon as data loads, with no tap needed.
        sendCaptcha()
    }

    /**
     * Callback for code sending: a shows the error text, and d readies the input and starts the
     * countdown. Both dismiss the loading dialog opened by sendCaptcha.
     */
    private val captchaCallback = object : e() {
        override fun a(response: d<h>, errorCode: Int) {
            if (PatchProxy.proxy(arrayOf(response, errorCode), this, changeQuickRedirect, false, 2877).isSupported) {
                return
            }
            // Skips all UI work when isViewValid is false, since the response arrives
            // asynchronously.
            if (!isViewValid) {
                return
            }
            dismissLoadingDialog()
            view?.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE
            // Code 1206 gets a fixed message. Any other code shows the text at response.k?.h, or a
            // fixed fallback when that is null.
            if (errorCode == 1206) {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.text = "验证码发送太频繁，请稍后再试"
            } else {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.text = response.k?.h ?: "请重试"
            }
        }

        override fun d(response: d<h>) {
            if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 2876).isSupported) {
                return
            }
            if (!isViewValid) {
                return
            }
            dismissLoadingDialog()
            val captchaView = view?.findViewById<EditText>(R.id.captchaEditView)
            captchaView?.requestFocus()
            // The keyboard opens 50 ms after focus is requested, delivered on the main thread via
            // ioToMainObservable, rather than immediately after requestFocus. The view is looked
            // up again at that moment, so if it is gone, showKeyboard receives null.
            Observable.timer(50, TimeUnit.MILLISECONDS).ioToMainObservable().subscribe(object : Consumer<Long?> {
                override fun accept(aLong: Long?) {
                    if (PatchProxy.proxy(arrayOf(aLong), this, changeQuickRedirect, false, 2878).isSupported) {
                        return
                    }
                    KeyboardUtils2.showKeyboard(activity, view?.findViewById<EditText>(R.id.captchaEditView))
                }
            })
            // The countdown starts only after a successful send, so a failed send leaves the retry
            // view as it was.
            startCountDown()
        }
    }

    /**
     * Shows the loading dialog and logs uc_send_sms with send_reason change_code. It then requests
     * a code with an empty first argument, null, the number 13 and captchaCallback. The dialog is
     * dismissed in either callback method.
     */
    private fun sendCaptcha() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2866).isSupported) {
            return
        }
        showLoadingDialog()
        val map = HashMap<String, Any>()
        map["send_reason"] = "change_code"
        TeaEventSender.sendEvent("uc_send_sms", map)
        accountAPI?.a("", null, 13, captchaCallback)
    }

    /**
     * Builds a 60 000 ms timer ticking every 1000 ms. Each tick disables the retry view and shows
     * the remaining seconds; on finish the view is re-enabled with the retry text.
     */
    fun startCountDown() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2867).isSupported) {
            return
        }
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onFinish() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2892).isSupported) {
                    return
                }
                if (!isViewValid) {
                    return
                }
                view?.findViewById<TextView>(R.id.captchaRetryView)?.let {
                    it.isEnabled = true
                    it.setTextColor(ContextCompat.getColor(context!!, R.color.font_color_f1))
                    it.text = getString(R.string.account_retry_captcha)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (PatchProxy.proxy(arrayOf(millisUntilFinished), this, changeQuickRedirect, false, 2891).isSupported) {
                    return
                }
                if (!isViewValid) {
                    return
                }
                view?.findViewById<TextView>(R.id.captchaRetryView)?.let {
                    it.isEnabled = false
                    it.setTextColor(ContextCompat.getColor(activity!!, R.color.font_color_f3))
                    // Integer division floors the value, so a tick with 59 400 ms left shows 59,
                    // and one with 999 ms left shows 0.
                    val second = millisUntilFinished / 1000L
                    it.text = String.format(getString(R.string.account_retry_captcha_timer), second)
                }
            }
        }
        countDownTimer?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When PatchProxy handles the call, its result is returned as the view instead of
        // inflating the layout.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 2868)
        if (result.isSupported) {
            return result.result as View?
        }
        var view = inflater.inflate(R.layout.account_modify_enter_captcha, container, false)
        // Listeners get the freshly inflated root, because requireView() cannot return it until
        // onCreateView has returned.
        view.findViewById<TextView>(R.id.doneView).setOnClickListener(ConfirmClickListener(view))
        view.findViewById<ImageView>(R.id.backImage).setOnClickListener(BackClickListener.instance)
        view.findViewById<TextView>(R.id.captchaRetryView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2883).isSupported) {
                    return
                }
                // Taps are ignored until ClickIntervalChecker reports the interval elapsed. During
                // the countdown the retry view is also disabled by onTick.
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                resendCode = true
                sendCaptcha()
            }
        })
        view.findViewById<EditText>(R.id.captchaEditView).addTextChangedListener(CaptchaTextWatcher(view))
        view.findViewById<EditText>(R.id.captchaEditView).onFocusChangeListener = CaptchaFocusListener(view)
        view.findViewById<ImageView>(R.id.captchaEditDelView).setOnClickListener(ClearInputClickListener(view))
        view.findViewById<TextView>(R.id.userServiceView).setOnClickListener(CustomerServiceClickListener(view))
        return view
    }


    /**
     * Reads the input text at click time from the root captured at inflation. It sends that text
     * and the stored password through accountAPI with changePasswordCallback.
     */
    inner class ConfirmClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2882).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) return
            showLoadingDialog()
            accountAPI?.a(rootView.findViewById<EditText>(R.id.captchaEditView).text.toString(), password, null, changePasswordCallback)
        }
    }

    /**
     * Handles the password-change result. On failure the message is shown only when it is non-null
     * and non-empty, so a failure without text just dismisses the dialog.
     */
    inner class PasswordSetCallback : b() {
        override fun a(response: d<com.bytedance.sdk.account.g.a.b>?, errorCode: Int) {
            if (PatchProxy.proxy(arrayOf(response, errorCode), this, changeQuickRedirect, false, 2880).isSupported) {
                return
            }
            if (!isViewValid) {
                return
            }
            dismissLoadingDialog()
            val errorMessage = response?.k?.h
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                view?.findViewById<TextView>(R.id.captchaErrorView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.captchaErrorView)?.text = errorMessage
            }
        }

        override fun d(response: d<com.bytedance.sdk.account.g.a.b>?) {
            if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 2879).isSupported) {
                return
            }
            if (!isViewValid) {
                return
            }
            dismissLoadingDialog()
            n.a(activity, "新密码已设置成功")

            // 更新已经设置密码的状态缓存
            val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
            accountDepend?.userPasswordSet()

            // The activity closes 1000 ms after success rather than at once, while the success
            // event below is sent immediately.
            Observable.timer(1000, TimeUnit.MILLISECONDS).ioToMainObservable().subscribe(FinishDelayConsumer<Long>())
            val map = HashMap<String, Any>()
            map.put("position", "personal_center")
            TeaEventSender.sendEvent("uc_set_password_success", map)
        }

        /**
         * Ignores the timer value and finishes the hosting activity only if activity is non-null
         * at that moment.
         */
        inner class FinishDelayConsumer<T> : Consumer<T> {

            override fun accept(t: T?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 2881).isSupported) {
                    return
                }
                activity?.finish()
            }
        }
    }

    /**
     * Created after the inner class is declared, as a single instance reused for every confirm
     * click.
     */
    private val changePasswordCallback = PasswordSetCallback()

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2875).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * The timer is cancelled here rather than in onDestroyView, so ticks can still fire between
     * the two. The isViewValid checks in onTick and onFinish cover that window.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 2869).isSupported) {
            return
        }
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * A stateless singleton shared by every inflation. It navigates up through the nav controller
     * found from the clicked view.
     */
    class BackClickListener private constructor() : View.OnClickListener {
        companion object {
            val instance = BackClickListener()
        }

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2884).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) return
            Navigation.findNavController(v).navigateUp()
        }
    }

    /**
     * Logs uc_contact_customer_service before looking up MineDepend, so the event is sent even
     * when no MineDepend is found.
     */
    class CustomerServiceClickListener(private val rootView: View) : View.OnClickListener {

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2890).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) return
            TeaEventSender.sendEvent("uc_contact_customer_service")
            val mineDepend = ModuleLocator.getInstance(MineDepend::class.java)
            mineDepend?.gotoCustomerService(rootView.context)
        }
    }

    /**
     * While the input is focused, the clear icon shows only for non-empty input and the error text
     * is hidden. Losing focus always hides the clear icon.
     */
    class CaptchaFocusListener(private val rootView: View) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (PatchProxy.proxy(arrayOf(v, hasFocus), this, changeQuickRedirect, false, 2888).isSupported) {
                return
            }
            if (hasFocus) {
                rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility =
                        if (TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.captchaEditView).text)) View.GONE else View.VISIBLE
                rootView.findViewById<TextView>(R.id.captchaErrorView).visibility = View.GONE
            } else {
                rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.GONE
            }
        }
    }

    /**
     * Setting empty text fires CaptchaTextWatcher, which then hides the clear icon and disables
     * done.
     */
    class ClearInputClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 2889).isSupported) {
                return
            }
            rootView.findViewById<EditText>(R.id.captchaEditView).setText("")
        }
    }

    class CaptchaTextWatcher(private val rootView: View) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 2887).isSupported) {
                return
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, count, after), this, changeQuickRedirect, false, 2885).isSupported) {
                return
            }
        }

        /**
         * Every edit hides the error text. Done is enabled only when the length equals
         * CAPTCHA_LENGTH: "123" (3) disables it, "1234" (4) enables it, and "12345" (5) disables
         * it again.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (PatchProxy.proxy(arrayOf(s, start, before, count), this, changeQuickRedirect, false, 2886).isSupported) {
                return
            }
            rootView.findViewById<TextView>(R.id.captchaErrorView).visibility = View.GONE
            val captchaLength = if (TextUtils.isEmpty(s)) {
                rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.GONE
                0
            } else {
                rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.VISIBLE
                s.toString().length
            }

            rootView.findViewById<TextView>(R.id.doneView).isEnabled = captchaLength == CAPTCHA_LENGTH
        }
    }

    companion object {
        /**
         * The exact input length required to enable the done view.
         */
        const val CAPTCHA_LENGTH = 4
        /**
         * Starts null and is passed to every PatchProxy.proxy call in this file.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
