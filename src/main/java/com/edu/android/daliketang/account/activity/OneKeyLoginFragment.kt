/*
 * Presents a one-click carrier login screen: it shows the phone number passed in the fragment
 * arguments and, based on the carrier string from the login service, a provider label and a terms
 * link. Tapping the login button runs LoginClickListener. It first requires the policy checkbox to
 * be ticked, then shows a loading dialog and starts the service call. The success callback
 * forwards the result to NewLoginActivity. The failure callback either handles one of two specific
 * codes or moves to captcha login after a one-second delay. Each non-empty method first asks
 * PatchProxy and returns early when it reports isSupported.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import com.bytedance.common.utility.n
import com.bytedance.sdk.account.platform.a.f
import com.bytedance.sdk.account.platform.api.d
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.rxjava.ioToMainObservable
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.edu.android.daliketang.account.tracking.CoolingOffJumper
import com.edu.android.daliketang.account.tracking.LoginLogger
import com.edu.android.daliketang.account.view.AccountPolicyView
import com.edu.android.utils.ActivityUtils
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

class OneKeyLoginFragment : BaseFragment() {

    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mProtocolChooseView: View? = null

    /**
     * The PatchProxy result wins when supported; otherwise the lazy delegate below supplies one
     * instance, created on first access and reused for the fragment's lifetime.
     */
    private val onekeyLoginService: d
        get() = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3016).run { if (isSupported) result as d else onekeyLoginServiceDelegate.value }

    /**
     * Declaring this after the getter is fine, because the getter only reads it when called, never
     * during construction.
     */
    private val onekeyLoginServiceDelegate = lazy {
        PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3031).run { if (isSupported) result as d else com.bytedance.sdk.account.platform.a.c.a(d::class.java) }
    }

    override fun initView() {}

    /**
     * requireView() throws IllegalStateException if the view is not yet created, so this must run
     * after onCreateView has returned a view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3017).isSupported) {
            return
        }
        // A missing arguments bundle or key yields an empty string, which shows as a blank number.
        var phone = arguments?.getString("argOnekeyPhone") ?: ""
        val phoneView = requireView().findViewById<TextView>(R.id.phoneNumView)
        phoneView.text = phone
        val operationType = onekeyLoginService.a()
        // Only three carrier strings are recognised, and each branch fills the same two views with
        // its own label and terms title. Any other value, null included, leaves both views with
        // their layout defaults.
        when (operationType) {
            "unicom" -> {
                val supplierView = requireView().findViewById<TextView>(R.id.supplierView)
                supplierView.text = "认证服务由中国联通提供"
                val policyView = requireView().findViewById<AccountPolicyView>(R.id.account_policy_view)
                policyView.showOperators("《中国联通认证服务条款》", "unicom")
            }
            "mobile" -> {
                val supplierView = requireView().findViewById<TextView>(R.id.supplierView)
                supplierView.text = "认证服务由中国移动提供"
                val policyView = requireView().findViewById<AccountPolicyView>(R.id.account_policy_view)
                policyView.showOperators("《中国移动认证服务条款》", "mobile")
            }
            "telecom" -> {
                val supplierView = requireView().findViewById<TextView>(R.id.supplierView)
                supplierView.text = "认证服务由中国电信提供"
                val policyView = requireView().findViewById<AccountPolicyView>(R.id.account_policy_view)
                policyView.showOperators("《中国电信认证服务条款》", "telecom")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 3018).run { if (isSupported) return result as View }

        val view = inflater.inflate(R.layout.account_onekey_login, container, false)
        // The policy view is tagged with method "one_click" at inflation, before any click can
        // reach it.
        view.findViewById<AccountPolicyView>(R.id.account_policy_view).method = "one_click"
        // MoreClickListener is a single object shared by every fragment instance. It keeps no view
        // state and resolves the NavController from the tapped view each time.
        view.findViewById<TextView>(R.id.captchaLoginView).setOnClickListener(MoreClickListener)
        view.findViewById<ImageView>(R.id.closeImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3025).isSupported) {
                    return
                }
                // Taps that ClickIntervalChecker rejects do nothing, which throttles rapid
                // repeats.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                activity?.finish()
            }
        })

        // The listener holds both the root view and the fragment, so callbacks that arrive later
        // must check isViewValid before touching either.
        view.findViewById<TextView>(R.id.oneKeyLoginView).setOnClickListener(LoginClickListener(view, this))
        return view
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3024).isSupported) {
            return
        }
        super.onDestroyView()
    }

    object MoreClickListener : View.OnClickListener {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3030).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            TeaEventSender.sendEvent("uc_login_click_more")
            Navigation.findNavController(v).navigate(R.id.action_to_captcha)
        }
    }

    class LoginClickListener(private val clickView: View, private val fragment: OneKeyLoginFragment) : View.OnClickListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(v: View) {
            if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 3026).isSupported) {
                return
            }
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            val policyView = clickView.findViewById<AccountPolicyView>(R.id.account_policy_view)
            // With the agreement unticked, no login is attempted. The policy is opened, a prompt
            // string goes to n.a, and a "fail_agreement" click is reported with false.
            if (!policyView.isSelected) {
                val mProtocolView = clickView.findViewById<AccountPolicyView>(R.id.account_policy_view)
                mProtocolView?.openPolicy()
                n.a(fragment.activity, "请勾选同意下方协议")

                AgreementTracker.reportLoginClick("one_click", "fail_agreement", false)
                return
            }
            val params: MutableMap<String, Any> = HashMap()
            params["login_method"] = "carrier_one_click"
            TeaEventSender.sendEvent("uc_login_submit", params)

            // Both callbacks dismiss this dialog, but only after isViewValid passes; when the view
            // is gone they return without dismissing it.
            fragment.showLoadingDialog()
            // The outcome arrives through two overloads of a on the anonymous subclass: one
            // receives a result info object, the other a failure response.
            fragment.onekeyLoginService.b(object : com.bytedance.sdk.account.platform.c(BaseApplication.getInstance()) {
                override fun a(info: com.bytedance.sdk.account.api.d.c?) {
                    if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 3027).isSupported) {
                        return
                    }
                    if (!fragment.isViewValid()) {
                        return
                    }

                    AgreementTracker.reportLoginClick("one_click", "success", true)
                    fragment.dismissLoadingDialog()

                    // Only a NewLoginActivity host receives the entity and the result reports; any
                    // other host gets just the success click tracking and the dialog dismissal.
                    if (fragment.activity is NewLoginActivity) {
                        val newLoginActivity = fragment.activity as NewLoginActivity
                        // A null info or a null s skips setOnekeyLoginHistory and onLoginSuccess,
                        // but the success result is still reported.
                        if (info?.s != null) {
                            ModuleLocator.getInstance(AccountDepend::class.java)?.setOnekeyLoginHistory()
                            val entity = info.s
                            newLoginActivity.onLoginSuccess("", entity)
                        }

                        newLoginActivity.reportLoginResult("carrier_one_click", "success")
                        newLoginActivity.reportSecurityScene("login_onekey")
                    }
                }

                override fun a(response: com.bytedance.sdk.account.platform.a.b) {
                    if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 3028).isSupported) {
                        return
                    }
                    // The duration later passed to LoginLogger is measured from here, so it covers
                    // only this handler's own work.
                    var start = SystemClock.uptimeMillis()
                    if (!fragment.isViewValid()) {
                        return
                    }

                    AgreementTracker.reportLoginClick("one_click", "fail", true)
                    // A null b maps to -1 and falls through to the generic failure path. For
                    // example, b = "2051" parses to 2051 and takes the first branch.
                    var code = if (response.b != null) Integer.parseInt(response.b) else -1

                    fragment.dismissLoadingDialog()

                    // Code 2051 skips the failure prompt and the captcha redirect.
                    // NewLoginActivity shows its multi-device dialog, and any other host opens the
                    // main tab at index 0.
                    if (code == 2051) {
                        if (fragment.activity is NewLoginActivity) {
                            val newLoginActivity = fragment.activity as NewLoginActivity
                            newLoginActivity.showMultiDeviceLogoutDialog(clickView.context)
                        } else {
                            ActivityUtils.startMainTab(clickView.context, 0)
                        }

                        return
                    }

                    // Code 1075 always returns here, but only an f response leads to navigation.
                    // optString gives an empty string when "token" is absent, while a null i
                    // yields a null token.
                    if (code == 1075) {
                        if (response is f) {
                            var coolingOffToken = response.i?.optString("token")
                            CoolingOffJumper.navigateToCoolingOff(fragment.activity, coolingOffToken)
                        }
                        return
                    }

                    // Every other code, including -1, sends a prompt string to n.a and schedules
                    // the switch to captcha login.
                    n.a(fragment.activity, "授权失败，请尝试其他登录")

                    // The subscription is not stored. The isViewValid check on delivery is
                    // therefore what prevents navigation once the view is gone after the 1000 ms
                    // timer fires.
                    val observable: Observable<Long> = Observable.timer(1000, TimeUnit.MILLISECONDS)

                    observable.ioToMainObservable().subscribe(Consumer {
                        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 3029).isSupported) {
                            return@Consumer
                        }
                        if (fragment.isViewValid()) {

                            // Any view inside the fragment's layout resolves the same
                            // NavController; the captcha link is used here.
                            Navigation.findNavController(clickView.findViewById<TextView>(R.id.captchaLoginView))
                                    .navigate(R.id.action_to_captcha)
                        }
                    })

                    if (fragment.activity is NewLoginActivity) {
                        val newLoginActivity = fragment.activity as NewLoginActivity
                        // A null code or message is reported as an empty string, independent of
                        // the -1 used for branching above.
                        var errorCode = response.b ?: ""
                        var errorMessage = response.c ?: ""
                        newLoginActivity.reportLoginResult("carrier_one_click", "fail", errorCode, errorMessage)
                        // The elapsed time is measured from start, taken at callback entry, and
                        // the message again defaults to empty.
                        LoginLogger.logUserLogin(1, SystemClock.uptimeMillis() - start, JSONObject(), response.c
                                ?: "")
                    }
                }
            })
        }
    }
}
