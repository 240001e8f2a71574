/*
 * Hosts the login screen: onCreate reads the enter_from extra, and onLoginSuccess stores the
 * session in user preferences, notifies the account module and requests user details.
 * handleUserInfo may then route to the set-name screen and set setNameNavigated. finish() reads
 * that flag to decide whether to open the pending to_page route itself, and it sets an activity
 * result for bd_auth callers. onDestroy calls setAgreementChecked(false, true) on the tracker, and
 * the remaining public methods log analytics events or open agreement pages.
 */
package com.edu.android.daliketang.account.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.bytedance.sdk.account.j.a_2
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.module.depend.AccountInfoResponse
import com.edu.android.common.utils.FragmentUtils
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.config.AppConstants
import com.edu.android.common.interceptor.ClassroomNameInterceptor
import com.edu.android.manager.pop.DialogPopFactory
import com.edu.android.daliketang.account.AccountDependImpl
import com.edu.android.daliketang.account.R
import com.edu.android.daliketang.account.tracking.AgreementTracker
import com.ss.android.common.applog.AppLog

import io.reactivex.disposables.Disposable

@RouteUri("//account/new_login", "//account/login")
class NewLoginActivity : BaseActivity() {

    /**
     * Stays empty when the intent or its enter_from extra is missing, and is later compared
     * against mine and bd_auth.
     */
    private var enterFrom = ""
    private var disposable: Disposable? = null

    private var loginHelper = AgreementTracker()

