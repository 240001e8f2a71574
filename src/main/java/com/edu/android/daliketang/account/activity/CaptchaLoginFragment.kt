/*
 * Runs a phone-number entry screen for captcha login, where every listener reads or writes the
 * shared mutable phoneNum field. onCreateView wires the click, text and focus listeners.
 * Afterwards initData disables the request button, prefills the number from the arguments or from
 * AccountDepend, and focuses the field with the keyboard shown. Because the prefill goes through
 * setText, the text watcher runs and sets phoneNum, the delete icon and the button state. Tapping
 * the request button checks the policy checkbox first, then the number format, and navigates with
 * phoneNum in a Bundle under "argPhoneNum".
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.edu.android.daliketang.account.view.AccountPolicyView
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import java.util.regex.Pattern

class CaptchaLoginFragment : BaseFragment() {

    companion object {
        /**
         * isPhoneNumber matches this pattern against the whole string. PHONE_LENGTH is the same
         * length and is used only to enable the request button while typing.
         */
        const val REGEX_MOBILE_EXACT = "1[0-9]{10}"
        const val PHONE_LENGTH = 11
    }

    /**
     * Mirrors the phone field's text. The text watcher and initData write it; both navigation
     * clicks and isPhoneNumber read it.
     */
    var phoneNum: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        // The button is disabled before the prefill, so the text watcher fired by setText can
        // re-enable it when the prefilled number has 11 characters.
        view!!.findViewById<TextView>(R.id.requireCaptchaView).isEnabled = false
        // A non-empty argument wins. The AccountDepend fallback is consulted only when the
        // argument is missing or empty.
        phoneNum = arguments?.getString("argPhoneNum") ?: ""
        if (phoneNum.length > 0) {
            view!!.findViewById<EditText>(R.id.phoneEditView).setText(phoneNum)
            view!!.findViewById<EditText>(R.id.phoneEditView).setSelection(phoneNum.length)
        } else {
            val depend = ModuleLocator.getInstance(AccountDepend::class.java)
            if (depend != null && !TextUtils.isEmpty(depend.originPhone)) {
                phoneNum = depend.originPhone
                view!!.findViewById<EditText>(R.id.phoneEditView).setText(phoneNum)
                view!!.findViewById<EditText>(R.id.phoneEditView).setSelection(phoneNum.length)
            }
        }
        view!!.findViewById<EditText>(R.id.phoneEditView).requestFocus()
        // view!! throws if the fragment's view has not been created yet, so this must run after
        // onCreateView.
        KeyboardUtils2.showKeyboard(activity, view!!.findViewById(R.id.phoneEditView))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.account_captcha_login,
            container,
            false
        )
        view.findViewById<AccountPolicyView>(R.id.accountPolicyView).setMethod("auth_code")
        view.findViewById<TextView>(R.id.pswdLoginView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Each click handler returns early while ClickIntervalChecker reports that the
                    // interval has not elapsed, which drops repeated taps.
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    val bundle = Bundle()
                    // Forwards the current number under the same "argPhoneNum" key that initData
                    // reads.
                    bundle.putString("argPhoneNum", phoneNum)
                    Navigation.findNavController(v)
                        .navigate(R.id.action_to_password, bundle)
                }
            })
        view.findViewById<TextView>(R.id.requireCaptchaView)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    // The agreement check runs first, so an unchecked policy reports
                    // "fail_agreement" even when the number is also invalid. The format check runs
                    // only once the policy is selected.
                    if (!view.findViewById<AccountPolicyView>(R.id.accountPolicyView).isSelected) {
                        view.findViewById<AccountPolicyView>(R.id.accountPolicyView)?.openPolicy()
                        ToastUtils.showToast(activity, "请勾选同意下方协议")
                        AgreementTracker.reportVerificationCodeClick(
                            "fail_agreement",
                            false
                        )
                    } else if (isPhoneNumber()) {
                        AgreementTracker.reportVerificationCodeClick(
                            "success",
                            true
                        )

                        val bundle = Bundle()
                        bundle.putString("argPhoneNum", phoneNum)
                        Navigation.findNavController(v)
                            .navigate(R.id.action_to_enter_captcha, bundle)
                    } else {
                        // This branch is reached when the button is enabled (11 characters) but
                        // the format check fails. For example, "21234567890" has 11 digits but
                        // does not start with 1. The error text stays visible until the next edit
                        // or until the field gains focus.
                        AgreementTracker.reportVerificationCodeClick(
                            "fail_phone",
                            true
                        )
                        view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.VISIBLE
                    }
                }
            })
        view.findViewById<ImageView>(R.id.closeImage).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                activity?.finish()
            }
        })

        // 用户协议
        view.findViewById<TextView>(R.id.userProtocolView)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    (activity as? NewLoginActivity)?.openUserAgreement()
                }

            })

        // 隐私政策
        view.findViewById<TextView>(R.id.privacyView)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    (activity as? NewLoginActivity)?.openPrivacyPolicy()
                }

            })

        view.findViewById<EditText>(R.id.phoneEditView)
            .addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Runs on every edit, including the setText calls from initData and the delete
                    // icon, so phoneNum always follows the field.
                    phoneNum = s.toString()
                    view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.GONE
                    var length = 0
                    if (!TextUtils.isEmpty(s)) {
                        length = s.toString().length
                        view.findViewById<ImageView>(R.id.editDelView).visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageView>(R.id.editDelView).visibility = View.GONE
                    }
                    // Enabling depends on length alone, so "abcdefghijk" also enables the button.
                    // The real format check happens only on click, through isPhoneNumber.
                    view.findViewById<TextView>(R.id.requireCaptchaView).isEnabled =
                        length == PHONE_LENGTH
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        view.findViewById<EditText>(R.id.phoneEditView)
            .onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view.findViewById<ImageView>(R.id.editDelView).visibility =
                        if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.phoneEditView).text)) View.GONE else View.VISIBLE
                    view.findViewById<TextView>(R.id.phoneErrorView).visibility = View.GONE
                } else {
                    view.findViewById<ImageView>(R.id.editDelView).visibility = View.GONE
                }
            }
        view.findViewById<ImageView>(R.id.editDelView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing through setText fires the watcher, which empties phoneNum, hides the
                // icon and disables the button.
                view.findViewById<EditText>(R.id.phoneEditView).setText("")
            }
        })
        return view
    }

    /**
     * Pattern.matches requires the whole string to match, so only exactly 11 digits starting with
     * 1 pass. An empty phoneNum short-circuits to false before the regex runs.
     */
    private fun isPhoneNumber(): Boolean {
        return !TextUtils.isEmpty(phoneNum) && TextUtils.isDigitsOnly(phoneNum) && Pattern.matches(
            REGEX_MOBILE_EXACT,
            phoneNum
        )
    }

    /**
     * Nothing is set up here, because onCreateView and initData do all the view setup.
     */
    override fun initView() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
