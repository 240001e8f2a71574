/*
 * Runs the final screen of the phone change. initData reads the number and ticket from the
 * arguments, disables done, shows the number and calls sendCaptcha once; the retry link calls it
 * again. The done button sends the number, the typed code and the ticket in one changeMobile call.
 * Both requests use the same accountAPI and SCENE_CHANGE_PHONE. Their callback objects check
 * isViewValid before dismissing the loading dialog that the request opened. The clear icon, error
 * hiding, back and customer-service handling come from ModifyPasswordEnterCaptchaFragment's nested
 * listeners, attached to this view.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.n
import com.bytedance.sdk.account.api.a.d
import com.bytedance.sdk.account.api.b.a_2
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.g.a.h
import com.bytedance.sdk.account.g.b.a.e
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.account.AccountDependImpl
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker

/**
 * The last change-phone step: a code is sent to the new number that ModifyPhoneFragment passes ("argPhoneNum"), and
 * that code with the ticket of the old number's check ("ticket") binds the account to the new number.
 */
class ModifyPhoneEnterCaptchaFragment : BaseFragment() {

    /**
     * Stays null until initData sets it.
     */
    private var accountAPI: f? = null
    /**
     * orEmpty turns a missing argument into "" rather than null, so both requests always receive a
     * non-null string.
     */
    private var phoneNum = ""
    private var ticket = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.account_modify_enter_captcha, container, false)
        // The inflated view is passed along because bindPhone reads the typed code from its
        // captcha field.
        view.findViewById<TextView>(R.id.doneView).setOnClickListener { bindPhone(view) }
        view.findViewById<ImageView>(R.id.backImage).setOnClickListener(ModifyPasswordEnterCaptchaFragment.BackClickListener.instance)
        view.findViewById<TextView>(R.id.captchaRetryView).setOnClickListener {
            // Retry is throttled here; bindPhone throttles the done button itself.
            if (ClickIntervalChecker.isIntervalElapsed()) sendCaptcha()
        }
        view.findViewById<EditText>(R.id.captchaEditView).addTextChangedListener(ModifyPasswordEnterCaptchaFragment.CaptchaTextWatcher(view))
        view.findViewById<EditText>(R.id.captchaEditView).onFocusChangeListener = ModifyPasswordEnterCaptchaFragment.CaptchaFocusListener(view)
        view.findViewById<ImageView>(R.id.captchaEditDelView).setOnClickListener(ModifyPasswordEnterCaptchaFragment.ClearInputClickListener(view))
        view.findViewById<TextView>(R.id.userServiceView).setOnClickListener(ModifyPasswordEnterCaptchaFragment.CustomerServiceClickListener(view))
        return view
    }

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        accountAPI = com.bytedance.sdk.account.d.e.b(context)
        phoneNum = arguments?.getString("argPhoneNum").orEmpty()
        ticket = arguments?.getString("ticket").orEmpty()
        // Done starts disabled on every initData call, including a recreated fragment.
        requireView().findViewById<TextView>(R.id.doneView).isEnabled = false
        requireView().findViewById<TextView>(R.id.userPhoneNumView).text = phoneNum
        sendCaptcha()
    }

    private fun sendCaptcha() {
        showLoadingDialog()
        accountAPI?.a(phoneNum, SCENE_CHANGE_PHONE, captchaCallback)
    }

    private fun showError(message: String?) {
        view?.findViewById<TextView>(R.id.captchaErrorView)?.apply {
            visibility = View.VISIBLE
            // A null message falls back to the fixed text.
            text = message ?: "请重试"
        }
    }

    private val captchaCallback = object : e() {
        override fun d(response: d<h>) {
            // A response that arrives after the view is gone returns before touching the dialog or
            // any view.
            if (!isViewValid) return
            dismissLoadingDialog()
            n.a(activity, "验证码已发送")
            view?.findViewById<EditText>(R.id.captchaEditView)?.requestFocus()
        }

        override fun a(response: d<h>, errorCode: Int) {
            if (!isViewValid) return
            dismissLoadingDialog()
            // The shown text comes from a nested field of the response; if either level is null,
            // showError uses its fallback.
            showError(response.k?.h)
        }
    }

    private fun bindPhone(rootView: View) {
        // The throttle check comes before the loading dialog, so a rapid double tap sends one
        // request.
        if (!ClickIntervalChecker.isIntervalElapsed()) return
        showLoadingDialog()
        accountAPI?.changeMobile(phoneNum, rootView.findViewById<EditText>(R.id.captchaEditView).text.toString(), ticket,
            SCENE_CHANGE_PHONE, bindCallback)
    }

    /** On success the new number is kept as the user's (whole and masked) and the change-phone screen closes. */
    private val bindCallback = object : a_2<d<com.bytedance.sdk.account.j.a_2>>() {
        override fun e(response: d<com.bytedance.sdk.account.j.a_2>) {
            if (!isViewValid) return
            dismissLoadingDialog()
            val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
            // saveOriginPhone takes the number from the arguments, not any value from the
            // response.
            accountDepend?.saveOriginPhone(phoneNum)
            (accountDepend as? AccountDependImpl)?.saveUserPhone(response.k?.h ?: phoneNum)
            n.a(activity, "手机号已更换")
            // This closes the hosting activity, not just this fragment.
            activity?.finish()
        }

        override fun a(response: d<com.bytedance.sdk.account.j.a_2>, errorCode: Int) {
            if (!isViewValid) return
            dismissLoadingDialog()
            // This reads a different response field than captchaCallback's error path does.
            showError(response.h)
        }
    }

    companion object {
        /** the account service's scene of a code sent to bind a new number */
        const val SCENE_CHANGE_PHONE = 20
    }
}
