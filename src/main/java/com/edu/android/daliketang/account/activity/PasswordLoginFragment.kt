/*
 * Shows the phone-and-password login screen and submits the login. onCreateView inflates the
 * layout and attaches listener classes that each get the root view. The text watchers copy the
 * input into phoneNum and password and call updateLoginBtn. The login button goes through
 * AgreementLoginClickListener to passwordLogin. That method calls accountAPI with the stored
 * fields and handles the callback: it reports the result, shows any error text, and branches on a
 * few error codes.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.d.e
import com.bytedance.sdk.account.g.a.i
import com.bytedance.sdk.account.g.b.a.g
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.edu.android.daliketang.account.tracking.CoolingOffJumper
import com.edu.android.daliketang.account.tracking.LoginLogger
import com.edu.android.daliketang.account.view.AccountPolicyView
import com.edu.android.utils.ActivityUtils
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.KeyboardUtils2
import org.json.JSONObject
import java.util.HashMap

class PasswordLoginFragment : BaseFragment() {

  companion object {
    const val REGEX_MOBILE_EXACT = "1[0-9]{10}"
    /**
     * Minimum password length, counted on the password field's text, that updateLoginBtn needs
     * before it enables login.
     */
    const val PASSWORD_MIN_LENGTH = 8
    /**
     * Exact phone length. It is used for prefilling, for the automatic jump to the password field
     * and for enabling login.
     */
    const val PHONE_LENGTH = 11
  }

  private var accountAPI: f? = null
  /**
   * Written only by the text watchers on every keystroke. Read by passwordLogin, updateLoginBtn
   * and the "argPhoneNum" bundles passed to other screens.
   */
  internal var phoneNum = ""
  internal var password = ""

  /**
   * Uses requireView, so the view from onCreateView must already exist when this runs.
   */
  override fun initData(savedInstanceState: Bundle?) {
    accountAPI = e.b(context)
    // Starts disabled. Only updateLoginBtn, driven by the watchers, enables it again.
    requireView().findViewById<TextView>(R.id.loginView).isEnabled = false
    phoneNum = arguments?.getString("argPhoneNum") ?: ""
    // For example, "13812345678" (11 chars) fills the phone field and focuses the password field.
    // "138" fills the field with the cursor at its end and keeps focus on the phone field. An
    // empty value just focuses the phone field.
    if (!TextUtils.isEmpty(phoneNum)
        && phoneNum.length == PHONE_LENGTH) {
      // setText fires PasswordLoginPhoneTextWatcher, which updates phoneNum and already moves focus to the
      // password field.
      requireView().findViewById<EditText>(R.id.phoneEditView).setText(phoneNum)
      // The watcher fired by setText just made this icon visible because the text is non-empty, so
      // it is hidden again here.
      requireView().findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.GONE
      requireView().findViewById<EditText>(R.id.pswdEditView).requestFocus()
      KeyboardUtils2.showKeyboard(activity, requireView().findViewById(R.id.pswdEditView))
    } else {
      // setText here also runs PasswordLoginPhoneTextWatcher. No focus jump happens, because the
      // length is not 11.
      if (phoneNum.isNotEmpty()) {
        requireView().findViewById<EditText>(R.id.phoneEditView).setText(phoneNum)
        requireView().findViewById<EditText>(R.id.phoneEditView).setSelection(phoneNum.length)
      }
      requireView().findViewById<EditText>(R.id.phoneEditView).requestFocus()
      KeyboardUtils2.showKeyboard(activity, requireView().findViewById(R.id.phoneEditView))
    }
  }

  override fun initView() {
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.account_password_login, container, false)

    // Tags the policy view with the same method string, "password", that
    // AgreementLoginClickListener reports.
    view.findViewById<AccountPolicyView>(R.id.accountPolicyView).method = "password"

    view.findViewById<TextView>(R.id.captchaLoginView).setOnClickListener {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      // Passes the phone number typed so far under the same "argPhoneNum" key that initData reads.
      val bundle = Bundle()
      bundle.putString("argPhoneNum", phoneNum)
      Navigation.findNavController(it).navigate(R.id.action_to_captcha, bundle)
    }

    view.findViewById<ImageView>(R.id.closeImage).setOnClickListener {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      activity?.finish()
    }

    view.findViewById<TextView>(R.id.userProtocolView).setOnClickListener {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      // Outside NewLoginActivity this tap does nothing. The same holds for the privacy link below.
      if (activity is NewLoginActivity) {
        (activity as NewLoginActivity).openUserAgreement()
      }
    }

    view.findViewById<TextView>(R.id.privacyView).setOnClickListener {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      if (activity is NewLoginActivity) {
        (activity as NewLoginActivity).openPrivacyPolicy()
      }
    }

    view.findViewById<ImageView>(R.id.pswdVisibilityView).setOnClickListener(
      PasswordVisibilityClickListener(
        view
      )
    )

    // Password watcher and focus listener both share the root view. They toggle the password clear
    // icon and errorView.
    view.findViewById<EditText>(R.id.pswdEditView).addTextChangedListener(
      PasswordLoginTextWatcher(
        view,
        this
      )
    )

    view.findViewById<EditText>(R.id.pswdEditView).onFocusChangeListener = PasswordFocusChangeListener(
      view
    )

    view.findViewById<ImageView>(R.id.pswdEditDelView).setOnClickListener(
      PasswordClearClickListener(
        view
      )
    )

    view.findViewById<EditText>(R.id.phoneEditView).addTextChangedListener(
      PasswordLoginPhoneTextWatcher(
        view,
        this
      )
    )

    view.findViewById<EditText>(R.id.phoneEditView).onFocusChangeListener = PhoneFocusChangeListener(
      view
    )

    view.findViewById<ImageView>(R.id.phoneEditDelView).setOnClickListener(
      PhoneClearClickListener(
        view
      )
    )

    view.findViewById<TextView>(R.id.findPswdView).setOnClickListener {
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      val bundle = Bundle()
      bundle.putString("argPhoneNum", phoneNum)
      Navigation.findNavController(it).navigate(R.id.action_to_find_password, bundle)
      TeaEventSender.sendEvent("uc_forget_password_click")
    }

    // The agreement check in AgreementLoginClickListener runs first. passwordLogin is reached only
    // when the policy is ticked.
    view.findViewById<TextView>(R.id.loginView).setOnClickListener(AgreementLoginClickListener(view, this))
    return view
  }

  /**
   * Without a network, this reports "fail" and returns before the loading dialog is shown or any
   * event is sent.
   */
  internal fun passwordLogin() {
    if (!NetHelper.checkNetwork(true)) {
      AgreementTracker.reportLoginClick("password", "fail", true)
      return
    }
    val params = HashMap<String, Any>()
    params["login_method"] = "phone_password"
    TeaEventSender.sendEvent("uc_login_submit", params)
    showLoadingDialog()
    // Taken when the request is sent, so a failure logs the whole request's duration.
    val startTime = SystemClock.uptimeMillis()
    // Both callback overrides first check isViewValid. d dismisses the dialog and reports success.
    // a gets errCode and handles the failure paths.
    accountAPI?.a(phoneNum, password, null, object : g {
      override fun d(d: com.bytedance.sdk.account.api.a.d<i>?) {
        // Once the view is no longer valid, all UI work and reporting is skipped, including
        // dismissing the dialog.
        if (!isViewValid()) {
          return
        }
        dismissLoadingDialog()
        AgreementTracker.reportLoginClick("password", "success", true)

        // onLoginSuccess runs only when d.k casts to i and its u is non-null. The two report calls
        // below run either way.
        if (activity is NewLoginActivity) {
          (d?.k as? i)?.u?.let {
            (activity as NewLoginActivity).onLoginSuccess(phoneNum, it)
          }
          (activity as NewLoginActivity).reportLoginResult("phone_password", "success")
          (activity as NewLoginActivity).reportSecurityScene(scene = "login_password")
        }
      }

      override fun a(d: com.bytedance.sdk.account.api.a.d<i>?, errCode: Int) {
        if (!isViewValid()) {
          return
        }
        dismissLoadingDialog()
        // 1009: wrong password
        if (errCode == 1009) {
          AgreementTracker.reportLoginClick(
            "password", "fail_password", true)
        } else {
          AgreementTracker.reportLoginClick("password", "fail", true)
        }
        // When h is non-empty, it is shown in errorView. Otherwise errorView keeps its state. The
        // watchers and focus listeners hide it on the next edit or focus gain.
        val accessTokenBeanMessage = (d?.k as? i)
        if (accessTokenBeanMessage != null && !TextUtils.isEmpty(accessTokenBeanMessage.h)) {
          view?.findViewById<TextView>(R.id.errorView)?.visibility = View.VISIBLE
          view?.findViewById<TextView>(R.id.errorView)?.text = accessTokenBeanMessage.h
        }
        if (activity is NewLoginActivity) {
          (activity as NewLoginActivity).reportLoginResult(
            "phone_password", "fail", d?.f.toString(), d?.h ?: "")
          // Duration is measured from the send. Sent at uptime 10000 and failed at 10350, this
          // logs 350.
          LoginLogger.logUserLogin(1, SystemClock.uptimeMillis() - startTime,
            JSONObject(), d?.h ?: "", errCode)
        }
        // Codes not listed here get only the reporting and error text above.
        when (errCode) {
          // In NewLoginActivity this shows the multi-device logout dialog. In any other host it
          // starts the main tab at index 0.
          2051 -> {
            if (activity is NewLoginActivity) {
              (activity as NewLoginActivity).showMultiDeviceLogoutDialog(context)
            } else {
              ActivityUtils.startMainTab(context, 0)
            }
          }
          1075 -> {
            // Reads data.token from k. It is null if k or "data" is missing, and optString gives
            // an empty string if "token" is absent.
            val tmpToken = accessTokenBeanMessage?.k?.optJSONObject("data")?.optString("token")
            CoolingOffJumper.navigateToCoolingOff(activity, tmpToken)
          }
        }
      }
    })
  }

  /**
   * Enables login only when all three hold. Phone "13812345678" with the 8-char password
   * "abc12345" enables it; a 7-char password or a 10-digit phone disables it. The phone is checked
   * by length only.
   */
  internal fun updateLoginBtn() {
    requireView().findViewById<TextView>(R.id.loginView).isEnabled = !TextUtils.isEmpty(password)
        && requireView().findViewById<EditText>(
        R.id.pswdEditView).text.length >= PASSWORD_MIN_LENGTH
        && !TextUtils.isEmpty(phoneNum) && phoneNum.length == PHONE_LENGTH
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