    /**
     * Set before routing to the set-name screen so finish() does not also open to_page, because
     * that screen opens it when it finishes.
     */
    private var setNameNavigated = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, together with setSlideable(false), so both are in place
        // when the base onCreate runs.
        this.transitionType = 1
        setSlideable(false)
        super.onCreate(savedInstanceState)
        this.applyTransition(R.anim.push_bottom_in, 0)
        enterFrom = intent?.getStringExtra("enter_from") ?: ""
    }

    override fun onPrepare() {
        this.setContentView(R.layout.account_login_act)
    }

    /**
     * login_method and status are always sent, and error_code and fail_info are added only when
     * non-empty, so a call with just a type and a result sends a two-key map.
     */
    fun reportLoginResult(loginType: String, result: String, errorCode: String = "", errorMsg: String = "") {
        val map: MutableMap<String, Any> = HashMap()
        map["login_method"] = loginType
        map["status"] = result
        if(errorCode.isNotEmpty()) {
            map["error_code"] = errorCode
        }
        if(errorMsg.isNotEmpty()) {
            map["fail_info"] = errorMsg
        }
        TeaEventSender.sendEvent("uc_login_result", map)
    }



    /**
     * Logs enter_privacy_policy with enter_from=login, then passes the webview route its url and
     * title through the chained calls.
     */
    fun openPrivacyPolicy() {
        val map: MutableMap<String, Any> = HashMap()
        map["enter_from"] = "login"
        TeaEventSender.sendEvent("enter_privacy_policy", map)

        h.a(this, "//browser/webview")
            .a("url", "https://www.app.example/docs/4725/67544/")
            .a("title", "隐私政策")
            .a()
    }

    fun openUserAgreement() {
        val map: MutableMap<String, Any> = HashMap()
        map["enter_from"] = "login"
        TeaEventSender.sendEvent("enter_user_agreement", map)

        h.a(this, "//browser/webview")
            .a("url", "https://www.app.example/docs/4725/67543/")
            .a("title", "用户协议")
            .a()
    }

    /**
     * Unlike openPrivacyPolicy and openUserAgreement, this opener and the next two send no
     * analytics event before opening the page.
     */
    fun openChinaMobileAgreement() {
        h.a(this, "//browser/webview")
            .a("url", "https://wap.cmpassport.com/resources/html/contract.html")
            .a("title", "中国移动")
            .a()
    }

    fun openTelecomAgreement() {
        h.a(this, "//browser/webview")
            .a("url", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true")
            .a("title", "中国电信")
            .a()
    }

    fun openUnicomDisclaimer() {
        h.a(this, "//browser/webview")
            .a("url", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
            .a("title", "中国联通")
            .a()
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean = false

    override fun initViews() {
    }

    override fun onBackPressed() {
        try {
            // If any of the three login fragments is present, back goes through finish(), which
            // runs the result and to_page handling. Otherwise the default back handling applies.
            if (FragmentUtils.findFragment(this, OneKeyLoginFragment::class.java) == null &&
                FragmentUtils.findFragment(this, CaptchaLoginFragment::class.java) == null &&
                FragmentUtils.findFragment(this, PasswordLoginFragment::class.java) == null
            ) {
                super.onBackPressed()
            } else {
                finish()
            }
        } catch (e: Exception) {
            // If a fragment lookup throws, back still falls through to the default behaviour, and
            // the stack trace is printed afterwards.
            super.onBackPressed()
            e.printStackTrace()
        }

    }

    override fun initData2() {
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun onDestroy() {
        disposable?.dispose()
        // Runs on every destroy, so the tracker is reset whether or not login succeeded.
        loginHelper.setAgreementChecked(false, true)
        super.onDestroy()
    }

    /**
     * Stale profile fields are cleared before the new id overwrites user_id. The account module is
     * then notified, and the screen only closes once the user-info request answers.
     */
    fun onLoginSuccess(phoneNum: String, userEntity: a_2) {
        val prefs = PreferenceStore.getUserPrefs(this)
        // Ids are compared as strings. For example, a stored 123 against a new id of 456 differs,
        // so name and avatar are removed; the default 0 makes any non-zero id count as a new user.
        val lastUserId = prefs.getString("user_id", "0")
        if (!TextUtils.equals("" + userEntity.a, lastUserId)) {
            val userEditor = PreferenceStore.getUserEditor(this)
            userEditor.remove("name")
                .remove("avatar").apply()
        }
        AppLog.a(userEntity.a)
        AppLog.a(userEntity.g)
        val userEditor = PreferenceStore.getUserEditor(this)
        // The empty-string prefix stores the id in the same string form used by the comparison
        // above.
        userEditor.putString("user_id", "" + userEntity.a)
            .putString("phone_key", userEntity.h)
            .putString("complate_phone", phoneNum)
            .putString("session_key", userEntity.g)
            .putBoolean("has_password", userEntity.k)
            .apply()

        val depend = ModuleLocator.getInstance(AccountDepend::class.java)
        // publishLoginEvent is reached only when the located module is this package's
        // AccountDependImpl.
        if (depend is AccountDependImpl) {
            depend.publishLoginEvent()
        }

        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        accountDepend?.getUserInfoDetail(object : AccountDepend.UserInfoCallback {
            override fun onUserInfoLoaded(response: AccountInfoResponse) {
                // Skips the work when the activity is already destroyed, so finish() is not called
                // a second time.
                if (isDestroyed) return
                handleUserInfo(response)
                // Called after handleUserInfo so that setNameNavigated is already set when
                // finish() checks it.
                finish()
            }

            override fun onUserInfoFailed() {
                if (isDestroyed) return
                // The screen still closes on failure, and because setNameNavigated stays false,
                // finish() may open to_page if the user is logged in.
                finish()
            }
        })
    }

    private fun handleUserInfo(response: AccountInfoResponse) {
        val accountDepend = ModuleLocator.getInstance(AccountDepend::class.java)
        accountDepend?.let { depend ->
            if (!response.userInfo.isAnonymous) {
                depend.setNameOK()
            }

            // Set-name prompts are considered only when the login was entered from mine.
            if (TextUtils.equals(enterFrom, "mine")) {
                val hasPassword = depend.hasPassword()
                // Password setup takes priority, and returning here skips the anonymous set-name
                // branch. Each prompt is marked as shown before routing, so its stored flag
                // prevents it from being shown again.
                if (!hasPassword && !depend.hasLoginSetPasswordWindowShow()) {
                    depend.setLoginSetPasswordWindowShow()
                    setNameNavigated = true
                    h.a(this, "//account/setname")
                        .a("to_page", intent?.getStringExtra("to_page"))
                        .a("is_set_password", true)
                        .a("is_anonymous", response.userInfo.isAnonymous)
                        .a()
                    val map: MutableMap<String, Any> = HashMap()
                    map["enter_from"] = "mine"
                    TeaEventSender.sendEvent("name_settting_show", map)
                    return
                }

                if (response.userInfo.isAnonymous && !depend.hasLoginSetNameWindowHasShow()) {
                    depend.setLoginSetNameWindowShow()
                    setNameNavigated = true
                    h.a(this, "//account/setname")
                        .a("to_page", intent?.getStringExtra("to_page"))
                        .a("is_set_password", false)
                        .a()
                    val map: MutableMap<String, Any> = HashMap()
                    map["enter_from"] = "mine"
                    TeaEventSender.sendEvent("name_settting_show", map)
                }
            }
        }
    }

    override fun finish() {
        // Dereferenced with !!, so finish() throws if no AccountDepend is registered.
        val accountDepend =
            ModuleLocator.getInstance(AccountDepend::class.java)!!
        val isLogin = accountDepend.isLogin()
        // A result is set only for bd_auth callers: RESULT_OK when logged in, otherwise
        // RESULT_CANCELED.
        if (TextUtils.equals("bd_auth", enterFrom)) {
            if (isLogin) {
                setResult(Activity.RESULT_OK)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
        }
        super.finish()
        applyTransition(0, R.anim.push_bottom_out)

        // to_page opens here only when logged in and no set-name screen was launched. It is
        // removed from the interceptor after opening so it cannot be opened twice.
        if (isLogin && !setNameNavigated) {
            val routeString = intent?.getStringExtra("to_page")
            if (!TextUtils.isEmpty(routeString)) {
                val routeBuilder = ClassroomNameInterceptor.getInstance().getRoute(routeString)
                if (routeBuilder != null) {
                    RouteOpener.openRoute(this, routeBuilder)
                    ClassroomNameInterceptor.getInstance().removeRoute(routeString)
                }
            }
        }
    }

    /**
     * context is cast to AppCompatActivity, so a null context or any other context type throws.
     */
    fun showMultiDeviceLogoutDialog(context: Context?) {
        val dialog = CommonDialog()
        dialog.setDialogType(1)
            .setTitle("登录设备异常")
            .setContent("帐号异常，请重新登陆。")
            .setSingleBtnText("好的")
            .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onSingleClick() {
                    super.onSingleClick()
                    dialog.dismissAllowingStateLoss()
                    this@NewLoginActivity.finish()
                }
            })

        // Queued through the pop factory with priority 1 under the multi_device_logout sign rather
        // than shown directly.
        DialogPopFactory.createDialogBuilder(dialog)
            .setPriority(1)
            .setDialogSign("multi_device_logout")
            .setActivity(context as AppCompatActivity)
            .build()
            .execute()
    }

    fun reportSecurityScene(scene: String) {
        val builder = com.bytedance.mobsec.metasec.ml.c.a("" + AppConstants.appId)
        if (com.ss.android.token.c.a() != null) {
            // The second value is passed only when its lookup returns non-null, and the scene is
            // applied last.
            builder.d(com.ss.android.token.c.a())
        }
        builder.a(scene)
    }

    // The injected stop handler calls back into callSuperOnStop().
    override fun onStop() {
        NewLoginActivityInjector.hookPreDraw(this)
    }

    /**
     * onStop never calls super itself, so the base onStop runs only through this method.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
