/*
 * Bridge handler that answers a web page's auth-code request with a JSON result holding an auth
 * code and the login state. When the user is logged in with a stored phone that differs from the
 * requested number, it requests a code on the IO scheduler and handles the answer on the main
 * thread. Every other case answers at once with an empty code. Each path reports a
 * "ug_auth_result" monitor category (1 success, 0 failure, 2 no request made, -1 not logged in)
 * and calls the bridge callback once.
 */
package com.edu.android.daliketang.course.bridge

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.android.common.helper.AppTask
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.course.provider.apiservice.UGApiService
import com.edu.android.daliketang.course.provider.entity.AuthCodeResponse
import com.edu.android.utils.logging.MonitorReporter
import com.edu.android.utils.logging.MonitorEvent
import com.edu.android.utils.logging.applyCategory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class AuthBridgeModule : AppTask {
    @BridgeMethod(a = "app.getAuthCode", b = "public")
    fun getAuthCode(@BridgeContext context: c, @BridgeParam(a = "phoneNum") phoneNum: String) {
        // Set only by the success handler; it stays empty in every other path.
        var code = ""
        val accountDepend: AccountDepend = ModuleManager.getModule(AccountDepend::class.java)
        val isLogin = accountDepend.isLogin
        if (isLogin) {
            // A request is made only when the stored phone differs from the requested number.
            if (accountDepend.userPhone != phoneNum) {
                ApiServiceHolder.getInstance().getService(UGApiService::class.java)
                    .getAuthCode("YOUR_CLIENT_KEY", "user_info,mobile", "custom", true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<AuthCodeResponse> { response ->
                        if (response.isSuccess) {
                            code = response.getCode()
                            MonitorReporter.report(
                                "sell",
                                MonitorEvent.Builder.create("ug_auth")
                                    .applyCategory("ug_auth_result" to 1).build()
                            )
                            // Runs on the main thread because of observeOn.
                            context.callback(BridgeResult.createResult(buildResultJson(code, isLogin), "success"))
                        } else {
                            MonitorReporter.report(
                                "sell",
                                MonitorEvent.Builder.create("ug_auth")
                                    .applyCategory("ug_auth_result" to 0).build()
                            )
                            context.callback(BridgeResult.createErrorResult("error", buildResultJson(code, isLogin)))
                        }
                    }, Consumer<Throwable> { error ->
                        Logger.e(
                            "ug_auth",
                            "收到getAuthCode请求，error$error"
                        )
                        // Network errors are reported and answered the same way as an unsuccessful
                        // response.
                        MonitorReporter.report(
                            "sell",
                            MonitorEvent.Builder.create("ug_auth")
                                .applyCategory("ug_auth_result" to 0).build()
                        )
                        context.callback(BridgeResult.createErrorResult("error", buildResultJson(code, isLogin)))
                    })
            } else {
                // Same phone: reports 2 and answers success with an empty code without sending any
                // request.
                MonitorReporter.report(
                    "sell",
                    MonitorEvent.Builder.create("ug_auth")
                        .applyCategory("ug_auth_result" to 2).build()
                )
                context.callback(BridgeResult.createResult(buildResultJson(code, isLogin), "success"))
            }
            return
        } else {
            // Not logged in: a non-empty number still gets a plain result with an empty code,
            // while an empty number gets a "not login" error.
            if (phoneNum.isNotEmpty()) {
                MonitorReporter.report(
                    "sell",
                    MonitorEvent.Builder.create("ug_auth")
                        .applyCategory("ug_auth_result" to 2).build()
                )
                context.callback(BridgeResult.createResult(buildResultJson(code, isLogin)))
            } else {
                MonitorReporter.report(
                    "sell",
                    MonitorEvent.Builder.create("ug_auth")
                        .applyCategory("ug_auth_result" to -1).build()
                )
                context.callback(BridgeResult.createErrorResult("not login", buildResultJson(code, isLogin)))
            }
            return
        }
    }

    /**
     * Both success and error results carry this payload, e.g. {"code":"","isLogin":false} when the
     * user is not logged in.
     */
    private fun buildResultJson(code: String, isLogin: Boolean) =
        JSONObject().apply {
            put("code", code)
            put("isLogin", isLogin)
        }
}
