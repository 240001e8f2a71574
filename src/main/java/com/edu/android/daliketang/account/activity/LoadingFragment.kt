/*
 * Decides, while a loading view shows, whether the user goes to one-tap phone login or to captcha
 * login. initData runs a chain of checks in order: network connectivity, the configured
 * network-type mask, whether a login service is found, and that service's string matched against a
 * carrier mask. Any failed check goes straight to captcha login. When all checks pass, an
 * asynchronous callback either forwards the returned phone number to the one-tap screen or falls
 * back to captcha. Each outcome that navigates first reports the chosen method through
 * loginSceneEvent.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.navigation.Navigation

import com.bytedance.common.utility.Logger
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.network.NetworkMonitor
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.account.AccountSettings
import com.edu.android.daliketang.account.R
import com.edu.android.settings.SettingsManager
import com.edu.android.widget.LoadingView

import kotlinx.android.synthetic.main.account_loading_fragment.*

class LoadingFragment : BaseFragment() {

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!NetworkMonitor.isConnected()) {
            Logger.d("OneKeyLogin", "网络不可用，直接跳过一键登录")
            loginSceneEvent(false)
            // Without a connection the settings are never read, and the flow goes straight to
            // captcha login.
            Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
        } else {
            //网络可用，开始读配置
            val self = SettingsManager.getService(AccountSettings::class.java).getEvAccountSettings()
            val evNetTypes = self.netType
            val isWifi = NetworkMonitor.getNetworkType().isWifi()
            // 1 = Wi-Fi, 2 = cellular
            val isTriggerOnekeyLogin = if (isWifi) 1 else 2
            // This parses as (isTriggerOnekeyLogin and evNetTypes) != 0, because infix and binds
            // tighter than !=. For example, netType 3 on Wi-Fi gives 1 and 3 = 1, which is valid,
            // while netType 1 on cellular gives 2 and 1 = 0, so one-tap is skipped. A netType of 0
            // turns it off on every network.
            val isTypeValid = evNetTypes != 0 && isTriggerOnekeyLogin and evNetTypes != 0
            if (!isTypeValid) {
                Logger.d("OneKeyLogin", "网络状态和一键登录支持的网络状态不匹配，支持的网络为：$evNetTypes，跳过一键登录")
                loginSceneEvent(false)
                Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
            } else {
                //网络校验通过，开始校验运营商
                val onekeyLoginService = com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.d::class.java)
                // A null service lookup ends the flow at captcha login before any carrier check is
                // made.
                if (onekeyLoginService == null) {
                    Logger.d("OneKeyLogin", "onekeyLoginService is null， 跳过一键登录")
                    loginSceneEvent(false)
                    Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
                } else {
                    //SDK 可用
                    val evCarriers = self.carrier
                    // Carrier bit flags: telecom = 1, unicom = 2, mobile = 4
                    val hasCarrier = when (onekeyLoginService.a()) {
                        "telecom" -> 1
                        "unicom" -> 2
                        "mobile" -> 4
                        else -> 0
                    }
                    // This is the same mask test as for network type. Carrier mask 5 with a
                    // "unicom" result (2) gives 2 and 5 = 0, which falls back to captcha. Any
                    // string not listed maps to 0 and can never pass.
                    val isCarrierValid = (evCarriers != 0 && hasCarrier and evCarriers != 0)
                    if (!isCarrierValid) {
                        Logger.d("OneKeyLogin", "当前运营商和一键登录支持的运营商不匹配，支持的运营商为：$evCarriers，跳过一键登录")
                        loginSceneEvent(false)
                        Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
                    } else {
                        // The listener is invoked later, so both overrides below may run after the
                        // user has already left this screen.
                        onekeyLoginService.a(object : com.bytedance.sdk.account.platform.a.a_2 {
                            override fun a(bundle: Bundle) {
                                // Returning early skips both the event and the navigation once the
                                // fragment's view is no longer valid, since navigation looks up
                                // the controller from jumpView.
                                if (!isViewValid()) {
                                    return
                                }

                                val phone = bundle.getString("security_phone")

                                Logger.d("OneKeyLogin", "运营商取号成功：$phone  NetType: ${bundle.getString("net_type")}")

                                // An empty or null phone in the success bundle is treated like a
                                // failure and routes to captcha login.
                                if (!TextUtils.isEmpty(phone)) {
                                    loginSceneEvent(true)
                                    Navigation.findNavController(jumpView).navigate(R.id.action_to_onekey_login, Bundle().apply {
                                        // phone is known to be non-empty here, so the elvis only
                                        // satisfies the nullable type returned by getString.
                                        putString("argOnekeyPhone", phone ?: "")
                                    })
                                } else {
                                    loginSceneEvent(false)
                                    Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
                                }
                            }

                            override fun c(msg: com.bytedance.sdk.account.platform.a.b) {
                                if (!isViewValid()) {
                                    return
                                }

                                val errorMsg = msg.c!!

                                Logger.d("OneKeyLogin", "运营商取号失败：$errorMsg")
                                loginSceneEvent(false)
                                //查询失败，直接提示使用验证码登录
                                Navigation.findNavController(jumpView).navigate(R.id.action_to_captcha_login)
                            }
                        })
                    }
                }
            }
        }
    }

    // Sends one uc_login_notify event. Its login_suggest_method is carrier_one_click for the
    // one-tap route and phone_sms for every captcha route.
    private fun loginSceneEvent(isOnekey: Boolean) {
        val bundle = hashMapOf<String, Any?>()
        bundle["login_suggest_method"] = if (isOnekey) "carrier_one_click" else "phone_sms"
        TeaEventSender.sendEvent("uc_login_notify", bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.account_loading_fragment, container, false)
        // The loading indicator stays visible from creation until the view is destroyed, covering
        // the checks run in initData.
        view.findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.closeImage).setOnClickListener {
            // Closing finishes the host activity rather than popping this fragment, and does
            // nothing once the fragment is detached and activity is null.
            activity?.finish()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. call does nothing if the synthetic lookup yields null.
        loadingView?.visibility = View.GONE
    }
}
