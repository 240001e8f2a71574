/*
 * Opens a WeChat mini program through the WeChat open SDK. It appends the current account's user
 * id to the requested path and maps the type string to a mini program type. When WeChat is not
 * installed, no request is built and n.a is called with a string resource instead.
 */
package com.edu.android.common.utils

import android.net.Uri
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.daliketang.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxMiniProgramLauncher {


    /**
     * Created once, on first access of the object, from the application instance.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID")

    fun launchMiniProgram(userName: String, path: String?, type: String?) {
        if (wxApi.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName

                // A null or empty path parses as "", so userId "42" gives "?user_id=42".
                // "pages/index" gives "pages/index?user_id=42", and an existing query is extended
                // with "&user_id=42".
                val data = Uri.parse(if (path.isNullOrEmpty()) "" else path).buildUpon()
                val userId = ModuleManager.getModule(AccountDepend::class.java).userId
                this.path = data.appendQueryParameter("user_id", userId)
                        .build().toString()
                // 可选打开 开发版，体验版和正式版
                this.miniprogramType = if (type.isNullOrEmpty()) 0 else {
                    when (type) {
                        "1" -> 1
                        "2" -> 2
                        else -> 0
                    }
                }
            }
            // 发送请求
            try {
                wxApi.sendReq(req)
            } catch (e: Exception) {
            }

        } else {
            // Reached only when WeChat is not installed.
            n.a(BaseApplication.getInstance(), R.string.wx_not_install)

        }
    }

}
